/*
 * Shows one stored exercise record as swipeable tabs, found by the date string in the exercise
 * extra and the sportType extra. Records of sport types 0, 8 or 1 with a sportsDataFrom of 0 get
 * three tabs (track map, details and chart); all others get only details and chart. The map tab
 * uses HistoryMapFragment or HistoryGoogleMapFragment depending on a stored setting, and a page
 * listener records the visible tab in selectedPage. The toolbar's right icon shares once storage
 * permissions are granted. On the track tab it first asks the map fragment for a screenshot and
 * shares after that succeeds; on other tabs it shares a pager screenshot at once if a network is
 * available.
 */
package com.yc.pedometer.sports.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.adapter.CommunityAdapter;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.fragment.HistoryDetailFragment;
import com.yc.pedometer.sports.fragment.HistoryGoogleMapFragment;
import com.yc.pedometer.sports.fragment.HistoryMapFragment;
import com.yc.pedometer.sports.fragment.TuAnFragment;
import com.yc.pedometer.sports.util.StatusBarUtil;
import com.yc.pedometer.sports.widget.AppToolBar;
import com.yc.pedometer.sports.widget.EnTabLayout;
import com.yc.pedometer.utils.CustomShareUtils;
import com.yc.pedometer.utils.MapScreenShotUtil;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class HistoryDetailActivity extends BaseDrawsActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.enhance_tab_layout)
    EnTabLayout mEnhanceTabLayout;
    @BindView(R.id.viewpager_code)
    ViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historydetail);
        StatusBarUtil.setTranslucentStatus(this);
        ButterKnife.bind(this);
        List<Fragment> mTabContentList = new ArrayList<Fragment>();
        String[] titles;
        List<String> selectedTitle;
        toolbar.setOnLeftIconClickEvent(view -> finish());
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        // Defaults to 8 when the extra is missing. It also indexes the sport name array, so it
        // must lie within that array.
        int sportType = getIntent().getIntExtra("sportType",8);
        String[] tabArray = StringUtil.getInstance().getSportTypeArray();
        toolbar.setTitle(tabArray[sportType]+getString(R.string.second_details));
        String dateString =  getIntent().getStringExtra("exercise");
        // Expects a stored record for this date and type; the record's start date, not the raw
        // extra, keys each fragment below.
        ExerciseData exerciseData = UTESQLOperate.getInstance(getApplicationContext()).getExciseDataByDate(dateString,sportType);
        // Only sport types 0, 8 and 1 with a sportsDataFrom of 0 get the track tab; any other
        // combination takes the two-tab branch.
        if((sportType == 0||sportType == 8||sportType == 1)&&exerciseData.getSportsDataFrom()==0){
            titles = new String[]{getString(R.string.track), getString(R.string.second_details),  getString(R.string.chart)};
            for (int i = 0; i < 3; i++) {
                mEnhanceTabLayout.addTab(titles[i]);
            }
            selectedTitle = Arrays.asList(titles);
            // Exactly one of the two map fragment fields is assigned, and the share handler checks
            // them in this same order.
            if(SPUtil.getInstance().getEnableUseAdmap()){
                mFragmentTrackRecord = HistoryMapFragment.newInstance(sportType,exerciseData.getStartDate());
                mTabContentList.add(mFragmentTrackRecord);
            }else{
                mFragmentTrackRecordGoogleMap = HistoryGoogleMapFragment.newInstance(sportType,exerciseData.getStartDate());
                mTabContentList.add(mFragmentTrackRecordGoogleMap);
            }


            mTabContentList.add(HistoryDetailFragment.newInstance(sportType,exerciseData.getStartDate()));
            mTabContentList.add(TuAnFragment.newInstance(sportType,exerciseData.getStartDate()));
            CommunityAdapter mCommonPagerAdapter = new CommunityAdapter(getSupportFragmentManager(), mTabContentList, selectedTitle);

            mViewPager.setAdapter(mCommonPagerAdapter);
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
            mEnhanceTabLayout.setupWithViewPager(mViewPager);
            // With three pages, a limit of 3 keeps every page alive, so the map fragment is still
            // there for a screenshot after the user swipes away from it.
            mViewPager.setOffscreenPageLimit(3);


        }else{

                titles = new String[]{ getString(R.string.second_details),  getString(R.string.chart)};
                for (int i = 0; i < 2; i++) {
                    mEnhanceTabLayout.addTab(titles[i]);
                }
                selectedTitle = Arrays.asList(titles);
                mTabContentList.add(HistoryDetailFragment.newInstance(sportType,exerciseData.getStartDate()));
                mTabContentList.add(TuAnFragment.newInstance(sportType,exerciseData.getStartDate()));
                CommunityAdapter mCommonPagerAdapter = new CommunityAdapter(getSupportFragmentManager(), mTabContentList, selectedTitle);

                mViewPager.setAdapter(mCommonPagerAdapter);
                mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
                mEnhanceTabLayout.setupWithViewPager(mViewPager);
                mViewPager.setOffscreenPageLimit(3);
            }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectedPage starts at 0, matching the pager's first page, and changes only
                // here.
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        toolbar.setOnRightIconClickEvent(v->{
            new RxPermissions(HistoryDetailActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean permission) {
                    if (permission) {
                        // Page 0 is the map only in the three-tab layout; in the two-tab layout
                        // page 0 is details, hence the size check.
                        if(selectedPage == 0 && selectedTitle.size() ==3){
                            if(mFragmentTrackRecord!=null){
                                // The listener is set before the screenshot is requested, so the
                                // completion callback reaches this activity.
                                mFragmentTrackRecord.mMapScreenShotUtil.setOnMapScreenShotFinishListener(mapScreenShotFinishListener);
                                mFragmentTrackRecord.getMapScreenShot();
                            }else if(mFragmentTrackRecordGoogleMap!=null){
                                mFragmentTrackRecordGoogleMap.mMapScreenShotUtil.setOnMapScreenShotFinishListener(mapScreenShotFinishListener);
                                mFragmentTrackRecordGoogleMap.getMapScreenShot();
                            }

                        }else {
                            // 有网络
                            if (NetworkUtils.getInstance(getApplicationContext()).isNetworkAvailable()) {
                                // Shares a capture of the pager as it shows the current tab.
                                CustomShareUtils.getInstance(HistoryDetailActivity.this).shareScreenshot(mViewPager);

                            } else {
                                ShowAlphaDialog.show(ShowAlphaDialog.TYPE_NO_NETWORK, HistoryDetailActivity.this);
                            }
                        }


                    }
                }
            });

        });



    }

    HistoryMapFragment mFragmentTrackRecord;
    HistoryGoogleMapFragment mFragmentTrackRecordGoogleMap;
    int selectedPage;
    /**
     * Created with the activity, before onCreate runs, so it is ready whenever the share icon is
     * pressed. It runs after a map screenshot attempt. On failure nothing happens; on success it
     * does the same network check as the other tabs and shares a screenshot of the pager.
     */
    MapScreenShotUtil.OnMapScreenShotFinishListener mapScreenShotFinishListener = new MapScreenShotUtil.OnMapScreenShotFinishListener() {
        @Override
        public void onMapScreenShotFinish(boolean isScreenShotSuccess, Bitmap bitmap) {
            if (isScreenShotSuccess) {
                // 有网络
                if (NetworkUtils.getInstance(getApplicationContext()).isNetworkAvailable()) {
                    CustomShareUtils.getInstance(HistoryDetailActivity.this).shareScreenshot(mViewPager);

                } else {
                    ShowAlphaDialog.show(ShowAlphaDialog.TYPE_NO_NETWORK, HistoryDetailActivity.this);

                }

            }

        }
    };
}

/*
 * Shows exercise history as one tab and one HistoryFragment page per supported sport, as listed by
 * SportModeSupList. The page extra gives the sport id to open, and the fromHistory extra is passed
 * on to choose that list. The pager reports page changes to the tab layout, setupWithViewPager
 * ties the tab layout to the pager, and the pager moves to the requested sport last.
 */
package com.yc.pedometer.sports.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sports.adapter.CommunityAdapter;
import com.yc.pedometer.sports.entity.ChannelEntity;
import com.yc.pedometer.sports.fragment.HistoryFragment;
import com.yc.pedometer.sports.util.StatusBarUtil;
import com.yc.pedometer.sports.widget.AppToolBar;
import com.yc.pedometer.sports.widget.EnTabLayout;
import com.yc.pedometer.utils.SportModeSupList;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseDrawsActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.enhance_tab_layout)
    EnTabLayout mEnhanceTabLayout;

    @BindView(R.id.viewpager_code)
    ViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // page holds a sport id, not a tab index, and defaults to 0.
        int mpage = getIntent().getIntExtra("page",0);
        boolean isFromHistory = getIntent().getBooleanExtra("fromHistory",false);

        LogUtils.i("mpage ="+mpage+",isFromHistory="+isFromHistory);

        toolbar.setOnLeftIconClickEvent(view -> finish());
        toolbar.setTitleColor(getResources().getColor(R.color.white));

        List<ChannelEntity> sports = SportModeSupList.getInstance().getSportSupList(isFromHistory);
        LogUtils.i("sports ="+new Gson().toJson(sports));
        List<Fragment> mTabContentList = new ArrayList<Fragment>();
        List<String> selectedTitle = new ArrayList<String>();
        // Index of the tab whose sport id equals the page extra. With no match it stays 0, and
        // with duplicate ids the last match wins; for example, ids 0, 8, 1 with page 8 give pos 1.
        int pos = 0;
        for (int i = 0; i < sports.size(); i++) {
            if (mpage == sports.get(i).getId()) {
                pos = i;
            }
            // Titles, tabs and fragments are appended in the same order, so index i means the same
            // sport in all three.
            selectedTitle.add(sports.get(i).getName());
            mEnhanceTabLayout.addTab(sports.get(i).getName());
            mTabContentList.add(HistoryFragment.newInstance(sports.get(i).getId()));
        }
        LogUtils.i("selectedTitle =" + new Gson().toJson(selectedTitle));

        CommunityAdapter mCommonPagerAdapter = new CommunityAdapter(getSupportFragmentManager(), mTabContentList, selectedTitle);

        mViewPager.setAdapter(mCommonPagerAdapter);
        // Pager swipes update the selected tab through this listener, while setupWithViewPager
        // attaches the tab layout to the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(mViewPager);
        mEnhanceTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        LogUtils.i("pageIndex =" + pos);
        // Runs after the adapter is set, because the pager has no pages to move to before that.
        mViewPager.setCurrentItem(pos);




    }
}

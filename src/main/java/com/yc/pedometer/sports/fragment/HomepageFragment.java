/*
 * Hosts the sport tab. It reads the chosen sport ids from SPUtil's dash-separated string, builds a
 * PageFragment and a title for each, and shows them in a ViewPager tied to a TabLayout. The
 * current page is asked to listen for heart rate when it is selected, and again on each resume
 * once the pager's queued work has run. A SportItemChanged event, delivered on the main thread,
 * rebuilds all pages. The EventBus subscription lasts from onCreateView to onDestroyView.
 */
package com.yc.pedometer.sports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yc.gloryfit.R;
import com.yc.pedometer.sports.activity.ChannelActivity;
import com.yc.pedometer.sports.adapter.CommunityAdapter;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The sport tab: one PageFragment per chosen sport (SPUtil.getSelectedSport), as tabs. The edit
 * button opens the sport selection; a SportItemChanged event rebuilds the pages. The page shown
 * gets the band's live heart rate.
 */
public class HomepageFragment extends BaseFragment {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static HomepageFragment instance;
    private TabLayout tabSport;
    private ViewPager vpSport;
    /**
     * Pages by position, in the same order as the tabs; initPages replaces the whole list, so
     * listenRateOnPage always reads the current set.
     */
    private List<Fragment> mPages = new ArrayList<>();

    public static HomepageFragment getInstance() {
        if (instance == null) {
            instance = new HomepageFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_homepage, container, false);
        tabSport = view.findViewById(R.id.tabSport);
        vpSport = view.findViewById(R.id.vpSport);
        view.findViewById(R.id.txtEditSport).setOnClickListener(v -> startActivity(new Intent(getContext(), ChannelActivity.class)));
        vpSport.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listenRateOnPage(position);
            }
        });
        // Linked before initPages sets an adapter; the TabLayout then takes its tab titles from
        // whichever adapter the pager holds, including later replacements.
        tabSport.setupWithViewPager(vpSport);
        initPages();
        // onDestroyView unregisters, so the next onCreateView can register again; EventBus rejects
        // a second register without an unregister in between.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initPages() {
        String[] sportNames = StringUtil.getInstance().getSportTypeArray();
        List<Integer> sportIds = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        mPages = new ArrayList<>();
        // The setting is ids joined by '-'. For example "0-3-5" gives three pages with ids 0, 3
        // and 5, titled sportNames[0], [3] and [5]. Each id must parse as an int and index
        // sportNames, or this throws.
        for (String id : SPUtil.getInstance().getSelectedSport().split("-")) {
            int sportId = Integer.parseInt(id);
            sportIds.add(sportId);
            titles.add(sportNames[sportId]);
            mPages.add(PageFragment.newInstance(sportId));
        }
        // Pages are kept by sport id, so a sport keeps its page when the choice changes.
        vpSport.setAdapter(new CommunityAdapter(getChildFragmentManager(), mPages, titles) {
            @Override
            public long getItemId(int position) {
                return sportIds.get(position);
            }
        });
    }

    private void listenRateOnPage(int position) {
        // The position indexes mPages, which follows the adapter's order. A page not yet attached
        // is skipped and is tried again on the next selection or resume.
        PageFragment page = (PageFragment) mPages.get(position);
        if (page.isAdded()) {
            page.setListenerRate24();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the check runs after work already queued on the pager; isAdded still guards a
        // page that isn't attached yet.
        vpSport.post(() -> listenRateOnPage(vpSport.getCurrentItem()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sportItemChanged(SportItemChanged event) {
        // ThreadMode.MAIN matters here because initPages replaces the pager's adapter, which must
        // happen on the UI thread.
        initPages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

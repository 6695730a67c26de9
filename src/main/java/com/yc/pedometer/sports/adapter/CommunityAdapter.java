/*
 * Supplies a view pager with fragments and page titles taken by position from two parallel lists;
 * the page count follows the fragment list, so the title list needs at least as many entries.
 */
package com.yc.pedometer.sports.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed sport screen: one fragment per tab, titled by the tab's title.
 */
public class CommunityAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public CommunityAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // Only the shown page's fragment is resumed; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}

/*
 * Wraps a scrollable TabLayout in a FrameLayout so a layout can declare it as one view. Tabs are
 * either added by title or taken from a ViewPager, and selection listeners go straight to the
 * inner TabLayout.
 */
package com.yc.pedometer.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A scrollable TabLayout for the sport screens' pages.
 */
public class EnTabLayout extends FrameLayout {
    private final TabLayout mTabLayout;

    public EnTabLayout(Context context) {
        this(context, null);
    }

    public EnTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Spans the full width; tabs wider than that scroll inside the inner TabLayout.
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTab(String title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    /**
     * Exposes the inner TabLayout for settings that this wrapper does not mirror.
     */
    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }
}

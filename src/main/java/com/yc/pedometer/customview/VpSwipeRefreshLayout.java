/*
 * Adds no behavior to SwipeRefreshLayout; both constructors only pass their arguments up, and the
 * two-argument one is the one used when inflating from XML.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the app's scrolling screens.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    public VpSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

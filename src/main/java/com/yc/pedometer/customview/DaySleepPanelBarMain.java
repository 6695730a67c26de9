package com.yc.pedometer.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The night's sleep bar on the home card: the same bars as the sleep details screen draws.
 */
public class DaySleepPanelBarMain extends DaySleepPanelBar2 {

    public DaySleepPanelBarMain(Context context) {
        super(context);
    }

    public DaySleepPanelBarMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

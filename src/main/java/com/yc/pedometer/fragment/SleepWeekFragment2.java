package com.yc.pedometer.fragment;

import androidx.fragment.app.Fragment;

/**
 * The week page of the sleep details screen.
 */
public class SleepWeekFragment2 extends Fragment {

    public static SleepWeekFragment2 getInstance() {
        return new SleepWeekFragment2();
    }
}

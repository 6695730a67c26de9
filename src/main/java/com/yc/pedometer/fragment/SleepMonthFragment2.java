package com.yc.pedometer.fragment;

import androidx.fragment.app.Fragment;

/**
 * The month page of the sleep details screen.
 */
public class SleepMonthFragment2 extends Fragment {

    public static SleepMonthFragment2 getInstance() {
        return new SleepMonthFragment2();
    }
}

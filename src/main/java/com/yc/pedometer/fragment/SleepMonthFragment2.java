package com.yc.pedometer.fragment;

import java.util.Calendar;
import java.util.List;

/**
 * The month page of the sleep details screen: the nights of this month, one row a night, as the
 * week page shows them.
 */
public class SleepMonthFragment2 extends SleepWeekFragment2 {

    public static SleepMonthFragment2 getInstance() {
        return new SleepMonthFragment2();
    }

    /** The days of the page: this month's, from the first. */
    @Override
    protected List<Calendar> days() {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return days(first, first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}

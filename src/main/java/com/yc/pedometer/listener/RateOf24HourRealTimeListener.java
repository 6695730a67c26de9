/*
 * Callback with a 24-hour heart rate value, flagged when it is real-time.
 */
package com.yc.pedometer.listener;

public interface RateOf24HourRealTimeListener {
    void onRateOf24HourChange(int rate, boolean isRealTimeValue);
}

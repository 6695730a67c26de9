/*
 * Callback with no data, telling the receiver that sleep has changed.
 */
package com.yc.pedometer.listener;

public interface SleepChangeListener {
    void onSleepChange();
}

/*
 * Callbacks with a heart rate value and with the detection status.
 */
package com.yc.pedometer.listener;

public interface RateListener {
    void onRateChange(int rate);

    void onRateDetectStatus(int status);
}

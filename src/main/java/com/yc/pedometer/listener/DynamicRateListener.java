/*
 * Callbacks for dynamic heart rate: each value with its header, footer and xor fields, the
 * detection status, and tested versus total time.
 */
package com.yc.pedometer.listener;

public interface DynamicRateListener {
    void onDynamicRateChange(int heartRate, int header, int footer, int xor);

    void onDynamicRateDetectStatus(int status);

    void onDynamicRateDetectTime(int testTime, int totalTime);
}

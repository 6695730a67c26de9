/*
 * Callback for a blood pressure reading: high value, low value and an online flag.
 */
package com.yc.pedometer.listener;

public interface BloodPressureChangeListener {
    void onBloodPressureChange(int highPressure, int lowPressure, int onLineFlag);
}

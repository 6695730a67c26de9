/*
 * Callback that receives an SpO2 test result as a type code and the reading.
 */
package com.yc.pedometer.oxygen;

public interface OxygenRealListener {
    void onTestResult(int type, OxygenInfo oxygenInfo);
}

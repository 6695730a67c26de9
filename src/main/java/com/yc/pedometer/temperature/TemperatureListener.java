/*
 * Callback pair that receives TemperatureInfo readings, one method per result kind.
 */
package com.yc.pedometer.temperature;

public interface TemperatureListener {
    void onSamplingResult(TemperatureInfo temperatureInfo);

    void onTestResult(TemperatureInfo temperatureInfo);
}

package com.yc.pedometer.temperature;

import com.yc.pedometer.column.TempratureUtils;

/** Body temperature helpers. */
public class TemperatureUtil {
    private static TemperatureUtil instance;

    public static TemperatureUtil getInstance() {
        if (instance == null) {
            instance = new TemperatureUtil();
        }
        return instance;
    }

    /** °F = °C * 9 / 5 + 32. */
    public float celsiusToFahrenheitF(float celsius) {
        return celsius * 9f / 5f + 32;
    }

    /** The value rounded half up to that many decimals, e.g. (1, 36.55) -> 36.6. */
    public float roundingToFloatDisplay(int digits, float value) {
        return TempratureUtils.getInstance().roundingToFloat(digits, value);
    }
}

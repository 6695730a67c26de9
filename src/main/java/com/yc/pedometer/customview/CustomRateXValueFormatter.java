package com.yc.pedometer.customview;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/**
 * X axis labels of the day charts: the value is a minute of the day, shown as HH:mm.
 */
public class CustomRateXValueFormatter implements IAxisValueFormatter {
    private final boolean is24Hour;

    /** @param is24Hour HH:mm when true, else h:mm with no AM/PM mark */
    public CustomRateXValueFormatter(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int minute = Math.round(value);
        int hour = minute / 60 % 24;
        if (!is24Hour && hour % 12 != hour) {
            hour -= 12;
        }
        return String.format(Locale.US, "%02d:%02d", hour, minute % 60);
    }
}

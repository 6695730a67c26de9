package com.yc.pedometer.column;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

/**
 * Temperature and time-of-day helpers for the weather screens.
 */
public class TempratureUtils {
    private static TempratureUtils instance;

    public static TempratureUtils getInstance() {
        if (instance == null) {
            instance = new TempratureUtils();
        }
        return instance;
    }

    private TempratureUtils() {
    }

    /**
     * °F = °C * 9 / 5 + 32, rounded to the nearest degree.
     */
    public int celsiusToFahrenheit(int celsius) {
        return Math.round(celsius * 9f / 5f + 32);
    }

    /**
     * "HH:mm" to minutes after midnight; an empty or unreadable time gives 0.
     */
    public int timeStringToMinite(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return 0;
        }
        String[] hourMinute = time.trim().split(":");
        try {
            return Integer.parseInt(hourMinute[0].trim()) * 60 + Integer.parseInt(hourMinute[1].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getPhoneCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * True when the activity in front (the last one resumed, kept by MyApplication) is the named
     * class; a name that carries an inner-class suffix of it, such as "X$1", matches too.
     */
    public boolean isActivityRunning(Context context, String className) {
        Activity activity = GlobalVariable.currentActivity;
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(className)) {
            return false;
        }
        return className.contains(activity.getClass().getName());
    }

    /** Rounded half up to a whole number. */
    public int roundingToInt(float value) {
        return Math.round(value);
    }

    /** Rounded half up to that many decimals, e.g. (1, 36.55) -> 36.6. */
    public float roundingToFloat(int digits, float value) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).floatValue();
    }

    /** Rounded half up to that many decimals, as text with exactly that many, e.g. (1, 20) -> "20.0". */
    public String roundingToFloatString(int digits, float value) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}

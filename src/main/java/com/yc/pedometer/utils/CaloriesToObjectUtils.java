package com.yc.pedometer.utils;

/** Set when the home page shows the units again: the next calorie comparison starts afresh. */
public class CaloriesToObjectUtils {
    private static boolean isFirstChangeType = true;

    public static void setIsFirstChangeType(boolean first) {
        isFirstChangeType = first;
    }
}

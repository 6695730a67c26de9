package com.yc.pedometer.utils;

/** Unit conversions. */
public class UnitUtils {
    private static final float MILES_PER_KM = 0.621371f;

    /** Kilometres to miles. */
    public static float kmToMile(float km) {
        return km * MILES_PER_KM;
    }
}

/*
 * Formats a distance for display with two decimals, through one lazily created shared instance.
 */
package com.yc.pedometer.utils;

import java.util.Locale;

/** Distances for showing. */
public class DistanceUtils {
    private static DistanceUtils instance;

    public static DistanceUtils getInstance() {
        if (instance == null) {
            instance = new DistanceUtils();
        }
        return instance;
    }

    /** A distance with two decimals, e.g. 1.5 -> "1.50". */
    public String distanceToDisplay(float distance) {
        // Locale.US keeps the decimal point a '.' in every phone language.
        return String.format(Locale.US, "%.2f", distance);
    }
}

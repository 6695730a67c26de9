package com.yc.pedometer.sports.device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number and unit helpers of the sport screens.
 */
public class Utils {

    /** Today, yyyyMMdd (its first six characters are the month, yyyyMM). */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Two decimals, e.g. 2.5 -> "2.50". */
    public static String formatSimpleData(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Kilometres to miles. */
    public static float km2yl(float km) {
        return km * 0.621371f;
    }

    /** Minutes per kilometre to minutes per mile. */
    public static float kmPace2ylPace(float pace) {
        return pace / 0.621371f;
    }

    /** A pace in minutes (e.g. 6.5) as minutes and seconds: 6'30". */
    public static String formatPeisu(float pace) {
        if (Float.isNaN(pace) || Float.isInfinite(pace)) {
            pace = 0;
        }
        int seconds = Math.round(pace * 60);
        return seconds / 60 + "'" + String.format(Locale.US, "%02d", seconds % 60) + "\"";
    }

    /** Seconds as HH:mm:ss. */
    public static String secToDetailHMS(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}

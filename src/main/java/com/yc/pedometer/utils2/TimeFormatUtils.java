/*
 * Lazily creates one shared instance whose only method gives the phone's current clock time as
 * minutes after midnight.
 */
package com.yc.pedometer.utils2;

import java.util.Calendar;

/** Time helpers. */
public class TimeFormatUtils {
    private static TimeFormatUtils instance;

    public static TimeFormatUtils getInstance() {
        if (instance == null) {
            instance = new TimeFormatUtils();
        }
        return instance;
    }

    /** The phone's time as minutes after midnight. */
    public int getPhoneCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23, so the result lies in 0..1439; for example 14:30 gives 14 * 60
        // + 30 = 870.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}

package com.yc.pedometer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Date helpers. Days are written yyyyMMdd, as the app's tables and log files name them. */
public class CalendarUtil {

    /** Today, yyyyMMdd. */
    public static String getCalendar() {
        return getCalendar(0);
    }

    /** The day that lies dayOffset days from today (negative = earlier), yyyyMMdd. */
    public static String getCalendar(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    /** The day that lies dayOffset days from today (negative = earlier), for showing: yyyy-MM-dd. */
    public static String displayDateFormat(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** Day of the week of a yyyyMMdd day: 1 = Sunday ... 7 = Saturday (Calendar.DAY_OF_WEEK). */
    public static int getDayOfWeek(String calendar) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(calendar));
        } catch (ParseException e) {
            return 1;
        }
        return day.get(Calendar.DAY_OF_WEEK);
    }

    /** yyyyMMddHHmmss for showing: yyyy-MM-dd HH:mm:ss (anything else is shown as it is). */
    public static String displayDateTimeSecond2(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }
}

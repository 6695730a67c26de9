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

    /** Today as a number, yyyyMMdd. */
    public static int getToday() {
        return Integer.parseInt(getCalendar());
    }

    /**
     * Whether a day (yyyyMMdd) is still to be uploaded: not before lastDate (that day may have
     * grown since), not older than a year and not after today.
     */
    public static boolean filterDate(String date, String lastDate) {
        if (date == null || date.length() != 8) {
            return false;
        }
        return date.compareTo(lastDate) >= 0 && date.compareTo(getCalendar(-365)) >= 0
                && date.compareTo(getCalendar()) <= 0;
    }

    /** A date in one pattern written in another; anything that doesn't parse is given back as it is. */
    public static String convertDateFormUniversal(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** yyyyMMdd as the server writes days: yyyy-MM-dd. */
    public static String convertDateForm(String calendar) {
        return convertDateFormUniversal(calendar, "yyyyMMdd", "yyyy-MM-dd");
    }

    /** The server's yyyy-MM-dd as the app's yyyyMMdd. */
    public static String conversionDateFormat(String date) {
        return convertDateFormUniversal(date, "yyyy-MM-dd", "yyyyMMdd");
    }

    /** An exercise start or end (yyyyMMddHHmmss) for upload: yyyy-MM-dd HH:mm:ss. */
    public static String convertDateForm5(String dateTime) {
        return convertDateFormUniversal(dateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
    }

    /** The day (yyyyMMdd) of an exercise start (yyyyMMddHHmmss). */
    public static String convertDateForm8(String dateTime) {
        return convertDateFormUniversal(dateTime, "yyyyMMddHHmmss", "yyyyMMdd");
    }

    /** An exercise start or end (yyyyMMddHHmmss) for the older upload format: yyyy-MM-dd-HH-mm. */
    public static String convertDateForm9(String dateTime) {
        return convertDateFormUniversal(dateTime, "yyyyMMddHHmmss", "yyyy-MM-dd-HH-mm");
    }

    /** An exercise start or end (yyyyMMddHHmmss) for the newer upload format: yyyy-MM-dd-HH-mm-ss. */
    public static String convertDateForm10(String dateTime) {
        return convertDateFormUniversal(dateTime, "yyyyMMddHHmmss", "yyyy-MM-dd-HH-mm-ss");
    }

    /** An exercise start (yyyyMMddHHmmss) for showing: yyyy-MM-dd HH:mm. */
    public static String displayDateTimeSecond(String dateTime) {
        return convertDateFormUniversal(dateTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
    }

    /** A minute of the day for showing: HH:mm. */
    public static String displayCalendarTime(int minute) {
        return String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60);
    }

    /** A day (yyyyMMdd) and a minute of it for showing: yyyy-MM-dd HH:mm. */
    public static String displayCalendarTime(String calendar, int minute) {
        return convertDateForm(calendar) + " " + displayCalendarTime(minute);
    }

    /** The phone's time for showing: HH:mm. */
    public static String displayCurrentDateTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
    }
}

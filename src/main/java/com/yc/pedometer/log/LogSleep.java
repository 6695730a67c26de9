/*
 * Logs sleep messages to logcat and appends the same text, with a timestamp, to a per-day file in
 * the folder LogShareUtils assigns to LOG_SLEEP. Each level method makes the logcat call only
 * while DEBUG is set and then hands the message to printText, which writes only while PRINT is
 * set. The two switches work independently.
 */
package com.yc.pedometer.log;

import android.text.TextUtils;
import android.util.Log;

import com.yc.pedometer.utils.CalendarUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogSleep {
    private static final String TAG = "LogSleep";
    /**
     * Both flags start true and can also be set from LogShareUtils.setAllLogEnable and
     * setAllPrintEnable.
     */
    private static boolean DEBUG = true;
    private static boolean PRINT = true;
    /**
     * Built on the first printText call and then kept for the life of the class, so a process that
     * runs past the day change keeps writing to the first day's file.
     */
    private static String fileName;

    public static void setLogEnable(boolean allLogEnable) {
        DEBUG = allLogEnable;
    }

    public static boolean getLogEnable() {
        return DEBUG;
    }

    public static void setPrintEnable(boolean allPrintEnable) {
        PRINT = allPrintEnable;
    }

    public static boolean getPrintEnable() {
        return PRINT;
    }

    /**
     * A null message is logged and written as the text null. The file line carries no level, so i,
     * d, v, w and e entries look alike on disk.
     */
    public static void i(Object msg) {
        if (DEBUG) {
            Log.i(TAG, msg == null ? "null" : msg.toString());
        }
        printText(TAG, msg);
    }

    public static void i(String className, Object msg) {
        if (DEBUG) {
            Log.i(className, msg == null ? "null" : msg.toString());
        }
        printText(className, msg);
    }

    public static void d(Object msg) {
        if (DEBUG) {
            Log.d(TAG, msg == null ? "null" : msg.toString());
        }
        printText(TAG, msg);
    }

    public static void d(String className, Object msg) {
        if (DEBUG) {
            Log.d(className, msg == null ? "null" : msg.toString());
        }
        printText(className, msg);
    }
    public static void v(Object msg) {
        if (DEBUG) {
            Log.v(TAG, msg == null ? "null" : msg.toString());
        }
        printText(TAG, msg);
    }

    public static void v(String className, Object msg) {
        if (DEBUG) {
            Log.v(className, msg == null ? "null" : msg.toString());
        }
        printText(className, msg);
    }


    public static void w(Object msg) {
        if (DEBUG) {
            Log.w(TAG, msg == null ? "null" : msg.toString());
        }
        printText(TAG, msg);
    }

    public static void w(String className, Object msg) {
        if (DEBUG) {
            Log.w(className, msg == null ? "null" : msg.toString());
        }
        printText(className, msg);
    }
    public static void e(Object msg) {
        if (DEBUG) {
            Log.e(TAG, msg == null ? "null" : msg.toString());
        }
        printText(TAG, msg);
    }

    public static void e(String className, Object msg) {
        if (DEBUG) {
            Log.e(className, msg == null ? "null" : msg.toString());
        }
        printText(className, msg);
    }


    /**
     * Returns before the file name is built, so while printing is off nothing here creates the
     * LogShareUtils instance.
     */
    private static void printText(String className, Object msg) {
        if (!PRINT) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            // The first call may create the LogShareUtils singleton, which makes the folders and
            // prunes old logs before the name is formed.
            String dir = LogShareUtils.getInstance().getLogDir(LogShareUtils.LOG_SLEEP);
            fileName = dir + "/" + CalendarUtil.getCalendar() + ".log";
        }

        String printText = className + ": " + (msg == null ? "null" : msg.toString());
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // Hours, minutes, seconds and milliseconds are joined by colons, and Locale.US keeps the
        // digits ASCII under any device locale.
        String msgFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"
                + ":SSS", Locale.US).format(new Date());

        // The writers are closed when the block ends, also when a write fails.
        // true opens in append mode, so earlier lines in the file are kept.
        try (FileWriter fileWriter = new FileWriter(fileName, true);
             BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
            bufferedWriter.write(msgFormat + " " + printText);
            bufferedWriter.newLine();
            // An IOException from opening, writing or flushing is caught below and ignored, so
            // only that line is lost and the caller carries on.
            bufferedWriter.flush();
        } catch (IOException e) {
        }
    }
}

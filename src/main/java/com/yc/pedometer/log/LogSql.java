/*
 * Logs SQL messages to logcat and appends each one, with a timestamp, to a per-day file in the
 * LOG_SQL folder from LogShareUtils. Every level method logs to logcat only while DEBUG is set,
 * then calls printText, which appends only while PRINT is set. Because the flags are separate,
 * logcat and file output can be switched independently.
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

public class LogSql {
    private static final String TAG = "LogSql";
    /**
     * Both start true, and LogShareUtils.setAllLogEnable and setAllPrintEnable can change them
     * together with the other categories.
     */
    private static boolean DEBUG = true;
    private static boolean PRINT = true;
    /**
     * Stays empty until the first write, then holds the full file path for the life of the class,
     * so a day change does not start a new file.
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
     * A null message is logged and written as the text null. The file line records no level, so i,
     * d, v, w and e entries look the same on disk.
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


    private static void printText(String className, Object msg) {
        // When PRINT is false nothing is written and the file name stays unset, so no
        // LogShareUtils instance is created from here.
        if (PRINT) {
            if (TextUtils.isEmpty(fileName)) {
                // The first request for the folder may create the LogShareUtils singleton, which
                // makes the folders and deletes old logs before the name is built.
                String dir = LogShareUtils.getInstance().getLogDir(LogShareUtils.LOG_SQL);
                fileName = dir + "/" + CalendarUtil.getCalendar() + ".log";
            }
            String printText = className + ": " + (msg == null ? "null" : msg.toString());

            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            // Locale.US keeps the digits ASCII whatever the device locale; milliseconds follow the
            // seconds after a colon.
            String msgFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"
                    + ":SSS", Locale.US).format(new Date());

            // The writers are closed when the block ends, also when a write fails.
            // The second argument, true, appends instead of truncating the file.
            try (FileWriter fileWriter = new FileWriter(fileName, true);
                 BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                bufferedWriter.write(msgFormat + " " + printText);
                bufferedWriter.newLine();
                // An IOException at any step is caught below and ignored, so only that line is
                // lost and logging never interrupts the caller.
                bufferedWriter.flush();
            } catch (IOException e) {
            }
        }

    }
}

/*
 * Logs sports messages to logcat and appends each one, with a timestamp, to a per-day file in the
 * LOG_SPORTS folder that LogShareUtils provides. The level methods differ only in logcat priority,
 * and each is gated by DEBUG. All of them then call printText, whose file writing depends on PRINT
 * alone, so a message can reach the file while logcat is off.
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

public class LogSports {
    private static final String TAG = "LogSports";
    /**
     * Both start true, and LogShareUtils.setAllLogEnable and setAllPrintEnable can set them for
     * every category at once.
     */
    private static boolean DEBUG = true;
    private static boolean PRINT = true;
    /**
     * Computed once, on the first write, and never recomputed, so every later line goes to that
     * first file even after the date changes.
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
     * A null message becomes the text null in both outputs. The level is not recorded in the file,
     * so entries from all five levels look alike there.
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
        // With PRINT off the method does nothing, and the LogShareUtils singleton is not created
        // from here.
        if (PRINT) {
            if (TextUtils.isEmpty(fileName)) {
                // Asking for the folder builds the LogShareUtils singleton on first use, which
                // creates the folders and prunes old logs.
                String dir = LogShareUtils.getInstance().getLogDir(LogShareUtils.LOG_SPORTS);
                fileName = dir + "/" + CalendarUtil.getCalendar() + ".log";
            }
            String printText = className + ": " + (msg == null ? "null" : msg.toString());

            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            // Locale.US keeps the digits ASCII under any device locale, and the milliseconds
            // follow the seconds after a colon.
            String msgFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"
                    + ":SSS", Locale.US).format(new Date());

            // The writers are closed when the block ends, also when a write fails.
            // Append mode keeps whatever lines the file already holds.
            try (FileWriter fileWriter = new FileWriter(fileName, true);
                 BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                bufferedWriter.write(msgFormat + " " + printText);
                bufferedWriter.newLine();
                // If opening or writing throws an IOException, the catch below drops it silently;
                // the line is missing from the file and the caller is not told.
                bufferedWriter.flush();
            } catch (IOException e) {
            }
        }

    }
}

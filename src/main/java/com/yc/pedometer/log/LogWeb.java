/*
 * Web messages are logged through one LogFile at INFO via i and at DEBUG via d, tagged LogWeb or
 * the given className. Both levels write the same file line when print is on; only logcat shows
 * the difference.
 */
package com.yc.pedometer.log;

import android.util.Log;

/** File-backed logger for the Web category, in the manner of LogSleep. */
public class LogWeb {
    private static final LogFile LOG = new LogFile("LogWeb", LogShareUtils.LOG_WEB);

    public static void setLogEnable(boolean logEnable) {
        LOG.debug = logEnable;
    }

    public static void setPrintEnable(boolean printEnable) {
        LOG.print = printEnable;
    }

    public static void i(Object msg) {
        LOG.log(Log.INFO, null, msg);
    }

    public static void i(String className, Object msg) {
        LOG.log(Log.INFO, className, msg);
    }

    public static void d(Object msg) {
        LOG.log(Log.DEBUG, null, msg);
    }

    public static void d(String className, Object msg) {
        LOG.log(Log.DEBUG, className, msg);
    }
}

package com.yc.pedometer.log;

import android.util.Log;

/** File-backed logger for messages of no category (the LogOther folder), in the manner of LogSleep. */
public class LogUtils {
    private static final LogFile LOG = new LogFile("LogUtils", LogShareUtils.LOG_OTHER);

    public static void i(Object msg) {
        LOG.log(Log.INFO, null, msg);
    }

    public static void i(String className, Object msg) {
        LOG.log(Log.INFO, className, msg);
    }

    public static void e(Object msg) {
        LOG.log(Log.ERROR, null, msg);
    }

    public static void e(String className, Object msg) {
        LOG.log(Log.ERROR, className, msg);
    }
}

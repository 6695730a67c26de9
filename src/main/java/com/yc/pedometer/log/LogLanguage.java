/*
 * Language messages go to one LogFile at INFO. The setters flip its logcat and file switches,
 * which take effect on the next call.
 */
package com.yc.pedometer.log;

import android.util.Log;

/** File-backed logger for the Language category, in the manner of LogSleep. */
public class LogLanguage {
    private static final LogFile LOG = new LogFile("LogLanguage", LogShareUtils.LOG_LANGUAGE);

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
        // The className overload tags the line with that name.
        LOG.log(Log.INFO, className, msg);
    }
}

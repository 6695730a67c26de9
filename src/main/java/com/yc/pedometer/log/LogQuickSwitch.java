/*
 * Quick switch messages pass through one LogFile at INFO, tagged LogQuickSwitch or a given
 * className. setLogEnable switches logcat output and setPrintEnable switches file output.
 */
package com.yc.pedometer.log;

import android.util.Log;

/** File-backed logger for the QuickSwitch category, in the manner of LogSleep. */
public class LogQuickSwitch {
    private static final LogFile LOG = new LogFile("LogQuickSwitch", LogShareUtils.LOG_QUICK_SWITCH);

    public static void setLogEnable(boolean logEnable) {
        LOG.debug = logEnable;
    }

    public static void setPrintEnable(boolean printEnable) {
        LOG.print = printEnable;
    }

    public static void i(Object msg) {
        // A null msg is written as the text null.
        LOG.log(Log.INFO, null, msg);
    }

    public static void i(String className, Object msg) {
        LOG.log(Log.INFO, className, msg);
    }
}

/*
 * Weather messages go to one LogFile at INFO via i and at ERROR via e, and each overload can take
 * a className tag. An error still needs print on to reach the file and debug on to reach logcat.
 */
package com.yc.pedometer.log;

import android.util.Log;

/** File-backed logger for the Weather category, in the manner of LogSleep. */
public class LogWeather {
    private static final LogFile LOG = new LogFile("LogWeather", LogShareUtils.LOG_WEATHER);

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

    public static void e(Object msg) {
        LOG.log(Log.ERROR, null, msg);
    }

    public static void e(String className, Object msg) {
        LOG.log(Log.ERROR, className, msg);
    }
}

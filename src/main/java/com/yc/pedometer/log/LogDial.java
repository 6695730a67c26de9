package com.yc.pedometer.log;

/** File-backed logger for the Dial category, in the manner of LogSleep. */
public class LogDial {
    private static final LogFile LOG = new LogFile("LogDial", LogShareUtils.LOG_DIAL);

    public static void setLogEnable(boolean logEnable) {
        LOG.debug = logEnable;
    }

    public static void setPrintEnable(boolean printEnable) {
        LOG.print = printEnable;
    }
}

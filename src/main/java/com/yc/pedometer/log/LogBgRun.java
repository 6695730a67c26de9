package com.yc.pedometer.log;

/** File-backed logger for the BgRun category, in the manner of LogSleep. */
public class LogBgRun {
    private static final LogFile LOG = new LogFile("LogBgRun", LogShareUtils.LOG_BG_RUN);

    public static void setLogEnable(boolean logEnable) {
        LOG.debug = logEnable;
    }

    public static void setPrintEnable(boolean printEnable) {
        LOG.print = printEnable;
    }
}

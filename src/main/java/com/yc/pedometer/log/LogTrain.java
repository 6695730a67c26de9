package com.yc.pedometer.log;

/** File-backed logger for the Train category, in the manner of LogSleep. */
public class LogTrain {
    private static final LogFile LOG = new LogFile("LogTrain", LogShareUtils.LOG_TRAIN);

    public static void setLogEnable(boolean logEnable) {
        LOG.debug = logEnable;
    }

    public static void setPrintEnable(boolean printEnable) {
        LOG.print = printEnable;
    }
}

package com.yc.pedometer.log;

/** File-backed logger for the Camera category, in the manner of LogSleep. */
public class LogCamera {
    private static final LogFile LOG = new LogFile("LogCamera", LogShareUtils.LOG_CAMERA);

    public static void setLogEnable(boolean logEnable) {
        LOG.debug = logEnable;
    }

    public static void setPrintEnable(boolean printEnable) {
        LOG.print = printEnable;
    }
}

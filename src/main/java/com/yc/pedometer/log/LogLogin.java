package com.yc.pedometer.log;

/** File-backed logger for the Login category, in the manner of LogSleep. */
public class LogLogin {
    private static final LogFile LOG = new LogFile("LogLogin", LogShareUtils.LOG_LOGIN);

    public static void setLogEnable(boolean logEnable) {
        LOG.debug = logEnable;
    }

    public static void setPrintEnable(boolean printEnable) {
        LOG.print = printEnable;
    }
}

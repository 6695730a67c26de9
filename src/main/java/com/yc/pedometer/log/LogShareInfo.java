package com.yc.pedometer.log;

/**
 * One row of the log share screen: the title shown and the LogShareUtils.LOG_* type it shares.
 */
public class LogShareInfo {
    private String title;
    private int logType;

    public LogShareInfo(String title, int logType) {
        this.title = title;
        this.logType = logType;
    }

    public String getTitle() {
        return title;
    }

    public int getLogType() {
        return logType;
    }
}

package com.yc.pedometer.info;

/**
 * One heart rate value of a day, at a minute of the day.
 */
public class RateDataInfo {
    private String calendar;
    private String timeText;
    private int time;
    private int rate;

    public RateDataInfo(String calendar, String timeText, int time, int rate) {
        this.calendar = calendar;
        this.timeText = timeText;
        this.time = time;
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public int getTime() {
        return time;
    }
}

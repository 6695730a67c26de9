package com.yc.pedometer.info;

/**
 * The sleep of one night, counted to the day it ends on (calendar, yyyyMMdd). Times are minutes
 * from that day's midnight; a begin before midnight is negative (23:00 the evening before = -60).
 * The night is a run of segments: segment i starts at timePointArray[i], lasts
 * durationTimeArray[i] minutes and has status sleepStatueArray[i] (0 deep, 1 light, 2 awake).
 * The total sleep time is deep plus light; awake count is the number of awake segments.
 */
public class SleepTimeInfo {
    private String calendar;
    private int beginTime;
    private int endTime;
    private int deepTime;
    private int lightTime;
    private int awakeTime;
    private int awakeCount;
    private int[] durationTimeArray;
    private int[] sleepStatueArray;
    private int[] timePointArray;

    public SleepTimeInfo(String calendar, int beginTime, int endTime, int deepTime, int lightTime, int awakeTime,
                         int awakeCount, int[] durationTimeArray, int[] sleepStatueArray, int[] timePointArray) {
        this.calendar = calendar;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.deepTime = deepTime;
        this.lightTime = lightTime;
        this.awakeTime = awakeTime;
        this.awakeCount = awakeCount;
        this.durationTimeArray = durationTimeArray;
        this.sleepStatueArray = sleepStatueArray;
        this.timePointArray = timePointArray;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getSleepTotalTime() {
        return deepTime + lightTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int[] getDurationTimeArray() {
        return durationTimeArray;
    }

    public int[] getSleepStatueArray() {
        return sleepStatueArray;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }
}

package com.yc.pedometer.info;

/**
 * The steps of one hour: time is the minute of the day the hour starts at. Stored as a JSON array
 * of {"time":..,"step":..} in the hour details of a day.
 */
public class StepOneHourInfo {
    private int time;
    private int step;

    public StepOneHourInfo(int time, int step) {
        this.time = time;
        this.step = step;
    }

    public int getTime() {
        return time;
    }

    public int getStep() {
        return step;
    }
}

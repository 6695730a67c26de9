package com.yc.pedometer.info;

/**
 * One blood pressure reading of a day: the minute of the day it was taken, high and low value.
 */
public class BPVOneDayInfo {
    private int BPV_time;
    private int BPV_H;
    private int BPV_L;

    public BPVOneDayInfo(int time, int high, int low) {
        this.BPV_time = time;
        this.BPV_H = high;
        this.BPV_L = low;
    }

    public int getBPV_time() {
        return BPV_time;
    }

    public int getBPV_H() {
        return BPV_H;
    }

    public int getBPV_L() {
        return BPV_L;
    }
}

/*
 * Holds one ECG test as a plain value: the constructor sets all five fields and there are only
 * getters, so an instance does not change after it is built.
 */
package com.yc.pedometer.ecg;

/**
 * One ECG test: its day, start minute, HRV, average heart rate and the measured values as text.
 */
public class EcgInfo {
    private String calendar;
    private int startTime;
    private int ecgHRV;
    private int ecgAverageRate;
    /**
     * Kept as text; turning it into numbers is left to whoever reads it.
     */
    private String realEcgValueArray;

    public EcgInfo(String calendar, int startTime, int ecgHRV, int ecgAverageRate, String realEcgValueArray) {
        this.calendar = calendar;
        this.startTime = startTime;
        this.ecgHRV = ecgHRV;
        this.ecgAverageRate = ecgAverageRate;
        this.realEcgValueArray = realEcgValueArray;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEcgHRV() {
        return ecgHRV;
    }

    public int getEcgAverageRate() {
        return ecgAverageRate;
    }

    public String getRealEcgValueArray() {
        return realEcgValueArray;
    }
}

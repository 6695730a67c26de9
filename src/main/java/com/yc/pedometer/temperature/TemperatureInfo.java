/*
 * Holds one reading: a calendar string, a second of the day and a temperature. The three-argument
 * constructor fills all fields, and there are no setters. The no-argument constructor leaves
 * calendar null and both numbers zero.
 */
package com.yc.pedometer.temperature;

/**
 * One body temperature reading (°C), at a second of the day.
 */
public class TemperatureInfo {
    private String calendar;
    /**
     * Seconds counted from the start of the day the calendar field names.
     */
    private int secondTime;
    private float bodyTemperature;

    public TemperatureInfo() {
    }

    public TemperatureInfo(String calendar, int secondTime, float bodyTemperature) {
        this.calendar = calendar;
        this.secondTime = secondTime;
        this.bodyTemperature = bodyTemperature;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getSecondTime() {
        return secondTime;
    }

    public float getBodyTemperature() {
        return bodyTemperature;
    }
}

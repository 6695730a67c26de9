package com.yc.pedometer.column;

/**
 * One body fat measurement: its day, start minute, body fat and water (%), gender (true = male).
 */
public class BodyInfo {
    private String calendar;
    private int startTime;
    private float bodyFat;
    private float bodyWater;
    private boolean bodyGender;

    public BodyInfo(String calendar, int startTime, float bodyFat, float bodyWater, boolean bodyGender) {
        this.calendar = calendar;
        this.startTime = startTime;
        this.bodyFat = bodyFat;
        this.bodyWater = bodyWater;
        this.bodyGender = bodyGender;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getStartTime() {
        return startTime;
    }

    public float getBodyFat() {
        return bodyFat;
    }

    public float getBodyWater() {
        return bodyWater;
    }

    public boolean isBodyGender() {
        return bodyGender;
    }

    /**
     * 100 inside the healthy body fat range (men 10-20 %, women 20-30 %), two points less for each
     * percent outside it, never below 50.
     */
    public int getBodyScore() {
        float low = bodyGender ? 10 : 20;
        float high = low + 10;
        float off = bodyFat < low ? low - bodyFat : (bodyFat > high ? bodyFat - high : 0);
        return Math.max(50, 100 - Math.round(off * 2));
    }
}

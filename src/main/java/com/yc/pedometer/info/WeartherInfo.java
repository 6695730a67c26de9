/*
 * Read-only forecast day. The full constructor sets every field, the no-argument one leaves
 * strings null and temperatures 0, and nothing can change them afterwards.
 */
package com.yc.pedometer.info;

/**
 * The weather of one day of the forecast.
 */
public class WeartherInfo {
    private String calendar;
    private String description;
    /**
     * A string, not a number, stored exactly as given.
     */
    private String weatherCode;
    private int maxTemp;
    private int minTemp;

    public WeartherInfo() {
    }

    /**
     * maxTemp comes before minTemp in the arguments.
     */
    public WeartherInfo(String calendar, String description, String weatherCode, int maxTemp, int minTemp) {
        this.calendar = calendar;
        this.description = description;
        this.weatherCode = weatherCode;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
    }

    public String getCalendar() {
        return calendar;
    }

    public String getDescription() {
        return description;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }
}

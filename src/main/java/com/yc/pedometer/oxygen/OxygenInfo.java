package com.yc.pedometer.oxygen;

/**
 * One SpO2 reading (%): its day (yyyyMMdd), its start (yyyyMMddHHmm) and its minute of the day.
 */
public class OxygenInfo {
    private String calendar;
    private String startDate;
    private int time;
    private int oxygenValue;

    public OxygenInfo() {
    }

    public OxygenInfo(String calendar, String startDate, int time, int oxygenValue) {
        this.calendar = calendar;
        this.startDate = startDate;
        this.time = time;
        this.oxygenValue = oxygenValue;
    }

    public String getCalendar() {
        return calendar;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTime() {
        return time;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }
}

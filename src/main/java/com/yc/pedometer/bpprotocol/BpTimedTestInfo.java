package com.yc.pedometer.bpprotocol;

/**
 * One of the four timed blood pressure tests: its slot (1 to 4), whether it is on and its time.
 */
public class BpTimedTestInfo {
    private int timedTestId;
    private boolean timedTestSwitch;
    private int hour;
    private int minute;

    public int getTimedTestId() {
        return timedTestId;
    }

    public void setTimedTestId(int timedTestId) {
        this.timedTestId = timedTestId;
    }

    public boolean isTimedTestSwitch() {
        return timedTestSwitch;
    }

    public void setTimedTestSwitch(boolean timedTestSwitch) {
        this.timedTestSwitch = timedTestSwitch;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}

/*
 * Mutable holder for a number wheel's settings. Each field stays 0 or null until its setter runs,
 * and no setter checks that count lies between min and max.
 */
package com.yc.pedometer.info;

/**
 * The value, range, step and display format of a number wheel.
 */
public class CountSetInfo {
    private int count;
    private int min;
    private int max;
    /**
     * Stored as given; nothing here ties it to min or max.
     */
    private int scale;
    private String format;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}

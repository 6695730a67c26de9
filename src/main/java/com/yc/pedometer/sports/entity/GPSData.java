package com.yc.pedometer.sports.entity;

/**
 * One point of an exercise track, as stored in the GPS data list JSON.
 */
public class GPSData {
    public int heart;
    public int altitude;
    public float pace;
}

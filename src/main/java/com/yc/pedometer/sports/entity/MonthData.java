package com.yc.pedometer.sports.entity;

/**
 * The totals of one sport in one month: distance in metres, count (e.g. rope jumps), calories.
 */
public class MonthData {
    public float distance;
    public int count;
    public float calories;
}

/*
 * Holds one day's step record as given. The full constructor sets every field; the no-argument one
 * leaves numbers at 0 and strings at null. Only calendar and step have setters, so the other
 * values are fixed once built. The three hour-detail strings are stored unparsed, and readers
 * decode the JSON themselves.
 */
package com.yc.pedometer.info;

/**
 * The steps of one day (yyyyMMdd): totals, distance (km), calories (kcal), and the run and walk
 * parts. The hour details are JSON arrays of {"time":minute,"step":steps} (see StepOneHourInfo).
 */
public class StepOneDayAllInfo {
    private String calendar;
    private int step;
    private float distance;
    private float calories;
    /**
     * Raw JSON text, passed through untouched; null when built with the empty constructor.
     */
    private String hourDetails;
    private int runSteps;
    private float runCalories;
    private float runDistance;
    /**
     * The unit is not fixed by this class; the value is stored and returned as passed.
     */
    private int runDurationTime;
    private String runHourDetails;
    private int walkSteps;
    private float walkCalories;
    private float walkDistance;
    private int walkDurationTime;
    private String walkHourDetails;

    /**
     * Fields stay 0 or null here; only setCalendar and setStep can fill them afterwards.
     */
    public StepOneDayAllInfo() {
    }

    /**
     * Argument order matters. The run and walk groups each go steps, calories, distance, duration,
     * details, while the day totals go step, distance, calories.
     */
    public StepOneDayAllInfo(String calendar, int step, float distance, float calories, String hourDetails,
                             int runSteps, float runCalories, float runDistance, int runDurationTime, String runHourDetails,
                             int walkSteps, float walkCalories, float walkDistance, int walkDurationTime, String walkHourDetails) {
        this.calendar = calendar;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.hourDetails = hourDetails;
        this.runSteps = runSteps;
        this.runCalories = runCalories;
        this.runDistance = runDistance;
        this.runDurationTime = runDurationTime;
        this.runHourDetails = runHourDetails;
        this.walkSteps = walkSteps;
        this.walkCalories = walkCalories;
        this.walkDistance = walkDistance;
        this.walkDurationTime = walkDurationTime;
        this.walkHourDetails = walkHourDetails;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public int getStep() {
        return step;
    }

    /**
     * Overwrites the day total only; run and walk steps are not adjusted to match.
     */
    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public String getHourDetails() {
        return hourDetails;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public float getRunCalories() {
        return runCalories;
    }

    public float getRunDistance() {
        return runDistance;
    }

    public int getRunDurationTime() {
        return runDurationTime;
    }

    public String getRunHourDetails() {
        return runHourDetails;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public float getWalkCalories() {
        return walkCalories;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public int getWalkDurationTime() {
        return walkDurationTime;
    }

    public String getWalkHourDetails() {
        return walkHourDetails;
    }
}

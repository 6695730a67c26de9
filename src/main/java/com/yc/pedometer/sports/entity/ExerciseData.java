/*
 * Holds one stored exercise session as public fields with matching getters and setters, and is
 * Serializable so an instance can be written out whole. The history detail screen reads it after a
 * database lookup: it parses gpsDataList as JSON track data and divides distance and duration to
 * show kilometres and minutes. Nothing here validates or links fields; each setter just overwrites
 * its value.
 */
package com.yc.pedometer.sports.entity;

import java.io.Serializable;

public class ExerciseData implements Serializable {
    /**
     * Kept as a String; the history screen passes it unchanged to a date-time formatter for
     * display.
     */
    public String startDate;
    public int sportsType;
    public String account;
    public int step;
    /**
     * The history screen divides this by 1000 for kilometres and uses it as the divisor of average
     * pace, so it is read there as metres.
     */
    public float distance;
    public float calories;
    /**
     * Shown as-is as the average heart rate; the screen does not recompute it from the track
     * points.
     */
    public int heart;
    /**
     * Divided by 60 for minutes in the pace calculation, so read as seconds.
     */
    public int duration;
    /**
     * Shown in place of distance for pages 2 and 3.
     */
    public int count;
    public float realSpeed;// 实时速度
    public float verSpeed;// 垂直速度
    public float minSpeed;// 最小速度
    public float maxSpeed;// 最大速度

    /**
     * JSON text that the screen parses with Gson into a list of segments, each a list of GPSData
     * points; null or empty means no track.
     */
    public String gpsDataList;//GPS数据

    /**
     * These three start at 1, not 0; the screen shows altitude and pace sections only when
     * sportsDataFrom is 0, so a fresh object hides them.
     */
    public int mapType = 1;
    public int sportsDataFrom = 1;
    public int sportsDataIsFromBand = 1;
    public float pace;

    public String endDate;
    public String calendar;//日期

    /**
     * Leaves numbers at 0 and strings at null, apart from the three fields initialised to 1.
     */
    public ExerciseData() {
    }

    /**
     * Sets only start time, duration and type; everything else keeps the defaults of the
     * no-argument form.
     */
    public ExerciseData(String startDate, int duration, int sportsType) {
        this.startDate = startDate;
        this.duration = duration;
        this.sportsType = sportsType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public float getRealSpeed() {
        return realSpeed;
    }

    public void setRealSpeed(float realSpeed) {
        this.realSpeed = realSpeed;
    }

    public float getVerSpeed() {
        return verSpeed;
    }

    public void setVerSpeed(float verSpeed) {
        this.verSpeed = verSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGpsDataList() {
        return gpsDataList;
    }

    public void setGpsDataList(String gpsDataList) {
        this.gpsDataList = gpsDataList;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getSportsDataFrom() {
        return sportsDataFrom;
    }

    public void setSportsDataFrom(int sportsDataFrom) {
        this.sportsDataFrom = sportsDataFrom;
    }

    public int getSportsDataIsFromBand() {
        return sportsDataIsFromBand;
    }

    public void setSportsDataIsFromBand(int sportsDataIsFromBand) {
        this.sportsDataIsFromBand = sportsDataIsFromBand;
    }

    @Override
    public String toString() {
        // Lists every field except gpsDataList.
        return "ExerciseData{" +
                ", startDate='" + startDate + '\'' +
                ", endDate=" + endDate +
                "calendar=" + calendar +
                ", sportsType=" + sportsType +
                ", account=" + account +
                ", step=" + step +
                ", distance=" + distance +
                ", calories=" + calories +
                ", heart=" + heart +
                ", count=" + count +
                ", duration=" + duration +
                ", pace=" + pace +
                ", realSpeed=" + realSpeed +
                ", verSpeed=" + verSpeed +
                ", maxSpeed=" + maxSpeed +
                ", minSpeed=" + minSpeed +
                ", mapType=" + mapType +
                ", sportsDataFrom=" + sportsDataFrom +
                ", sportsDataIsFromBand=" + sportsDataIsFromBand +
                '}';
    }
}

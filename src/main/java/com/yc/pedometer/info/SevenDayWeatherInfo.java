/*
 * Holds one weather snapshot and forecast as plain mutable fields: a city, the current reading,
 * today's values and six following days, each day with a code, a text, a date, max/min
 * temperatures and sunrise/sunset strings. Values enter either through the 25-argument
 * constructor, which fills only the city, codes, temperatures, PM2.5 and AQI, or through the
 * individual setters, which cover everything else. No method validates, converts, parses or
 * derives anything: each getter returns exactly what was last stored. The class keeps no equals,
 * hashCode or toString of its own, so two instances with identical values are still unequal.
 */
package com.yc.pedometer.info;

public class SevenDayWeatherInfo {

    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * and skip the setters entirely.
     */
    int todayTmpCurrent;
    /**
     * Weather codes are kept as strings exactly as supplied; nothing here maps them to icons or
     * text, and null is accepted.
     */
    String todayWeatherCode;
    String cityName;
    /**
     * Temperatures are bare ints with no unit attached; the value of celsiusFahrenheit never
     * affects how these are stored or returned.
     */
    int todayTmpMax;
    int todayTmpMin;

    /**
     * Both PM2.5 and AQI are set by the full constructor alongside today's temperatures, unlike
     * the other today-only fields.
     */
    int todayPm25;
    int todayAqi;

    /**
     * Each following day is a fixed trio of fields rather than an array entry, so a loop cannot
     * walk the days; adding an eighth day means new fields, accessors and constructor parameters.
     */
    String secondDayWeatherCode;
    int secondDayTmpMax;
    int secondDayTmpMin;
    String thirdDayWeatherCode;
    int thirdDayTmpMax;
    int thirdDayTmpMin;
    String fourthDayWeatherCode;
    int fourthDayTmpMax;
    int fourthDayTmpMin;
    String fifthDayWeatherCode;
    int fifthDayTmpMax;
    int fifthDayTmpMin;
    String sixthDayWeatherCode;
    int sixthDayTmpMax;
    int sixthDayTmpMin;
    String seventhDayWeatherCode;
    int seventhDayTmpMax;
    int seventhDayTmpMin;

    /**
     * The update time is an unparsed string that neither constructor sets, so it stays null until
     * setUpdateTime is called.
     */
    String updateTime;

    /**
     * The current-condition code and text are independent of today's forecast code and text;
     * nothing keeps them consistent.
     */
    String nowWeatherCode;
    String nowWeatherTxt;

    /**
     * These three ints are reachable only through their setters; after either constructor alone
     * they read 0.
     */
    int hum;
    int uv;
    /**
     * No method in this class reads this field, so changing it does not convert any stored
     * temperature.
     */
    int celsiusFahrenheit;
    String todayWeatherTxt;

    /**
     * Dates and weather texts are free-form strings with no format check; they are only filled
     * through setters.
     */
    String todayDate;
    String secondDayWeatherTxt;
    String secondDayDate;
    String thirdDayWeatherTxt;
    String thirdDayDate;
    String fourthDayWeatherTxt;
    String fourthDayDate;
    String fifthDayWeatherTxt;
    String fifthDayDate;
    String sixthDayWeatherTxt;
    /**
     * The sixth-day date, sunrise and sunset use the prefix sixDay while its code, text and
     * temperatures use sixthDay, and the accessors follow these exact field names.
     */
    String sixDayDate;
    String seventhDayWeatherTxt;
    String seventhDayDate;

    /**
     * Sunrise and sunset times are stored as strings for all seven days and are never compared or
     * ordered.
     */
    String todaySunrise;
    String todaySunset;
    String secondDaySunrise;
    String secondDaySunset;
    String thirdDaySunrise;
    String thirdDaySunset;
    String fourthDaySunrise;
    String fourthDaySunset;
    String fifthDaySunrise;
    String fifthDaySunset;
    String sixDaySunrise;
    String sixDaySunset;
    String seventhDaySunrise;
    String seventhDaySunset;

    /**
     * The seventh-day max and min accessors are split across the class; the matching getter for
     * this setter sits with the other seventh-day getters further down.
     */
    public void setSeventhDayTmpMax(int seventhDayTmpMax) {
        this.seventhDayTmpMax = seventhDayTmpMax;
    }

    public int getSeventhDayTmpMin() {
        return seventhDayTmpMin;
    }

    public void setSeventhDayTmpMin(int seventhDayTmpMin) {
        this.seventhDayTmpMin = seventhDayTmpMin;
    }

    /**
     * Leaves every String null and every int 0, so a stored temperature of 0 cannot be told apart
     * from one never set.
     */
    public SevenDayWeatherInfo() {
    }

    /**
     * Parameter order differs from field order: city comes first, then today's code, current, max,
     * min, PM2.5, AQI, then one code-max-min group per day. Since long runs of int parameters sit
     * side by side, swapping max and min still compiles and silently stores them the wrong way
     * round.
     */
    public SevenDayWeatherInfo(String cityName,
                               String todayWeatherCode, int todayTmpCurrent, int todayTmpMax, int todayTmpMin, int todayPm25, int todayAqi,
                               String secondDayWeatherCode, int secondDayTmpMax, int secondDayTmpMin,
                               String thirdDayWeatherCode, int thirdDayTmpMax, int thirdDayTmpMin,
                               String fourthDayWeatherCode, int fourthDayTmpMax, int fourthDayTmpMin,
                               String fifthDayWeatherCode, int fifthDayTmpMax, int fifthDayTmpMin,
                               String sixthDayWeatherCode, int sixthDayTmpMax, int sixthDayTmpMin,
                               String seventhDayWeatherCode, int seventhDayTmpMax, int seventhDayTmpMin) {
        // The constructor goes through the public setters rather than assigning fields, so a
        // subclass that overrides a setter has that override run here, before the subclass's own
        // field initializers.
        setCityName(cityName);
        setTodayWeatherCode(todayWeatherCode);
        setTodayTmpCurrent(todayTmpCurrent);
        setTodayTmpMax(todayTmpMax);
        setTodayTmpMin(todayTmpMin);

        setTodayPm25(todayPm25);
        setTodayAqi(todayAqi);

        // Each day is set in the same order as its parameters: code, then max, then min.
        setSecondDayWeatherCode(secondDayWeatherCode);
        setSecondDayTmpMax(secondDayTmpMax);
        setSecondDayTmpMin(secondDayTmpMin);

        setThirdDayWeatherCode(thirdDayWeatherCode);
        setThirdDayTmpMax(thirdDayTmpMax);
        setThirdDayTmpMin(thirdDayTmpMin);

        setFourthDayWeatherCode(fourthDayWeatherCode);
        setFourthDayTmpMax(fourthDayTmpMax);
        setFourthDayTmpMin(fourthDayTmpMin);

        setFifthDayWeatherCode(fifthDayWeatherCode);
        setFifthDayTmpMax(fifthDayTmpMax);
        setFifthDayTmpMin(fifthDayTmpMin);

        setSixthDayWeatherCode(sixthDayWeatherCode);
        setSixthDayTmpMax(sixthDayTmpMax);
        setSixthDayTmpMin(sixthDayTmpMin);

        // The seventh day is the last group set; text, date and sun fields for all days remain
        // untouched by this constructor.
        setSeventhDayWeatherCode(seventhDayWeatherCode);
        setSeventhDayTmpMax(seventhDayTmpMax);
        setSeventhDayTmpMin(seventhDayTmpMin);
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTodayWeatherCode() {
        return todayWeatherCode;
    }

    public void setTodayWeatherCode(String todayWeatherCode) {
        this.todayWeatherCode = todayWeatherCode;
    }

    /**
     * Returns 0 both for a genuine reading of zero and for an object built with the no-arg
     * constructor.
     */
    public int getTodayTmpCurrent() {
        return todayTmpCurrent;
    }

    public void setTodayTmpCurrent(int todayTmpCurrent) {
        this.todayTmpCurrent = todayTmpCurrent;
    }

    public int getTodayTmpMax() {
        return todayTmpMax;
    }

    public void setTodayTmpMax(int todayTmpMax) {
        this.todayTmpMax = todayTmpMax;
    }

    public int getTodayTmpMin() {
        return todayTmpMin;
    }

    public void setTodayTmpMin(int todayTmpMin) {
        this.todayTmpMin = todayTmpMin;
    }

    /**
     * Returns whatever int was passed in, with no range check; negative values are kept as given.
     */
    public int getTodayPm25() {
        return todayPm25;
    }

    public void setTodayPm25(int todayPm25) {
        this.todayPm25 = todayPm25;
    }

    public int getTodayAqi() {
        return todayAqi;
    }

    public void setTodayAqi(int todayAqi) {
        this.todayAqi = todayAqi;
    }

    public String getSecondDayWeatherCode() {
        return secondDayWeatherCode;
    }

    public void setSecondDayWeatherCode(String secondDayWeatherCode) {
        this.secondDayWeatherCode = secondDayWeatherCode;
    }

    public int getSecondDayTmpMax() {
        return secondDayTmpMax;
    }

    public void setSecondDayTmpMax(int secondDayTmpMax) {
        this.secondDayTmpMax = secondDayTmpMax;
    }

    public int getSecondDayTmpMin() {
        return secondDayTmpMin;
    }

    public void setSecondDayTmpMin(int secondDayTmpMin) {
        this.secondDayTmpMin = secondDayTmpMin;
    }

    public String getThirdDayWeatherCode() {
        return thirdDayWeatherCode;
    }

    public void setThirdDayWeatherCode(String thirdDayWeatherCode) {
        this.thirdDayWeatherCode = thirdDayWeatherCode;
    }

    public int getThirdDayTmpMax() {
        return thirdDayTmpMax;
    }

    public void setThirdDayTmpMax(int thirdDayTmpMax) {
        this.thirdDayTmpMax = thirdDayTmpMax;
    }

    public int getThirdDayTmpMin() {
        return thirdDayTmpMin;
    }

    public void setThirdDayTmpMin(int thirdDayTmpMin) {
        this.thirdDayTmpMin = thirdDayTmpMin;
    }

    public String getFourthDayWeatherCode() {
        return fourthDayWeatherCode;
    }

    public void setFourthDayWeatherCode(String fourthDayWeatherCode) {
        this.fourthDayWeatherCode = fourthDayWeatherCode;
    }

    public int getFourthDayTmpMax() {
        return fourthDayTmpMax;
    }

    public void setFourthDayTmpMax(int fourthDayTmpMax) {
        this.fourthDayTmpMax = fourthDayTmpMax;
    }

    public int getFourthDayTmpMin() {
        return fourthDayTmpMin;
    }

    public void setFourthDayTmpMin(int fourthDayTmpMin) {
        this.fourthDayTmpMin = fourthDayTmpMin;
    }

    public String getFifthDayWeatherCode() {
        return fifthDayWeatherCode;
    }

    public void setFifthDayWeatherCode(String fifthDayWeatherCode) {
        this.fifthDayWeatherCode = fifthDayWeatherCode;
    }

    public int getFifthDayTmpMax() {
        return fifthDayTmpMax;
    }

    public void setFifthDayTmpMax(int fifthDayTmpMax) {
        this.fifthDayTmpMax = fifthDayTmpMax;
    }

    public int getFifthDayTmpMin() {
        return fifthDayTmpMin;
    }

    public void setFifthDayTmpMin(int fifthDayTmpMin) {
        this.fifthDayTmpMin = fifthDayTmpMin;
    }

    public String getSixthDayWeatherCode() {
        return sixthDayWeatherCode;
    }

    public void setSixthDayWeatherCode(String sixthDayWeatherCode) {
        this.sixthDayWeatherCode = sixthDayWeatherCode;
    }

    public int getSixthDayTmpMax() {
        return sixthDayTmpMax;
    }

    public void setSixthDayTmpMax(int sixthDayTmpMax) {
        this.sixthDayTmpMax = sixthDayTmpMax;
    }

    public int getSixthDayTmpMin() {
        return sixthDayTmpMin;
    }

    public void setSixthDayTmpMin(int sixthDayTmpMin) {
        this.sixthDayTmpMin = sixthDayTmpMin;
    }

    public String getSeventhDayWeatherCode() {
        return seventhDayWeatherCode;
    }

    public void setSeventhDayWeatherCode(String seventhDayWeatherCode) {
        this.seventhDayWeatherCode = seventhDayWeatherCode;
    }

    public int getSeventhDayTmpMax() {
        return seventhDayTmpMax;
    }

    /**
     * Null whenever only the full constructor was used, since it never assigns this field.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getNowWeatherCode() {
        return nowWeatherCode;
    }

    public void setNowWeatherCode(String nowWeatherCode) {
        this.nowWeatherCode = nowWeatherCode;
    }

    public String getNowWeatherTxt() {
        return nowWeatherTxt;
    }

    public void setNowWeatherTxt(String nowWeatherTxt) {
        this.nowWeatherTxt = nowWeatherTxt;
    }

    public int getHum() {
        return hum;
    }

    public void setHum(int hum) {
        this.hum = hum;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    /**
     * Returns the stored int unchanged; no other method in this class consults it.
     */
    public int getCelsiusFahrenheit() {
        return celsiusFahrenheit;
    }

    public void setCelsiusFahrenheit(int celsiusFahrenheit) {
        this.celsiusFahrenheit = celsiusFahrenheit;
    }

    public String getTodayWeatherTxt() {
        return todayWeatherTxt;
    }

    public void setTodayWeatherTxt(String todayWeatherTxt) {
        this.todayWeatherTxt = todayWeatherTxt;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public String getSecondDayWeatherTxt() {
        return secondDayWeatherTxt;
    }

    public void setSecondDayWeatherTxt(String secondDayWeatherTxt) {
        this.secondDayWeatherTxt = secondDayWeatherTxt;
    }

    public String getSecondDayDate() {
        return secondDayDate;
    }

    public void setSecondDayDate(String secondDayDate) {
        this.secondDayDate = secondDayDate;
    }

    public String getThirdDayWeatherTxt() {
        return thirdDayWeatherTxt;
    }

    public void setThirdDayWeatherTxt(String thirdDayWeatherTxt) {
        this.thirdDayWeatherTxt = thirdDayWeatherTxt;
    }

    public String getThirdDayDate() {
        return thirdDayDate;
    }

    public void setThirdDayDate(String thirdDayDate) {
        this.thirdDayDate = thirdDayDate;
    }

    public String getFourthDayWeatherTxt() {
        return fourthDayWeatherTxt;
    }

    public void setFourthDayWeatherTxt(String fourthDayWeatherTxt) {
        this.fourthDayWeatherTxt = fourthDayWeatherTxt;
    }

    public String getFourthDayDate() {
        return fourthDayDate;
    }

    public void setFourthDayDate(String fourthDayDate) {
        this.fourthDayDate = fourthDayDate;
    }

    public String getFifthDayWeatherTxt() {
        return fifthDayWeatherTxt;
    }

    public void setFifthDayWeatherTxt(String fifthDayWeatherTxt) {
        this.fifthDayWeatherTxt = fifthDayWeatherTxt;
    }

    public String getFifthDayDate() {
        return fifthDayDate;
    }

    public void setFifthDayDate(String fifthDayDate) {
        this.fifthDayDate = fifthDayDate;
    }

    public String getSixthDayWeatherTxt() {
        return sixthDayWeatherTxt;
    }

    public void setSixthDayWeatherTxt(String sixthDayWeatherTxt) {
        this.sixthDayWeatherTxt = sixthDayWeatherTxt;
    }

    /**
     * Returns the field named sixDayDate, the date paired with the sixthDay code and text.
     */
    public String getSixDayDate() {
        return sixDayDate;
    }

    public void setSixDayDate(String sixDayDate) {
        this.sixDayDate = sixDayDate;
    }

    public String getSeventhDayWeatherTxt() {
        return seventhDayWeatherTxt;
    }

    public void setSeventhDayWeatherTxt(String seventhDayWeatherTxt) {
        this.seventhDayWeatherTxt = seventhDayWeatherTxt;
    }

    public String getSeventhDayDate() {
        return seventhDayDate;
    }

    public void setSeventhDayDate(String seventhDayDate) {
        this.seventhDayDate = seventhDayDate;
    }

    public String getTodaySunrise() {
        return todaySunrise;
    }

    public void setTodaySunrise(String todaySunrise) {
        this.todaySunrise = todaySunrise;
    }

    public String getTodaySunset() {
        return todaySunset;
    }

    public void setTodaySunset(String todaySunset) {
        this.todaySunset = todaySunset;
    }

    public String getSecondDaySunrise() {
        return secondDaySunrise;
    }

    public void setSecondDaySunrise(String secondDaySunrise) {
        this.secondDaySunrise = secondDaySunrise;
    }

    public String getSecondDaySunset() {
        return secondDaySunset;
    }

    public void setSecondDaySunset(String secondDaySunset) {
        this.secondDaySunset = secondDaySunset;
    }

    public String getThirdDaySunrise() {
        return thirdDaySunrise;
    }

    public void setThirdDaySunrise(String thirdDaySunrise) {
        this.thirdDaySunrise = thirdDaySunrise;
    }

    public String getThirdDaySunset() {
        return thirdDaySunset;
    }

    public void setThirdDaySunset(String thirdDaySunset) {
        this.thirdDaySunset = thirdDaySunset;
    }

    public String getFourthDaySunrise() {
        return fourthDaySunrise;
    }

    public void setFourthDaySunrise(String fourthDaySunrise) {
        this.fourthDaySunrise = fourthDaySunrise;
    }

    public String getFourthDaySunset() {
        return fourthDaySunset;
    }

    public void setFourthDaySunset(String fourthDaySunset) {
        this.fourthDaySunset = fourthDaySunset;
    }

    public String getFifthDaySunrise() {
        return fifthDaySunrise;
    }

    public void setFifthDaySunrise(String fifthDaySunrise) {
        this.fifthDaySunrise = fifthDaySunrise;
    }

    public String getFifthDaySunset() {
        return fifthDaySunset;
    }

    public void setFifthDaySunset(String fifthDaySunset) {
        this.fifthDaySunset = fifthDaySunset;
    }

    /**
     * Reads the sixDay-prefixed sunrise field; there is no sixthDaySunrise accessor.
     */
    public String getSixDaySunrise() {
        return sixDaySunrise;
    }

    public void setSixDaySunrise(String sixDaySunrise) {
        this.sixDaySunrise = sixDaySunrise;
    }

    public String getSixDaySunset() {
        return sixDaySunset;
    }

    public void setSixDaySunset(String sixDaySunset) {
        this.sixDaySunset = sixDaySunset;
    }

    public String getSeventhDaySunrise() {
        return seventhDaySunrise;
    }

    public void setSeventhDaySunrise(String seventhDaySunrise) {
        this.seventhDaySunrise = seventhDaySunrise;
    }

    public String getSeventhDaySunset() {
        return seventhDaySunset;
    }

    /**
     * Like every setter here, stores the argument as given, including null, with no side effects
     * on other fields.
     */
    public void setSeventhDaySunset(String seventhDaySunset) {
        this.seventhDaySunset = seventhDaySunset;
    }
}

package com.yc.pedometer.sports.db;

/**
 * In-memory values that the sport and home screens share while the app runs.
 */
public class DataRepo {
    private static DataRepo instance;

    /** Current temperature in Celsius. */
    private int currentWeather;
    /** Current PM2.5. */
    private int currentWeatherQuality;

    public static DataRepo getInstance() {
        if (instance == null) {
            instance = new DataRepo();
        }
        return instance;
    }

    private DataRepo() {
    }

    public void setCurrentWeather(int currentWeather) {
        this.currentWeather = currentWeather;
    }

    public void setCurrentWeatherQuality(int currentWeatherQuality) {
        this.currentWeatherQuality = currentWeatherQuality;
    }
}

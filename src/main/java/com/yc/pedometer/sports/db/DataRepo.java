package com.yc.pedometer.sports.db;

import com.yc.pedometer.sports.util.Config;
import com.yc.pedometer.utils.SPUtil;

/**
 * In-memory values that the sport and home screens share while the app runs.
 */
public class DataRepo {
    private static DataRepo instance;

    /** Current temperature in Celsius. */
    private int currentWeather;
    /** Current PM2.5. */
    private int currentWeatherQuality;
    /** Icon of the current weather. */
    private int currentIvWeatherId;
    /** The last heart rate the band reported (0 = none yet). */
    private int currentHeart;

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

    public int getCurrentWeatherQuality() {
        return currentWeatherQuality;
    }

    public void setCurrentIvWeatherId(int currentIvWeatherId) {
        this.currentIvWeatherId = currentIvWeatherId;
    }

    public int getCurrentHeart() {
        return currentHeart;
    }

    public void setCurrentHeart(int currentHeart) {
        this.currentHeart = currentHeart;
    }

    /** Linked while the band is connected; else UnConnected when one is bound, UnBind when none. */
    public Config.DevStatus getDevStatus() {
        if (SPUtil.getInstance().getBleConnectStatus()) {
            return Config.DevStatus.Linked;
        }
        return SPUtil.getInstance().getBindDeviceStatus() == 1 ? Config.DevStatus.UnConnected : Config.DevStatus.UnBind;
    }

    /** The app links bands only. */
    public Config.DevType getLinkedDevType() {
        return Config.DevType.Band;
    }
}

/*
 * Groups weather helpers behind one shared instance. They are a check on whether the stored
 * weather update time is at least fifteen minutes old, a grading of a PM2.5 value into a text
 * level, and two tables from numeric weather codes to drawables. getWeatherIconID and
 * updateWeatherIcon group the codes the same way but return different drawable sets, the one whose
 * names end in "1" and the one without. The list adapters call getWeatherIconID with isNight
 * false. Strings come from StringUtil and the update time from SPUtil, not from the stored
 * context.
 */
package com.yc.pedometer.weather;

import android.content.Context;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

public class WeatherUtil {

    /**
     * Created by the first getInstance call and then kept for the life of the process. The context
     * passed on that first call is the one stored; the argument of every later call is ignored.
     */
    private static WeatherUtil instance;

    private Context mContext;
    public static WeatherUtil getInstance(Context context){
        if(instance == null){
            instance = new WeatherUtil(context);
        }
        return instance;
    }

    private WeatherUtil(Context context){
        mContext = context;
    }

    /**
     * The threshold is 15 minutes. A stored time of 0, meaning never
     * updated, returns false. A negative difference, where the clock is behind the stored time,
     * returns true. Example: 900000 ms elapsed is 15 minutes and returns true, while 899999 ms is
     * 14 minutes and returns false.
     */
    public boolean isMoreThanFifteenMinutes() {
        long lastTime = SPUtil.getInstance().getWeatherUpdateTime();
        if (lastTime == 0){
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long milliseconds = currentTime - lastTime;
        // Java division truncates toward zero. A stored time 59999 ms ahead of the clock gives -59
        // seconds and then 0 minutes, so it returns false. Only a clock that is at least a full
        // minute behind gives minutes < 0 and returns true.
        long minutes = (milliseconds)/1000/60;
        if (minutes < 0 || minutes >= 15){
            return true;
        }
        return false;
    }
    /**
     * 吸入PM2.5的浓度评估。
     */
    public String gradeOfPm25(int pm) {
        // The bands are tested in ascending order and the first match returns. Values below 35
        // give level 01 and 35 to 74 give level 02. 75 to 115 give level 03, 116 to 149 give level
        // 04, 150 to 249 give level 05, and 250 and up give level 06. Negative values land in
        // level 01.
        if (pm < 35) {
            return StringUtil.getInstance().getStringResources(R.string.pm25_level_01);
        } else if (pm < 75) {
            return StringUtil.getInstance().getStringResources(R.string.pm25_level_02);
        } else if (pm <= 115) {
            return StringUtil.getInstance().getStringResources(R.string.pm25_level_03);
        } else if (pm < 150) {
            return StringUtil.getInstance().getStringResources(R.string.pm25_level_04);
        } else if (pm < 250) {
            return StringUtil.getInstance().getStringResources(R.string.pm25_level_05);
        } else if (pm >= 250) {
            return StringUtil.getInstance().getStringResources(R.string.pm25_level_06);
        }
        return "";
    }
    /**
     * 获取天气图标
     */
    public int getWeatherIconID(int code, boolean isNight) {
        int iconID = R.drawable.weather_nav_heavy_rain1;
        // By drawable name, the hundreds digit selects the family. 1xx covers sunny, cloudy and
        // overcast, 2xx wind, 3xx rain and showers, 4xx snow and sleet, 5xx fog, haze, sand and
        // dust, and 900 and 901 are hot and cold.
        switch (code) {
            case 100:
                iconID = R.drawable.weather_nav_sunny1;
                break;
            case 101:
            case 102:
            case 103:
                // isNight affects only codes 101 to 103; every other code gets the same drawable
                // day and night.
                if (isNight) {
                    iconID = R.drawable.weather_nav_cloudy_night1;
                } else {
                    iconID = R.drawable.weather_nav_cloudy1;
                }
                break;
            case 104:
                iconID = R.drawable.weather_nav_overcast1;
                break;
            // 201 is left out of this run and gets its own no_windy drawable below.
            case 200:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
                iconID = R.drawable.weather_nav_windy1;
                break;
            case 201:
                iconID = R.drawable.weather_nav_no_windy1;
                break;
            case 300:
            case 301:
                iconID = R.drawable.weather_nav_showers1;
                break;
            case 302:
            case 303:
                iconID = R.drawable.weather_nav_shower_thunder1;
                break;
            case 304:
                iconID = R.drawable.weather_nav_shower_thunder_hail1;
                break;
            case 305:
            case 309:
            // 399 shares the light-rain drawable, and 499 below shares the light-snow one.
            case 399:
                iconID = R.drawable.weather_nav_light_rain1;
                break;
            case 306:
            case 314:
                iconID = R.drawable.weather_nav_moderate_rain1;
                break;
            case 307:
            case 315:
            // The case order inside a group doesn't matter: 307, 315 and 308 all land on the same
            // assignment.
            case 308:
                iconID = R.drawable.weather_nav_heavy_rain1;
                break;
            case 310:
                iconID = R.drawable.weather_nav_rainstorm1;
                break;
            case 311:
            case 312:
            case 316:
            case 317:
            case 318:
                iconID = R.drawable.weather_nav_rainstorm_heavy1;
                break;
            case 313:
                iconID = R.drawable.weather_nav_frost_rain1;
                break;
            case 400:
            case 499:
                iconID = R.drawable.weather_nav_light_snow1;
                break;
            case 401:
            case 408:
                iconID = R.drawable.weather_nav_moderate_snow1;
                break;
            case 402:
            case 409:
                iconID = R.drawable.weather_nav_heavy_snow1;
                break;
            case 403:
            case 410:
                iconID = R.drawable.weather_nav_storm_snow1;
                break;
            case 404:
            case 405:
            case 406:
                iconID = R.drawable.weather_nav_sleet1;
                break;
            // 407 sits among the snow codes but reuses the rain showers drawable.
            case 407:
                iconID = R.drawable.weather_nav_showers1;
                break;
            // 505 and 506 are not listed, so they fall to the default case and give the unknown
            // icon.
            case 500:
            case 501:
            case 509:
            case 510:
            case 514:
            case 515:
                iconID = R.drawable.weather_nav_fog1;
                break;
            case 502:
            case 511:
            case 512:
            case 513:
                iconID = R.drawable.weather_nav_haze1;
                break;
            case 503:
                iconID = R.drawable.weather_nav_sand_wind1;
                break;
            case 504:
                iconID = R.drawable.weather_nav_dust1;
                break;
            case 507:
                iconID = R.drawable.weather_nav_sandstorm1;
                break;
            case 508:
                iconID = R.drawable.weather_nav_huge_sandstorm1;
                break;
            case 900:
                iconID = R.drawable.weather_nav_hot1;
                break;
            case 901:
                iconID = R.drawable.weather_nav_cold1;
                break;
            // Any unlisted code lands here, including 0 (what the adapters pass for a blank code)
            // and negative values. Because this case is last, it needs no break.
            case 999:
            default:
                iconID = R.drawable.weather_nav_unkown1;
        }
        return iconID;
    }

    /**
     * Uses the same case table as getWeatherIconID, code for code, but returns the drawables
     * without the "1" suffix. Changing the grouping in one table without the other makes the same
     * code show different kinds of icon in the two sets.
     */
    public int updateWeatherIcon(int weatherCode, boolean isNight) {
        int iconID = R.drawable.weather_nav_heavy_rain;
        switch (weatherCode){
            case 100:
                iconID = R.drawable.weather_nav_sunny;
                break;
            case 101:
            case 102:
            case 103:
                if (isNight) {
                    iconID = R.drawable.weather_nav_cloudy_night;
                } else {
                    iconID = R.drawable.weather_nav_cloudy;
                }
                break;
            case 104:
                iconID = R.drawable.weather_nav_overcast;
                break;
            case 200:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
                iconID = R.drawable.weather_nav_windy;
                break;
            case 201:
                iconID = R.drawable.weather_nav_no_windy;
                break;
            case 300:
            case 301:
                iconID = R.drawable.weather_nav_showers;
                break;
            case 302:
            case 303:
                iconID = R.drawable.weather_nav_shower_thunder;
                break;
            case 304:
                iconID = R.drawable.weather_nav_shower_thunder_hail;
                break;
            case 305:
            case 309:
            case 399:
                iconID = R.drawable.weather_nav_light_rain;
                break;
            case 306:
            case 314:
                iconID = R.drawable.weather_nav_moderate_rain;
                break;
            case 307:
            case 315:
            case 308:
                iconID = R.drawable.weather_nav_heavy_rain;
                break;
            case 310:
                iconID = R.drawable.weather_nav_rainstorm;
                break;
            case 311:
            case 312:
            case 316:
            case 317:
            case 318:
                iconID = R.drawable.weather_nav_rainstorm_heavy;
                break;
            case 313:
                iconID = R.drawable.weather_nav_frost_rain;
                break;
            case 400:
            case 499:
                iconID = R.drawable.weather_nav_light_snow;
                break;
            case 401:
            case 408:
                iconID = R.drawable.weather_nav_moderate_snow;
                break;
            case 402:
            case 409:
                iconID = R.drawable.weather_nav_heavy_snow;
                break;
            case 403:
            case 410:
                iconID = R.drawable.weather_nav_storm_snow;
                break;
            case 404:
            case 405:
            case 406:
                iconID = R.drawable.weather_nav_sleet;
                break;
            case 407:
                iconID = R.drawable.weather_nav_showers;
                break;
            case 500:
            case 501:
            case 509:
            case 510:
            case 514:
            case 515:
                iconID = R.drawable.weather_nav_fog;
                break;
            case 502:
            case 511:
            case 512:
            case 513:
                iconID = R.drawable.weather_nav_haze;
                break;
            case 503:
                iconID = R.drawable.weather_nav_sand_wind;
                break;
            case 504:
                iconID = R.drawable.weather_nav_dust;
                break;
            case 507:
                iconID = R.drawable.weather_nav_sandstorm;
                break;
            case 508:
                iconID = R.drawable.weather_nav_huge_sandstorm;
                break;
            case 900:
                iconID = R.drawable.weather_nav_hot;
                break;
            case 901:
                iconID = R.drawable.weather_nav_cold;
                break;
            case 999:
            default:
                // Both 999 and any unlisted code, 0 included, return the unknown drawable of this
                // set.
                iconID = R.drawable.weather_nav_unkown;
                break;
        }
        return iconID;
    }

}

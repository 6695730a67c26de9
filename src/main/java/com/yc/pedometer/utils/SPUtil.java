package com.yc.pedometer.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.MyApplication;

/**
 * The app's settings and small saved values, kept in MMKV (MyApplication initialises it). Older
 * versions kept them in SharedPreferences: moveOldDataToMmkv brings them over.
 */
public class SPUtil {
    private static SPUtil instance;

    private static final String AGREE_PRIVACY_POLICY = "agree_privacy_policy";
    private static final String FIRST_OPEN_APP = "first_open_app";
    private static final String PERSONAGE_AGE = "personage_age";
    private static final String PERSONAGE_HEIGHT = "personage_height";
    private static final String PERSONAGE_WEIGHT = "personage_weight";
    private static final String TEMPERATURE_UNIT_STATUS = "temperature_unit_status";
    private static final String BLE_CONNECT_STATUS = "ble_connect_status";
    private static final String DEVICE_TYPE = "device_type";
    private static final String WEATHER_LAST_CITY = "weather_last_city";
    private static final String WEATHER_LAST_LEADER_CITY = "weather_last_leader_city";
    private static final String WEATHER_LAST_COUNTRY_CODE = "weather_last_country_code";
    private static final String WEATHER_LAST_COUNTRY_CHINA = "weather_last_country_china";
    private static final String WEATHER_LAST_LONGITUDE = "weather_last_longitude";
    private static final String WEATHER_LAST_LATITUDE = "weather_last_latitude";
    private static final String WEATHER_UPDATE_TIME = "weather_update_time";

    private static final String FUNCTION_LIST = "function_list_";
    private static final String LAST_CONNECT_DEVICE_ADDRESS = "last_connect_device_address";
    private static final String IMG_LOCAL_VERSION = "img_local_version";
    private static final String BLE_BATTERY_VALUE = "ble_battery_value";
    private static final String YC_PED_STEPS = "yc_ped_steps";
    private static final String YC_PED_DISTANCE = "yc_ped_distance";
    private static final String YC_PED_CALORIES = "yc_ped_calories";
    private static final String BLE_STEP_STATUS = "ble_step_status";
    private static final String KM_TYPE = "km_type";
    private static final String BAND_LANGUAGE_TYPE = "band_language_type";
    private static final String DO_NOT_DISTURB_TIME_SWITCH = "do_not_disturb_time_switch";
    private static final String END_CALL_SWITCH = "end_call_switch";
    private static final String LAST_PASS_WORD = "last_pass_word";
    private static final String SMS_REMIND_SWITCH = "sms_remind_switch";
    private static final String CONTROL_BAND_MUSIC_STATUS = "control_band_music_status";
    private static final String CONTROL_BAND_MUSIC_VOLUME = "control_band_music_volume";
    private static final String SUPPORT_DYNAMIC_STATIC = "support_dynamic_static";

    public static SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    private MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public void moveOldDataToMmkv() {
        SharedPreferences old = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        mmkv().importFromSharedPreferences(old);
        old.edit().clear().commit();
    }

    public boolean getAgreePrivacyPolicy() {
        return mmkv().decodeBool(AGREE_PRIVACY_POLICY, false);
    }

    public void setAgreePrivacyPolicy(boolean agree) {
        mmkv().encode(AGREE_PRIVACY_POLICY, agree);
    }

    public boolean getFirstOpenApp() {
        return mmkv().decodeBool(FIRST_OPEN_APP, true);
    }

    public void setFirstOpenApp(boolean firstOpen) {
        mmkv().encode(FIRST_OPEN_APP, firstOpen);
    }

    public void removePersonageAge() {
        mmkv().removeValueForKey(PERSONAGE_AGE);
    }

    public void removePersonageHeight() {
        mmkv().removeValueForKey(PERSONAGE_HEIGHT);
    }

    public void removePersonageWeight() {
        mmkv().removeValueForKey(PERSONAGE_WEIGHT);
    }

    /** 0 = Celsius, 1 = Fahrenheit. */
    public int getTemperatureUnitStatus() {
        return mmkv().decodeInt(TEMPERATURE_UNIT_STATUS, 0);
    }

    public void setTemperatureUnitStatus(int status) {
        mmkv().encode(TEMPERATURE_UNIT_STATUS, status);
    }

    public boolean getBleConnectStatus() {
        return mmkv().decodeBool(BLE_CONNECT_STATUS, false);
    }

    public void setBleConnectStatus(boolean connected) {
        mmkv().encode(BLE_CONNECT_STATUS, connected);
    }

    public int getDeviceType() {
        return mmkv().decodeInt(DEVICE_TYPE, 0);
    }

    /** The place the weather was last fetched for (a district or a city), "" when none. */
    public String getWeatherLastCity() {
        return mmkv().decodeString(WEATHER_LAST_CITY, "");
    }

    public String getWeatherLastCity2(String defaultCity) {
        return mmkv().decodeString(WEATHER_LAST_CITY, defaultCity);
    }

    public void setWeatherLastCity(String city) {
        mmkv().encode(WEATHER_LAST_CITY, city);
    }

    public String getWeatherLastLeaderCity(String defaultCity) {
        return mmkv().decodeString(WEATHER_LAST_LEADER_CITY, defaultCity);
    }

    public void setWeatherLastLeaderCity(String city) {
        mmkv().encode(WEATHER_LAST_LEADER_CITY, city);
    }

    public String getWeatherLastCountryCode() {
        return mmkv().decodeString(WEATHER_LAST_COUNTRY_CODE, "");
    }

    public void setWeatherLastCountryCode(String countryCode) {
        mmkv().encode(WEATHER_LAST_COUNTRY_CODE, countryCode);
    }

    public boolean getWeatherLastCountryChina() {
        return mmkv().decodeBool(WEATHER_LAST_COUNTRY_CHINA, true);
    }

    public void setWeatherLastCountryChina(boolean isChina) {
        mmkv().encode(WEATHER_LAST_COUNTRY_CHINA, isChina);
    }

    public long getWeatherLastLongitude() {
        return mmkv().decodeLong(WEATHER_LAST_LONGITUDE, 0);
    }

    public void setWeatherLastLongitude(long longitude) {
        mmkv().encode(WEATHER_LAST_LONGITUDE, longitude);
    }

    public long getWeatherLastLatitude() {
        return mmkv().decodeLong(WEATHER_LAST_LATITUDE, 0);
    }

    public void setWeatherLastLatitude(long latitude) {
        mmkv().encode(WEATHER_LAST_LATITUDE, latitude);
    }

    /** When the weather was last fetched, in ms; 0 = never. */
    public long getWeatherUpdateTime() {
        return mmkv().decodeLong(WEATHER_UPDATE_TIME, 0);
    }

    public void setWeatherUpdateTime(long time) {
        mmkv().encode(WEATHER_UPDATE_TIME, time);
    }

    /** The capability bits the band reported, list 1 to 7 (0 when none). */
    public int getFunctionList(int list) {
        return mmkv().decodeInt(FUNCTION_LIST + list, 0);
    }

    public void setFunctionList(int[] lists) {
        for (int i = 0; i < lists.length; i++) {
            mmkv().encode(FUNCTION_LIST + (i + 1), lists[i]);
        }
    }

    public void clearFunctionList() {
        for (int list = 1; list <= 7; list++) {
            mmkv().removeValueForKey(FUNCTION_LIST + list);
        }
    }

    /** The band last connected to, "" when none. */
    public String getLastConnectDeviceAddress() {
        return mmkv().decodeString(LAST_CONNECT_DEVICE_ADDRESS, "");
    }

    public void setLastConnectDeviceAddress(String address) {
        mmkv().encode(LAST_CONNECT_DEVICE_ADDRESS, address);
    }

    /** The band's firmware version, "0" when not read yet. */
    public String getImgLocalVersion() {
        return mmkv().decodeString(IMG_LOCAL_VERSION, "0");
    }

    public void setImgLocalVersion(String version) {
        mmkv().encode(IMG_LOCAL_VERSION, version);
    }

    public int getBleBatteryValue() {
        return mmkv().decodeInt(BLE_BATTERY_VALUE, 0);
    }

    public void setBleBatteryValue(int battery) {
        mmkv().encode(BLE_BATTERY_VALUE, battery);
    }

    /** Today's steps, distance (km) and calories (kcal) as the band last reported them. */
    public int getYcPedSteps() {
        return mmkv().decodeInt(YC_PED_STEPS, 0);
    }

    public void setYcPedSteps(int steps) {
        mmkv().encode(YC_PED_STEPS, steps);
    }

    public float getYcPedDistance() {
        return mmkv().decodeFloat(YC_PED_DISTANCE, 0);
    }

    public void setYcPedDistance(float distance) {
        mmkv().encode(YC_PED_DISTANCE, distance);
    }

    public float getYcPedCalories() {
        return mmkv().decodeFloat(YC_PED_CALORIES, 0);
    }

    public void setYcPedCalories(float calories) {
        mmkv().encode(YC_PED_CALORIES, calories);
    }

    /** Whether the band counted steps since the last step sync, as it last answered. */
    public boolean getBleStepStatus() {
        return mmkv().decodeBool(BLE_STEP_STATUS, false);
    }

    public void setBleStepStatus(boolean hasNewSteps) {
        mmkv().encode(BLE_STEP_STATUS, hasNewSteps);
    }

    /** Height in cm (170 until set). */
    public int getPersonageHeight() {
        return mmkv().decodeInt(PERSONAGE_HEIGHT, 170);
    }

    /** Weight in kg (60 until set). */
    public int getPersonageWeight() {
        return mmkv().decodeInt(PERSONAGE_WEIGHT, 60);
    }

    /** Metric units (the default) rather than miles. */
    public boolean isKmType() {
        return mmkv().decodeBool(KM_TYPE, true);
    }

    public int getBandLanguageType() {
        return mmkv().decodeInt(BAND_LANGUAGE_TYPE, 0);
    }

    public boolean getDoNotDisturbTimeSwitch() {
        return mmkv().decodeBool(DO_NOT_DISTURB_TIME_SWITCH, false);
    }

    public boolean getEndCallSwitch() {
        return mmkv().decodeBool(END_CALL_SWITCH, false);
    }

    public void setEndCallSwitch(boolean open) {
        mmkv().encode(END_CALL_SWITCH, open);
    }

    /** The password last typed for the band ("1234" until then). */
    public String getLastPassWord() {
        return mmkv().decodeString(LAST_PASS_WORD, "1234");
    }

    public void setLastPassWord(String passWord) {
        mmkv().encode(LAST_PASS_WORD, passWord);
    }

    public boolean getSmsRemindSwitch() {
        return mmkv().decodeBool(SMS_REMIND_SWITCH, false);
    }

    public void setSmsRemindSwitch(boolean open) {
        mmkv().encode(SMS_REMIND_SWITCH, open);
    }

    /** 1 playing, 2 paused, as last sent to the band. */
    public int getControlBandMusicStatus() {
        return mmkv().decodeInt(CONTROL_BAND_MUSIC_STATUS, 0);
    }

    public void setControlBandMusicStatus(int status) {
        mmkv().encode(CONTROL_BAND_MUSIC_STATUS, status);
    }

    public int getControlBandMusicVolume() {
        return mmkv().decodeInt(CONTROL_BAND_MUSIC_VOLUME, 0);
    }

    public void setControlBandMusicVolume(int percent) {
        mmkv().encode(CONTROL_BAND_MUSIC_VOLUME, percent);
    }

    /** Whether the band measures dynamic and static rate (found while searching for it). */
    public boolean getSupportDynamicStatic() {
        return mmkv().decodeBool(SUPPORT_DYNAMIC_STATIC, false);
    }

    public void setSupportDynamicStatic(boolean support) {
        mmkv().encode(SUPPORT_DYNAMIC_STATIC, support);
    }
}

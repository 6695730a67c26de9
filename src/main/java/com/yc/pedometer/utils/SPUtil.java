/*
 * Keeps the app's settings, band state, sign-in data and upload bookkeeping as key-value pairs in
 * the default MMKV store, with one getter and usually a setter per key. Each method fetches the
 * default store anew and reads, writes or removes a single key, so SPUtil holds no state of its
 * own beyond the lazily made singleton. A getter passes its own default, which is what callers see
 * until the key is written or after it is removed. Some keys are built from a prefix plus a
 * number, an address or an app name. PushMessageUtil and QuickSwitchUtils test their bit masks
 * against words stored here.
 */
package com.yc.pedometer.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.sports.entity.DefaultValue;

/**
 * The app's settings and small saved values, kept in MMKV (MyApplication initialises it). Older
 * versions kept them in SharedPreferences: moveOldDataToMmkv brings them over.
 */
public class SPUtil {
    /**
     * The one shared instance, created by getInstance on first use; it carries no data, since
     * every value lives in MMKV.
     */
    private static SPUtil instance;

    /**
     * Each string constant is the stored name of one value; renaming one leaves what was saved
     * under the old name unread, and its getter falls back to its default.
     */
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

    /**
     * A prefix, not a whole key: the list number is appended, so list 3 is kept under
     * "function_list_3".
     */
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

    /**
     * Created on the first call and returned on every later one; nothing is loaded here, since
     * each method reaches MMKV on its own.
     */
    public static SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    /**
     * Asked for on every call rather than kept in a field, so MMKV must already be initialised
     * before any getter or setter runs.
     */
    private MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public void moveOldDataToMmkv() {
        // The app's default SharedPreferences file, as PreferenceManager gives it for the
        // application context.
        SharedPreferences old = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        // Copies every entry into MMKV under the same key; where MMKV already holds that key, the
        // imported value replaces it.
        mmkv().importFromSharedPreferences(old);
        // Cleared only after the copy, and with the blocking commit, so a later call finds nothing
        // to import and cannot write old values over newer MMKV ones; clearing first would lose
        // the data.
        old.edit().clear().commit();
    }

    public boolean getAgreePrivacyPolicy() {
        return mmkv().decodeBool(AGREE_PRIVACY_POLICY, false);
    }

    public void setAgreePrivacyPolicy(boolean agree) {
        mmkv().encode(AGREE_PRIVACY_POLICY, agree);
    }

    public boolean getFirstOpenApp() {
        // True until setFirstOpenApp(false) is stored.
        return mmkv().decodeBool(FIRST_OPEN_APP, true);
    }

    public void setFirstOpenApp(boolean firstOpen) {
        mmkv().encode(FIRST_OPEN_APP, firstOpen);
    }

    public void removePersonageAge() {
        // Removing a key brings back its getter's default: afterwards getPersonageAge returns 20,
        // and after the two removals below height reads 170 and weight 60.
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
        // The setter stores any int as given; nothing here limits the value to 0 or 1.
        return mmkv().decodeInt(TEMPERATURE_UNIT_STATUS, 0);
    }

    public void setTemperatureUnitStatus(int status) {
        mmkv().encode(TEMPERATURE_UNIT_STATUS, status);
    }

    public boolean getBleConnectStatus() {
        // The connection state as last saved; false both when disconnected and when never saved.
        return mmkv().decodeBool(BLE_CONNECT_STATUS, false);
    }

    public void setBleConnectStatus(boolean connected) {
        mmkv().encode(BLE_CONNECT_STATUS, connected);
    }

    public int getDeviceType() {
        // 0 until setDeviceType stores another type; the blood pressure values further down belong
        // to type 1.
        return mmkv().decodeInt(DEVICE_TYPE, 0);
    }

    /** The place the weather was last fetched for (a district or a city), "" when none. */
    public String getWeatherLastCity() {
        return mmkv().decodeString(WEATHER_LAST_CITY, "");
    }

    public String getWeatherLastCity2(String defaultCity) {
        // Reads the same key as getWeatherLastCity; only the fallback differs, and the caller
        // chooses it for when no city was saved.
        return mmkv().decodeString(WEATHER_LAST_CITY, defaultCity);
    }

    public void setWeatherLastCity(String city) {
        mmkv().encode(WEATHER_LAST_CITY, city);
    }

    public String getWeatherLastLeaderCity(String defaultCity) {
        // The caller's defaultCity is returned while nothing is saved under this key.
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
        // True when nothing has been saved under this key.
        return mmkv().decodeBool(WEATHER_LAST_COUNTRY_CHINA, true);
    }

    public void setWeatherLastCountryChina(boolean isChina) {
        mmkv().encode(WEATHER_LAST_COUNTRY_CHINA, isChina);
    }

    /** In degrees: the double is kept exactly, stored as its bits. */
    public double getWeatherLastLongitude() {
        // The long is turned back into the same double bit for bit, so 113.25 saved by the setter
        // returns 113.25 exactly; with nothing saved the bits are 0, which reads as 0.0 degrees,
        // the same as a real 0.0.
        return Double.longBitsToDouble(mmkv().decodeLong(WEATHER_LAST_LONGITUDE, 0));
    }

    public void setWeatherLastLongitude(double longitude) {
        // Written as a long, so it has to be read back with decodeLong, as the getter does; MMKV
        // keeps no type with the value.
        mmkv().encode(WEATHER_LAST_LONGITUDE, Double.doubleToLongBits(longitude));
    }

    public double getWeatherLastLatitude() {
        // Same bit-for-bit storage as the longitude, under its own key.
        return Double.longBitsToDouble(mmkv().decodeLong(WEATHER_LAST_LATITUDE, 0));
    }

    public void setWeatherLastLatitude(double latitude) {
        mmkv().encode(WEATHER_LAST_LATITUDE, Double.doubleToLongBits(latitude));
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
        // The list number is appended to the prefix: getFunctionList(1) reads "function_list_1"; a
        // list never stored reads 0, so none of its bits count as set.
        return mmkv().decodeInt(FUNCTION_LIST + list, 0);
    }

    public void setFunctionList(int[] lists) {
        // Array index i is stored as list i + 1, so lists[0] becomes list 1; keys past the array's
        // length keep what was stored before, e.g. three entries write lists 1 to 3 and leave 4 to
        // 7 as they were.
        for (int i = 0; i < lists.length; i++) {
            mmkv().encode(FUNCTION_LIST + (i + 1), lists[i]);
        }
    }

    public void clearFunctionList() {
        // Removes lists 1 to 7 by name, after which getFunctionList returns 0 for each; a list 8,
        // written when setFunctionList gets more than seven entries, is left in place.
        for (int list = 1; list <= 7; list++) {
            mmkv().removeValueForKey(FUNCTION_LIST + list);
        }
    }

    /** The band last connected to, "" when none. */
    public String getLastConnectDeviceAddress() {
        // An empty string, not null, when no band has been saved.
        return mmkv().decodeString(LAST_CONNECT_DEVICE_ADDRESS, "");
    }

    public void setLastConnectDeviceAddress(String address) {
        mmkv().encode(LAST_CONNECT_DEVICE_ADDRESS, address);
    }

    /** The band's firmware version, "0" when not read yet. */
    public String getImgLocalVersion() {
        // Its default "0" differs from getImgLocalVersion2's "", so each version has its own
        // marker for "not read yet".
        return mmkv().decodeString(IMG_LOCAL_VERSION, "0");
    }

    public void setImgLocalVersion(String version) {
        mmkv().encode(IMG_LOCAL_VERSION, version);
    }

    /** The band's full firmware version as the band SDK stores it, "" when not read yet. */
    public String getImgLocalVersion2() {
        // A literal key rather than a constant; whatever writes this value must use exactly the
        // same string.
        return mmkv().decodeString("img_local_version2", "");
    }

    /** Whether the band service is started again after the app's process ends. */
    public void setExitRestartService(boolean restart) {
        // Stored under the literal key "exit_restart_service".
        mmkv().encode("exit_restart_service", restart);
    }

    public int getBleBatteryValue() {
        // 0 until a battery level is first saved.
        return mmkv().decodeInt(BLE_BATTERY_VALUE, 0);
    }

    public void setBleBatteryValue(int battery) {
        mmkv().encode(BLE_BATTERY_VALUE, battery);
    }

    /** Today's steps, distance (km) and calories (kcal) as the band last reported them. */
    public int getYcPedSteps() {
        // The three values have separate keys; steps are an int, distance and calories floats,
        // each read with the decode call of its own type.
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
        // False both when the band said there were no new steps and when nothing was saved yet.
        return mmkv().decodeBool(BLE_STEP_STATUS, false);
    }

    public void setBleStepStatus(boolean hasNewSteps) {
        mmkv().encode(BLE_STEP_STATUS, hasNewSteps);
    }

    /** Height in cm (170 until set). */
    public int getPersonageHeight() {
        // The default applies again after removePersonageHeight.
        return mmkv().decodeInt(PERSONAGE_HEIGHT, 170);
    }

    /** Weight in kg (60 until set). */
    public int getPersonageWeight() {
        return mmkv().decodeInt(PERSONAGE_WEIGHT, 60);
    }

    /** Metric units (the default) rather than miles. */
    public boolean isKmType() {
        // True when nothing is saved, so a fresh install shows kilometres.
        return mmkv().decodeBool(KM_TYPE, true);
    }

    public int getBandLanguageType() {
        // 0 until a language type is saved.
        return mmkv().decodeInt(BAND_LANGUAGE_TYPE, 0);
    }

    public boolean getDoNotDisturbTimeSwitch() {
        // Off unless saved; the message and motor do-not-disturb switches further down keep their
        // own keys.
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
        // Replaced by each setLastPassWord call; the default above is returned only while the key
        // is missing.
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
        // 0 until a status is saved, which is neither of the two states above.
        return mmkv().decodeInt(CONTROL_BAND_MUSIC_STATUS, 0);
    }

    public void setControlBandMusicStatus(int status) {
        mmkv().encode(CONTROL_BAND_MUSIC_STATUS, status);
    }

    public int getControlBandMusicVolume() {
        // Stored as given, 0 until set; no range is checked here.
        return mmkv().decodeInt(CONTROL_BAND_MUSIC_VOLUME, 0);
    }

    public void setControlBandMusicVolume(int percent) {
        mmkv().encode(CONTROL_BAND_MUSIC_VOLUME, percent);
    }

    /** Whether the band measures dynamic and static rate (found while searching for it). */
    public boolean getSupportDynamicStatic() {
        // Off until a band search saves true.
        return mmkv().decodeBool(SUPPORT_DYNAMIC_STATIC, false);
    }

    public void setSupportDynamicStatic(boolean support) {
        mmkv().encode(SUPPORT_DYNAMIC_STATIC, support);
    }

    /** The kind of device the user binds: 0 a band. */
    public int getBindDeviceType() {
        // A literal key repeated in the setter below; the two strings must stay equal or the saved
        // type is never read back.
        return mmkv().decodeInt("bind_device_type", 0);
    }

    public void setBindDeviceType(int type) {
        mmkv().encode("bind_device_type", type);
    }

    /** 1 once a band is bound (connected from the device search), else 0. */
    public int getBindDeviceStatus() {
        // 0 until a status is saved; any int given to the setter is kept as is.
        return mmkv().decodeInt("bind_device_status", 0);
    }

    public void setBindDeviceStatus(int status) {
        mmkv().encode("bind_device_status", status);
    }

    /** The patch version of an RK band, "" when none. */
    public String getPathLocalVersion() {
        // "" until a patch version is saved.
        return mmkv().decodeString("path_local_version", "");
    }

    public void setAlreadyDownloadFirmware(boolean downloaded) {
        // Stored under the literal key "already_download_firmware".
        mmkv().encode("already_download_firmware", downloaded);
    }

    /** Where the downloaded firmware image is kept. */
    public String getImgDownloadPath() {
        // "" until a path is saved.
        return mmkv().decodeString("img_download_path", "");
    }

    public void setImgDownloadPath(String path) {
        mmkv().encode("img_download_path", path);
    }

    /** How the user signed in: -1 not signed in (the visitor), else the sign-in type (0 QQ, 1 WeChat, ... 6 e-mail). */
    public int getLoginStatus() {
        // The default is -1 rather than 0 because 0 is itself a sign-in type.
        return mmkv().decodeInt("login_status", -1);
    }

    public String getOpenID() {
        // The open id and the token read "" until setOpenID and setToken store them.
        return mmkv().decodeString("open_id", "");
    }

    public String getToken() {
        return mmkv().decodeString("access_token", "");
    }

    public String getLoginEmailAddress() {
        // Both read "" while nothing is saved under their keys.
        return mmkv().decodeString("login_email_address", "");
    }

    public String getLoginEmailCaptcha() {
        return mmkv().decodeString("login_email_captcha", "");
    }

    /** The day's step goal (8000 until the user sets one). */
    public int getTodayStepsTargetInt() {
        // 8000 steps while nothing is saved; getTodayStepsTarget reads the same key and returns it
        // as text.
        return mmkv().decodeInt("today_steps_target_int", 8000);
    }

    /** Data upload: the last day (yyyyMMdd) the server has of each kind, "" before the first upload. */
    public String getUploadStepDate() {
        // Each kind of data has its own date key and, for most kinds, its own data key, so
        // uploading one kind never changes another's bookkeeping.
        return mmkv().decodeString("upload_step_date", "");
    }

    public void setUploadStepDate(String date) {
        mmkv().encode("upload_step_date", date);
    }

    /** Data upload: the last payload of each kind the server accepted, so equal data is not sent again. */
    public String getUploadStepData() {
        // Compared as whole strings: only an exactly equal payload counts as already sent.
        return mmkv().decodeString("upload_step_data", "");
    }

    public void setUploadStepData(String data) {
        mmkv().encode("upload_step_data", data);
    }

    public String getUploadSleepDate() {
        // The sleep upload pair, same pattern as the step one.
        return mmkv().decodeString("upload_sleep_date", "");
    }

    public void setUploadSleepDate(String date) {
        mmkv().encode("upload_sleep_date", date);
    }

    public String getUploadSleepData() {
        return mmkv().decodeString("upload_sleep_data", "");
    }

    public void setUploadSleepData(String data) {
        mmkv().encode("upload_sleep_data", data);
    }

    public String getUploadSkipDate() {
        // The skip upload pair, same pattern as above.
        return mmkv().decodeString("upload_skip_date", "");
    }

    public void setUploadSkipDate(String date) {
        mmkv().encode("upload_skip_date", date);
    }

    public String getUploadSkipData() {
        return mmkv().decodeString("upload_skip_data", "");
    }

    public void setUploadSkipData(String data) {
        mmkv().encode("upload_skip_data", data);
    }

    public String getUploadMultipleSportsDate() {
        return mmkv().decodeString("upload_multiple_sports_date", "");
    }

    public void setUploadMultipleSportsDate(String date) {
        mmkv().encode("upload_multiple_sports_date", date);
    }

    /**
     * The oxygen, run, walk, ride and three ball dates all read "" until written; the ball dates
     * are three separate keys.
     */
    public String getUploadOxygenDate() {
        return mmkv().decodeString("upload_oxygen_date", "");
    }

    public String getUploadRunStepDate() {
        return mmkv().decodeString("upload_run_step_date", "");
    }

    public String getUploadWalkStepDate() {
        return mmkv().decodeString("upload_walk_step_date", "");
    }

    public String getUploadRideDate() {
        return mmkv().decodeString("upload_ride_date", "");
    }

    public String getUploadBallDate1() {
        return mmkv().decodeString("upload_ball_date_1", "");
    }

    public String getUploadBallDate2() {
        return mmkv().decodeString("upload_ball_date_2", "");
    }

    public String getUploadBallDate3() {
        return mmkv().decodeString("upload_ball_date_3", "");
    }

    /** The link the QR code screen shows, as the server gave it. */
    public String getQrcodeUrl() {
        // "" until the server's link is saved.
        return mmkv().decodeString("qrcode_url", "");
    }

    public void setQrcodeUrl(String url) {
        mmkv().encode("qrcode_url", url);
    }

    /** The app's own do-not-disturb for messages: nothing is pushed to the band while it is on. */
    public boolean getDoNotDisturbMessageSwitch() {
        // Off while nothing is saved, so pushes reach the band unless the user turns this on.
        return mmkv().decodeBool("do_not_disturb_message_switch", false);
    }

    /** The texts of the last QQ, WeChat and other-app message, read by the band link when pushing. */
    public String getQqContent() {
        // Each app's last text has its own key and is replaced on every save; "" until the first
        // message.
        return mmkv().decodeString("qq_content", "");
    }

    public void setQqContent(String content) {
        mmkv().encode("qq_content", content);
    }

    public String getWechatContent() {
        return mmkv().decodeString("wechat_content", "");
    }

    public void setWechatContent(String content) {
        mmkv().encode("wechat_content", content);
    }

    public String getOtherAppContent() {
        return mmkv().decodeString("other_app_content", "");
    }

    public void setOtherAppContent(String content) {
        mmkv().encode("other_app_content", content);
    }

    /** Which app pushes the band shows (bit masks, see PushMessageUtil). */
    public int getPushMessageDisplay1() {
        // With PushMessageUtil: a saved word of 0x90 passes mask 0x10 and mask 0x80, and mask 0x90
        // passes only because both bits are set; with nothing saved the word is 0 and every
        // non-zero mask fails.
        return mmkv().decodeInt("push_message_display1", 0);
    }

    public void setPushMessageDisplay1(int display) {
        mmkv().encode("push_message_display1", display);
    }

    public int getPushMessageDisplay2() {
        // The second word, read by isPushMessageDisplay2; it is stored under its own key, apart
        // from the first.
        return mmkv().decodeInt("push_message_display2", 0);
    }

    public void setPushMessageDisplay2(int display) {
        mmkv().encode("push_message_display2", display);
    }

    /** The functions the band lets the user switch on itself (QuickSwitchUtils' masks). */
    public int getQuickSwitchSupportList() {
        // With nothing saved this is 0, so isSupportQuickSwitchList returns false for every
        // non-zero mask until the band's list is stored.
        return mmkv().decodeInt("quick_switch_support_list", 0);
    }

    public void setQuickSwitchSupportList(int list) {
        mmkv().encode("quick_switch_support_list", list);
    }

    public boolean getCallRemindSwitch() {
        // Off until set; the delayed reminder below has its own switch and time.
        return mmkv().decodeBool("call_remind_switch", false);
    }

    public void setCallRemindSwitch(boolean open) {
        mmkv().encode("call_remind_switch", open);
    }

    public boolean getCallDelayRemindSwitch() {
        return mmkv().decodeBool("call_delay_remind_switch", false);
    }

    public void setCallDelayRemindSwitch(boolean open) {
        mmkv().encode("call_delay_remind_switch", open);
    }

    /** Seconds a call rings before the band is told (3 until set). */
    public int getCallDelayRemindTime() {
        // 3 seconds while nothing is saved; the setter stores any int without a range check.
        return mmkv().decodeInt("call_delay_remind_time", 3);
    }

    public void setCallDelayRemindTime(int seconds) {
        mmkv().encode("call_delay_remind_time", seconds);
    }

    /** Each app's push switch, stored as "remind_switch_" + the app. */
    private boolean getRemindSwitch(String app) {
        // The app name is appended to the prefix, e.g. "whatsapp" reads "remind_switch_whatsapp";
        // every app is off until its switch is saved.
        return mmkv().decodeBool("remind_switch_" + app, false);
    }

    public boolean getQQRemindSwitch() {
        // Each getter below only fixes the app name; it must pass the same string as its setter,
        // e.g. "kakao_talk" in both, or the saved switch is never read.
        return getRemindSwitch("qq");
    }

    public boolean getWechatRemindSwitch() {
        return getRemindSwitch("wechat");
    }

    public boolean getFacebookRemindSwitch() {
        return getRemindSwitch("facebook");
    }

    public boolean getFacebookMessengerRemindSwitch() {
        return getRemindSwitch("facebook_messenger");
    }

    public boolean getTwitterRemindSwitch() {
        return getRemindSwitch("twitter");
    }

    public boolean getWhatsappRemindSwitch() {
        return getRemindSwitch("whatsapp");
    }

    public boolean getLineRemindSwitch() {
        return getRemindSwitch("line");
    }

    public boolean getSkypeRemindSwitch() {
        return getRemindSwitch("skype");
    }

    public boolean getHangoutsRemindSwitch() {
        return getRemindSwitch("hangouts");
    }

    public boolean getLinkedinRemindSwitch() {
        return getRemindSwitch("linkedin");
    }

    public boolean getInstagramRemindSwitch() {
        return getRemindSwitch("instagram");
    }

    public boolean getViberRemindSwitch() {
        return getRemindSwitch("viber");
    }

    public boolean getKakaoTalkRemindSwitch() {
        return getRemindSwitch("kakao_talk");
    }

    public boolean getVkontakteRemindSwitch() {
        return getRemindSwitch("vkontakte");
    }

    public boolean getSnapchatRemindSwitch() {
        return getRemindSwitch("snapchat");
    }

    public boolean getGooglePlusRemindSwitch() {
        return getRemindSwitch("google_plus");
    }

    public boolean getGmailRemindSwitch() {
        return getRemindSwitch("gmail");
    }

    public boolean getFlickrRemindSwitch() {
        return getRemindSwitch("flickr");
    }

    public boolean getTumblrRemindSwitch() {
        return getRemindSwitch("tumblr");
    }

    public boolean getPinterestRemindSwitch() {
        return getRemindSwitch("pinterest");
    }

    public boolean getYoutubeRemindSwitch() {
        return getRemindSwitch("youtube");
    }

    public boolean getTelegramRemindSwitch() {
        return getRemindSwitch("telegram");
    }

    private void setRemindSwitch(String app, boolean open) {
        // Writes the key getRemindSwitch reads, "remind_switch_" followed by the app name.
        mmkv().encode("remind_switch_" + app, open);
    }

    public void setQQRemindSwitch(boolean open) {
        // The 22 setters below match the 22 getters above name for name.
        setRemindSwitch("qq", open);
    }

    public void setWechatRemindSwitch(boolean open) {
        setRemindSwitch("wechat", open);
    }

    public void setFacebookRemindSwitch(boolean open) {
        setRemindSwitch("facebook", open);
    }

    public void setFacebookMessengerRemindSwitch(boolean open) {
        setRemindSwitch("facebook_messenger", open);
    }

    public void setTwitterRemindSwitch(boolean open) {
        setRemindSwitch("twitter", open);
    }

    public void setWhatsappRemindSwitch(boolean open) {
        setRemindSwitch("whatsapp", open);
    }

    public void setLineRemindSwitch(boolean open) {
        setRemindSwitch("line", open);
    }

    public void setSkypeRemindSwitch(boolean open) {
        setRemindSwitch("skype", open);
    }

    public void setHangoutsRemindSwitch(boolean open) {
        setRemindSwitch("hangouts", open);
    }

    public void setLinkedinRemindSwitch(boolean open) {
        setRemindSwitch("linkedin", open);
    }

    public void setInstagramRemindSwitch(boolean open) {
        setRemindSwitch("instagram", open);
    }

    public void setViberRemindSwitch(boolean open) {
        setRemindSwitch("viber", open);
    }

    public void setKakaoTalkRemindSwitch(boolean open) {
        setRemindSwitch("kakao_talk", open);
    }

    public void setVkontakteRemindSwitch(boolean open) {
        setRemindSwitch("vkontakte", open);
    }

    public void setSnapchatRemindSwitch(boolean open) {
        setRemindSwitch("snapchat", open);
    }

    public void setGooglePlusRemindSwitch(boolean open) {
        setRemindSwitch("google_plus", open);
    }

    public void setGmailRemindSwitch(boolean open) {
        setRemindSwitch("gmail", open);
    }

    public void setFlickrRemindSwitch(boolean open) {
        setRemindSwitch("flickr", open);
    }

    public void setTumblrRemindSwitch(boolean open) {
        setRemindSwitch("tumblr", open);
    }

    public void setPinterestRemindSwitch(boolean open) {
        setRemindSwitch("pinterest", open);
    }

    public void setYoutubeRemindSwitch(boolean open) {
        setRemindSwitch("youtube", open);
    }

    public void setTelegramRemindSwitch(boolean open) {
        setRemindSwitch("telegram", open);
    }

    /** The sports shown as pages of the sport tab: ids joined by "-" ("0-8-1" until chosen; "" goes back to it). */
    public String getSelectedSport() {
        // DefaultValue.SelectedPage is also the fallback decodeString uses when the key is
        // missing.
        String selected = mmkv().decodeString("selected_sport", DefaultValue.SelectedPage);
        // TextUtils.isEmpty catches null as well as "", so either one turns into the default.
        return TextUtils.isEmpty(selected) ? DefaultValue.SelectedPage : selected;
    }

    public void setSelectedSport(String selected) {
        // Stored as given; neither the ids nor the "-" separators are checked here.
        mmkv().encode("selected_sport", selected);
    }

    /** The sports the band offers, ids joined by "-", "" when it has not told. */
    public String getSupSport() {
        // "" while the band has not reported its sports.
        return mmkv().decodeString("sup_sport", "");
    }

    public void setSupSport(String sports) {
        mmkv().encode("sup_sport", sports);
    }

    /** Heart rate: a band with dynamic and static rate, or with the 24-hour rate. */
    public boolean isSupportHeartFunction() {
        // Short-circuits: when getSupportDynamicStatic is true, GetFunctionList is not consulted;
        // otherwise the answer rests on that second-list bit alone.
        return getSupportDynamicStatic() || GetFunctionList.isSupportFunction_Second(16384);
    }

    /** The heart rate alarm while doing sport (on until turned off). */
    public boolean enableHeartYujing() {
        // The default comes from DefaultValue.HeartAlarm, so changing that constant changes what
        // every install without a saved value sees.
        return mmkv().decodeBool("enable_heart_yujing", DefaultValue.HeartAlarm);
    }

    public void setEnableHeartYuJing(boolean enable) {
        mmkv().encode("enable_heart_yujing", enable);
    }

    /** The alarm's heart rate, bpm. */
    public int getHeartYujingValue() {
        // Falls back to DefaultValue.HeartAlarmValue; a saved value is returned as is, without a
        // range check.
        return mmkv().decodeInt("heart_yujing_value", DefaultValue.HeartAlarmValue);
    }

    public void setHeartYujingValue(int value) {
        mmkv().encode("heart_yujing_value", value);
    }

    /** Map sports use the AMap screen (the default) rather than the Google map one. */
    public boolean getEnableUseAdmap() {
        // Falls back to DefaultValue.UseAdMap while nothing is saved.
        return mmkv().decodeBool("enable_use_admap", DefaultValue.UseAdMap);
    }

    /** The home cards and whether each shows; by default every card is listed and only sleep shows. */
    public String getHomeItemManageJson() {
        // Seven cards, ids 0 to 6, each with a status; status 1 marks a card that shows, and only
        // id 2 has it in this default.
        return mmkv().decodeString("home_item_manage_json",
                "[{\"id\":0,\"status\":0},{\"id\":1,\"status\":0},{\"id\":2,\"status\":1},{\"id\":3,\"status\":0},"
                        + "{\"id\":4,\"status\":0},{\"id\":5,\"status\":0},{\"id\":6,\"status\":0}]");
    }

    public void setHomeItemManageJson(String json) {
        // Stored without parsing, so a malformed string only shows up in the code that reads it
        // back.
        mmkv().encode("home_item_manage_json", json);
    }

    /** Whether the home cards were ever chosen or built for a band. */
    public boolean containsHomeItemManageJson() {
        // Tells a saved list from the default: after saving exactly the default text, the getter
        // returns the same string, but this returns true.
        return mmkv().containsKey("home_item_manage_json");
    }

    /** The band's 24-hour heart rate of today: average, highest and lowest (0 = none). */
    public int get24HRAverageValue() {
        // The average, highest and lowest each have their own key and read 0 before a value is
        // saved.
        return mmkv().decodeInt("24hr_average_value", 0);
    }

    public int get24HRMaxValue() {
        return mmkv().decodeInt("24hr_max_value", 0);
    }

    public int get24HRMinValue() {
        return mmkv().decodeInt("24hr_min_value", 0);
    }

    /** The UV level the band last measured, 1..5 (0 = none). */
    public int getBleUvValue() {
        // 0 while nothing is saved, below the 1..5 range above.
        return mmkv().decodeInt("ble_uv_value", 0);
    }

    /** Whether the band's function list was read from its password characteristic (0 = not yet). */
    public int getCharacterisicFunctionList1() {
        // An int flag, 0 until another value is saved.
        return mmkv().decodeInt("characterisic_function_list1", 0);
    }

    /** True until the home page has been opened once. */
    public boolean getFirstOpenMain() {
        // Stays true until setFirstOpenMain(false) is stored.
        return mmkv().decodeBool("first_open_main", true);
    }

    public void setFirstOpenMain(boolean first) {
        mmkv().encode("first_open_main", first);
    }

    /** Whether all of today's data has been synced from the band. */
    public boolean getHasSyncAllData() {
        // False while nothing is saved.
        return mmkv().decodeBool("has_sync_all_data", false);
    }

    /** The day of the year the app was last opened on. */
    public int getLastDayNumber() {
        // 0 is no day of the year, which runs from 1 to 366, so with nothing saved it never equals
        // today.
        return mmkv().decodeInt("last_day_number", 0);
    }

    public void setLastDayNumber(int day) {
        mmkv().encode("last_day_number", day);
    }

    /** The day (yyyyMMdd) the app was last opened on. */
    public String getLastOpenAppDate() {
        // "" until a date is saved.
        return mmkv().decodeString("last_open_app_date", "");
    }

    public void setLastOpenAppDate(String date) {
        mmkv().encode("last_open_app_date", date);
    }

    public int getPersonageAge() {
        // 20 until an age is saved, and again after removePersonageAge.
        return mmkv().decodeInt(PERSONAGE_AGE, 20);
    }

    /** 1 = male, 0 = female. */
    public int getPersonageGender() {
        // Defaults to 1, male, while nothing is saved.
        return mmkv().decodeInt("personage_gender", 1);
    }

    /** The day's step goal as text. */
    public String getTodayStepsTarget() {
        // Converts the int goal, e.g. 8000 becomes "8000"; reading the same key keeps the text and
        // the number in step.
        return String.valueOf(getTodayStepsTargetInt());
    }

    /** Whether the user gave the band at that address a name of their own (getConnectDeviceName). */
    public boolean getCustomDeviceNameStatus(String address) {
        // One key per address, "custom_device_name_status_" followed by the address; a band never
        // renamed reads false.
        return mmkv().decodeBool("custom_device_name_status_" + address, false);
    }

    /** The name of the connected band, or defaultName when none was kept. */
    public String getConnectDeviceName(String defaultName) {
        // One key for every band, unlike the per-address status above; the caller's defaultName is
        // returned while nothing is saved.
        return mmkv().decodeString("connect_device_name", defaultName);
    }

    public void setDeviceType(int type) {
        // Writes the key getDeviceType reads.
        mmkv().encode(DEVICE_TYPE, type);
    }

    /** The battery level (1 to 6) of the blood pressure device (device type 1). */
    public int getBleCustomBloodBbattery() {
        // 0 while nothing is saved, below the 1..6 range above.
        return mmkv().decodeInt("ble_custom_blood_battery", 0);
    }

    public boolean getSittingRemindSwitch() {
        // These band switches each read false until a value is saved under their own key.
        return mmkv().decodeBool("sitting_remind_switch", false);
    }

    public boolean getRaiseHandBrightScreenSwitch() {
        return mmkv().decodeBool("raise_hand_bright_screen_switch", false);
    }

    public boolean getDoNotDisturbMotorSwitch() {
        return mmkv().decodeBool("do_not_disturb_motor_switch", false);
    }

    public boolean getRate24HourSwitch() {
        return mmkv().decodeBool("rate_24_hour_switch", false);
    }

    public boolean getTemperatureAutoSwitch() {
        return mmkv().decodeBool("temperature_auto_switch", false);
    }

    public boolean getOxygenAutoSwitch() {
        return mmkv().decodeBool("oxygen_auto_switch", false);
    }

    /** The languages the band shows (five lists of bits). */
    public void setBandLanguageDisplay1(int display) {
        // Five separate keys, display1 to display5, each holding one word of bits.
        mmkv().encode("band_language_display1", display);
    }

    public void setBandLanguageDisplay2(int display) {
        mmkv().encode("band_language_display2", display);
    }

    public void setBandLanguageDisplay3(int display) {
        mmkv().encode("band_language_display3", display);
    }

    public void setBandLanguageDisplay4(int display) {
        mmkv().encode("band_language_display4", display);
    }

    public void setBandLanguageDisplay5(int display) {
        mmkv().encode("band_language_display5", display);
    }

    public void removeBodyConfirmNoLongerRemind() {
        // Removing the key rather than writing false brings back whatever default its getter
        // passes.
        mmkv().removeValueForKey("body_confirm_no_longer_remind");
    }

    public void setShowPhysiological(boolean show) {
        mmkv().encode("show_physiological", show);
    }

    public void setFirstOpenPhysiological(boolean firstOpen) {
        mmkv().encode("first_open_physiological", firstOpen);
    }

    public void setPhysiologicalSwitch(boolean open) {
        mmkv().encode("physiological_switch", open);
    }

    public void removeHomeItemManageJson() {
        // Afterwards getHomeItemManageJson returns the default list again and
        // containsHomeItemManageJson returns false.
        mmkv().removeValueForKey("home_item_manage_json");
    }

    /** The four timed blood pressure tests (device type 1): on or off, hour and minute. */
    public boolean getBpTimedTestSwitch1() {
        // Each of the four tests has its own switch, hour and minute key, numbered 1 to 4; every
        // switch is off until saved.
        return mmkv().decodeBool("bp_timed_test_switch1", false);
    }

    public void setBpTimedTestSwitch1(boolean open) {
        mmkv().encode("bp_timed_test_switch1", open);
    }

    public boolean getBpTimedTestSwitch2() {
        return mmkv().decodeBool("bp_timed_test_switch2", false);
    }

    public void setBpTimedTestSwitch2(boolean open) {
        mmkv().encode("bp_timed_test_switch2", open);
    }

    public boolean getBpTimedTestSwitch3() {
        return mmkv().decodeBool("bp_timed_test_switch3", false);
    }

    public void setBpTimedTestSwitch3(boolean open) {
        mmkv().encode("bp_timed_test_switch3", open);
    }

    public boolean getBpTimedTestSwitch4() {
        return mmkv().decodeBool("bp_timed_test_switch4", false);
    }

    public void setBpTimedTestSwitch4(boolean open) {
        mmkv().encode("bp_timed_test_switch4", open);
    }

    public int getBpTimedTestHour1() {
        // Hours default to 8, 12, 18 and 22 for tests 1 to 4; with the minutes below at 0 that is
        // 08:00, 12:00, 18:00 and 22:00.
        return mmkv().decodeInt("bp_timed_test_hour1", 8);
    }

    public void setBpTimedTestHour1(int hour) {
        mmkv().encode("bp_timed_test_hour1", hour);
    }

    public int getBpTimedTestHour2() {
        return mmkv().decodeInt("bp_timed_test_hour2", 12);
    }

    public void setBpTimedTestHour2(int hour) {
        mmkv().encode("bp_timed_test_hour2", hour);
    }

    public int getBpTimedTestHour3() {
        return mmkv().decodeInt("bp_timed_test_hour3", 18);
    }

    public void setBpTimedTestHour3(int hour) {
        mmkv().encode("bp_timed_test_hour3", hour);
    }

    public int getBpTimedTestHour4() {
        return mmkv().decodeInt("bp_timed_test_hour4", 22);
    }

    public void setBpTimedTestHour4(int hour) {
        mmkv().encode("bp_timed_test_hour4", hour);
    }

    public int getBpTimedTestMinute1() {
        // Every minute defaults to 0; the setters store any int, so no 0..59 range is enforced
        // here.
        return mmkv().decodeInt("bp_timed_test_minute1", 0);
    }

    public void setBpTimedTestMinute1(int minute) {
        mmkv().encode("bp_timed_test_minute1", minute);
    }

    public int getBpTimedTestMinute2() {
        return mmkv().decodeInt("bp_timed_test_minute2", 0);
    }

    public void setBpTimedTestMinute2(int minute) {
        mmkv().encode("bp_timed_test_minute2", minute);
    }

    public int getBpTimedTestMinute3() {
        return mmkv().decodeInt("bp_timed_test_minute3", 0);
    }

    public void setBpTimedTestMinute3(int minute) {
        mmkv().encode("bp_timed_test_minute3", minute);
    }

    public int getBpTimedTestMinute4() {
        return mmkv().decodeInt("bp_timed_test_minute4", 0);
    }

    public void setBpTimedTestMinute4(int minute) {
        mmkv().encode("bp_timed_test_minute4", minute);
    }

    public void setLoginStatus(int status) {
        // Written under "login_status", the key getLoginStatus reads with its default of -1.
        mmkv().encode("login_status", status);
    }

    public void setOpenID(String openId) {
        // Written under "open_id", the key getOpenID reads.
        mmkv().encode("open_id", openId);
    }

    public void setToken(String token) {
        // Written under "access_token", the key getToken reads.
        mmkv().encode("access_token", token);
    }

    public void setUploadOxygenDate(String date) {
        // The oxygen, rate and multi-sport keys follow the same date and data pattern as the step
        // and sleep ones, each kind under its own keys.
        mmkv().encode("upload_oxygen_date", date);
    }

    public String getUploadOxygenData() {
        return mmkv().decodeString("upload_oxygen_data", "");
    }

    public void setUploadOxygenData(String data) {
        mmkv().encode("upload_oxygen_data", data);
    }

    public String getUploadRateDate() {
        return mmkv().decodeString("upload_rate_date", "");
    }

    public void setUploadRateDate(String date) {
        mmkv().encode("upload_rate_date", date);
    }

    public String getUploadRateData() {
        return mmkv().decodeString("upload_rate_data", "");
    }

    public void setUploadRateData(String data) {
        mmkv().encode("upload_rate_data", data);
    }

    public String getUploadMultipleSportsData() {
        return mmkv().decodeString("upload_multiple_sports_data", "");
    }

    public void setUploadMultipleSportsData(String data) {
        // Stored as given; like the other data keys, only an exactly equal string counts as
        // already sent.
        mmkv().encode("upload_multiple_sports_data", data);
    }
}

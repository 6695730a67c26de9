/*
 * Every member is public and static: any code in the process can read or change it, and each value
 * starts as written here and lasts only as long as the process. The screens, services and band
 * link use these fields to pass flags, counters and lists to each other without holding references
 * to one another.
 */
package com.yc.pedometer.column;

import android.app.Activity;

import com.yc.pedometer.info.ContactsInfo;

import java.util.List;

/**
 * App-wide state shared between screens, services and the band link, and the actions of the
 * broadcasts that the app sends itself.
 */
public class GlobalVariable {
    /**
     * Actions of the app's own broadcasts; a sender and a receiver only match when both use the
     * same string from here.
     */
    public static final String READ_BLE_VERSION_ACTION = "com.yc.pedometer.READ_BLE_VERSION_ACTION";
    public static final String READ_BATTERY_ACTION = "com.yc.pedometer.READ_BATTERY_ACTION";
    public static final String BLE_UPDATE_AGAIN = "com.yc.pedometer.BLE_UPDATE_AGAIN";
    public static final String TADAY_TASK_CHANGE_ACTION = "com.yc.pedometer.TADAY_TASK_CHANGE_ACTION";

    /** Name of the app's folder in the external cache. */
    public static String APP_NANE = "Pedometer";

    /**
     * These flags start as written and keep whatever was last assigned until the process ends.
     */
    public static boolean BLE_UPDATE = false;
    public static boolean BP_CLICK_ENABLE = true;
    public static boolean BleAndPatchAllHasNews = false;
    public static boolean BleHasNews = false;
    public static boolean PatchHasNews = false;
    public static boolean CURRENT_VIEW_IS_PHOTOGRAPHY_VIEW = false;
    public static boolean IS_APK_HAS_NEW_VERSION = false;
    public static boolean IS_APP_RUNNING_BACKGROUND = false;
    public static boolean IS_BLE_HAS_NEW_VERSION = false;
    public static boolean IS_MANUAL_SET_BAND_LANGUAGE = false;
    public static boolean IS_MESSAGE_PUSH_FINISH_FLAG = true;
    public static boolean IS_MYDEVICEACTIVITY_UPDATE = false;
    public static boolean IS_NOT_DECOD = false;
    public static boolean IS_RK_FIRWARE_UPDATING = false;
    public static boolean IS_SYNC_FOR_HEIGHT_OR_WEIGHT_CHANGE = false;
    public static boolean IS_SYNC_FROM_REFRESH = false;
    public static boolean IS_UPDATE_FIRWARE_SUCCESS = false;
    public static boolean IS_YUEYU_LANGUAGE = false;
    public static boolean ONLY_GET_BLE_VERSION = false;
    public static boolean ONLY_SET_A9 = false;
    public static boolean ONLY_SYNC_STEPS_DATA = false;
    public static boolean PASS_WORD_VERIFICATION_TIME_OUT = false;
    public static boolean RATE_CLICK_ENABLE = true;
    public static boolean SYNC_CLICK_ENABLE = true;
    public static boolean SYNC_STEPS_SUCCESS = false;
    public static boolean isHasContentPush = false;
    public static boolean isJustConnect = false;
    public static boolean isManualDisconnect = false;
    public static boolean isRKOTASlientMode = false;
    public static boolean isRKPlatform = false;
    public static boolean SYNC_ALL_DATA_FINISH = false;
    public static boolean SYNC_ALL_STATUS_FINISH = false;

    /** 0 = not connected, 1 = connecting, 2 = connected. */
    public static int CONNECTION_STATUS = 0;
    public static int multipleSportSwitchStatus = 0;
    public static int rateDayPageCount = 0;
    public static int rejectBluetoothTimes = 0;
    /**
     * Days before today that the sleep day page shows, 0 meaning today. CalendarDialogCommon opens
     * on that day's month for its sleep type and stores the picked day's count here.
     */
    public static int sleepDayPageCount = 0;
    public static int updateCount = 0;

    /**
     * Start as empty strings rather than null.
     */
    public static String bleVersionName = "";
    public static String patchServiceVersionCode = "";

    /**
     * Null until some code assigns a list.
     */
    public static List<ContactsInfo> contactListsGlobal;
    public static Activity currentActivity;
}

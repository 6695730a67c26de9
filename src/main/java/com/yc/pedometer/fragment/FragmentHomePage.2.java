package com.yc.pedometer.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.appbar.AppBarLayout;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.ute.camera.CameraActivity;
import com.yc.gloryfit.R;
import com.yc.pedometer.amap.map3d.Utils;
import com.yc.pedometer.bodyfat.adapter.BodyTestStatusListener;
import com.yc.pedometer.column.BodyUtil;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.customview.SportsRingView;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.listener.BloodPressureChangeListener;
import com.yc.pedometer.listener.DynamicRateListener;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.listener.RateListener;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.listener.SleepChangeListener;
import com.yc.pedometer.listener.StepChangeListener;
import com.yc.pedometer.listener.SyncTimeOutListener;
import com.yc.pedometer.log.LogBody;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogLanguage;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.oxygen.OxygenRealListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.temperature.TemperatureListener;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.CaloriesToObjectUtils;
import com.yc.pedometer.utils.CommandTimeOut;
import com.yc.pedometer.utils.EndCallUtil;
import com.yc.pedometer.utils.GPSUtils;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UUIDUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.utils2.TimeFormatUtils;
import com.yc.pedometer.weather.WeatherUtil;
import com.yc.pedometer.wechat.UploadBandInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FragmentHomePage extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AMapLocationListener, AppBarLayout.OnOffsetChangedListener, SyncTimeOutListener, RateDetailsPointChartView.OnClickRateJumpLisenter, BpChartView.OnClickBpJumpLisenter, ECGViewHome.OnClickEcgJumpLisenter, TemperatureListener, OxygenRealListener {
    private static FragmentHomePage instance = null;
    private int high_pressure;
    private LinearLayout ll_uv;
    private int low_pressure;
    private BluetoothLeService mBluetoothLeService;
    private CommandTimeOut mCommandTimeOut;
    private SportsRingView mSportsRingView;
    private Updates mUpdates;
    private TextView step_goal_done_value;
    private TextView tv_calories_unit;
    private TextView tv_distance_unit;
    private TextView tv_goals;
    private TextView tv_steps_item;
    /**
     * The switch in mHandler also handles the literal codes 3, 11, 25 and 26, so a new message
     * code must differ from these and from every constant here.
     */
    private final int UPDATE_STEP_UI_MSG = 0;
    private final int UPDATE_SLEEP_UI_MSG = 1;
    private final int DISCONNECT_MSG = 18;
    private final int CONNECTED_MSG = 19;
    private final int RATE_SYNC_FINISH_MSG = 21;
    private final int SET_ICALLBACK_MSG = 22;
    private final int SYNC_SUCCESS_MSG = 23;
    private final int SYNC_STEPS_SUCCESS_MSG = 52;
    private final int SYNC_TIMEOUT_MSG = 24;
    private final int UPDATA_ONRESUME_MSG = 28;
    private final int UPDATA_REAL_BLOOD_PRESSURE_MSG = 29;
    private final int OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG = 30;
    private final int BLOOD_PRESSURE_TEST_TIME_OUT_MSG = 31;
    private final int BLOOD_PRESSURE_TEST_START_MSG = 32;
    private final int OFFLINE_SWIM_SYNC_OK_MSG = 33;
    private final int OFFLINE_SKIP_SYNC_OK_MSG = 34;
    private final int OFFLINE_RATE_SYNC_OK_MSG = 35;
    private final int GET_BLE_VERSION_OK_MSG = 38;
    private final int OFFLINE_RIDE_SYNC_OK_MSG = 39;
    private final int UPDATE_UI_MSG = 40;
    private final int WHETHER_TO_SWITCH_MSG = 41;
    private final int OFFLINE_24_HOUR_RATE_SYNC_OK_MSG = 42;
    private final int WHETHER_TO_CHANGE_BG_MSG = 43;
    private final int OFFLINE_STEP_SYNC_OK_MSG = 44;
    private final int OFFLINE_STEP_SYNCING_MSG = 46;
    private final int UPDATA_REAL_RATE_OF_24_HOUR_MSG = 45;
    private final int OFFLINE_SLEEP_SYNC_OK_MSG = 47;
    private final int USE_GOOGLE_TO_LOCATION_MSG = 48;
    private final int BODY_DATA_SYNC_FINISH_MSG = 49;
    private final int ECG_DATA_SYNC_FINISH_MSG = 50;
    private final int NEW_SYNC_SCHEME_SYNC_FINISH_MSG = 51;
    private final int UPDATA_REAL_RATE_MSG = 53;
    private final int UPDATA_RATE_STATUS_MSG = 54;
    private final int OFFLINE_MULTIPLE_SPORTS_SYNC_OK_MSG = 55;
    private final int UPDATA_TEMPERATURE_REAL_MSG = 56;
    private final int SYNC_TEMPERATURE_OK_MSG = 57;
    private final int SYNC_OXYGEN_OK_MSG = 58;
    private final int UPDATE_OXYGEN_REAL_MSG = 59;
    private final int UPDATE_OXYGEN_TEST_RESULT_MSG = 60;
    private final int UPDATE_RECYCLERVIEW_ITEM = 61;
    private final int FLOATING_WINDOW_PERMISSION_CODE = 100;
    private int mSteps = 0;
    private float mDistance = 0f;
    private float mCalories = 0f;
    private boolean isFirstOpenAPK = false;//是否第一次打开app
    private Context mContext;
    private WriteCommandToBLE mWriteCommand;
    private int currentDay = 1;
    private int lastDay = 0;
    private String currentDayString = "20101202";
    private String lastDayString = "20101201";
    //单位默认是公制
    private boolean isMetriceUnit = true;
    private boolean isOnCreate = true;
    private boolean isDayTime = true;//6点-18点是不是白天
    private boolean isDayTimeBgCurrent = true;//当前的背景是不是白天
    private boolean isTakePhoto = true;//是否可以响应摇一摇拍照
    private boolean isFirstOnResumeSync = true;
    private boolean RequestLocationPermissionsForWeather = false;//是否调用android.permission.ACCESS_COARSE_LOCATION ,android.permission.ACCESS_FINE_LOCATION
    /**
     * Values go into fields before the message is sent. If several changes arrive before the
     * message is handled, only the latest is shown.
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {
        @Override
        public void onStepChange(int steps, float distance, float calories) {
            LogHome.i("steps =" + steps + ",distance =" + distance + ",calories =" + calories);
            mSteps = steps;
            mDistance = distance;
            mCalories = calories;
            mHandler.sendEmptyMessage(UPDATE_STEP_UI_MSG);
        }
    };
    private SleepChangeListener mOnSleepChangeListener = new SleepChangeListener() {
        @Override
        public void onSleepChange() {
            mHandler.sendEmptyMessage(UPDATE_SLEEP_UI_MSG);
        }
    };
    /**
     * This is written by the 24-hour, single-rate and dynamic-rate listeners; the last writer
     * wins.
     */
    private int tempRateOf24Hour = 0;
    private RateOf24HourRealTimeListener mRateOf24HourListener = new RateOf24HourRealTimeListener() {
        @Override
        public void onRateOf24HourChange(int rate, boolean isRealTimeValue) {
            LogHome.i(" onRateOf24HourChange rate=" + rate + ",isRealTimeValue=" + isRealTimeValue);
            tempRateOf24Hour = rate;
            mHandler.sendEmptyMessage(UPDATA_REAL_RATE_OF_24_HOUR_MSG);
            // Only values that are not real-time also refresh the rate status view.
            if (!isRealTimeValue) {
                mHandler.sendEmptyMessage(UPDATA_RATE_STATUS_MSG);
            }
        }
    };
    /**
     * A Handler built with no Looper argument runs on the looper of the thread that constructs
     * this fragment. The listeners only store values and post messages here, so all view updates
     * happen in handleMessage.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int progress = 0;
            switch (msg.what) {

                case NEW_SYNC_SCHEME_SYNC_FINISH_MSG://新同步策略，已经同步完A9，把同步过程屏蔽
                    LogSync.i("新同步策略，已经同步完A9，把同步过程屏蔽");
                    updateHomeConnectStatus(STATUS_GONE, 13);
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sync_finish), Toast.LENGTH_SHORT).show();
                    break;
                case SYNC_STEPS_SUCCESS_MSG:
                    // Steps sync success is recorded even in the background; only the toast is
                    // suppressed there.
                    GlobalVariable.SYNC_STEPS_SUCCESS = true;
                    if (!GlobalVariable.IS_APP_RUNNING_BACKGROUND) {//在后台服务进行同步的时候，不提示同步成功
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sync_finish), Toast.LENGTH_SHORT).show();
                    }
                    updateHomeConnectStatus(STATUS_GONE, 11);
                    break;
                case ECG_DATA_SYNC_FINISH_MSG://心电同步完成
                    updateEcgUi();
                    break;
                case BODY_DATA_SYNC_FINISH_MSG:
                    updateBodyFatUi();
                    break;
                case USE_GOOGLE_TO_LOCATION_MSG:
                    if (getActivity() != null) {
                        String locatioName[] = UtePermissionsUtils.getInstance().locationPermissionsForeground();//定位权限是前台的才允许读取
                        new RxPermissions(getActivity())
                                .request(locatioName)
                                .subscribe(granted -> {
                                    if (granted) {
                                        startGoolgeLocation();
                                    }
                                });

                    }
                    break;
                case UPDATA_RATE_STATUS_MSG://更新心率的状态
                    updateRateUI();
                    break;
                case UPDATA_REAL_RATE_OF_24_HOUR_MSG:
                    // A rate of 0 is taken as no reading and leaves the view unchanged.
                    if (tempRateOf24Hour != 0) {
                        LogHome.i(" UPDATA_REAL_RATE_OF_24_HOUR_MSG rate=" + tempRateOf24Hour);
                        int minute = TimeFormatUtils.getInstance().getPhoneCurrentMinute();
                        notifyRateItemDataChange(1, tempRateOf24Hour, CalendarUtil.displayCalendarTime(minute));
                        if (SPUtil.getInstance().getDeviceType() == 1) {
                            updateRateUI();
                        }
                    }

                    break;
                case UPDATA_TEMPERATURE_REAL_MSG:
                    Float temperature = (Float) msg.obj;
                    updateRealTemperature(temperature);
                    break;
                case UPDATE_OXYGEN_REAL_MSG:
                    int oxygen = msg.arg1;
                    updateRealOxygen(oxygen);
                    break;
                case SYNC_TEMPERATURE_OK_MSG:
                    updateTemperatureUI();
                    break;
                case SYNC_OXYGEN_OK_MSG:
                    updateOxygenUI();
                    break;
                case UPDATE_OXYGEN_TEST_RESULT_MSG:
                    updateOxygenUI();
                    break;
                case UPDATE_STEP_UI_MSG:
                    LogHome.i(" UPDATE_STEP_UI_MSG steps=" + mSteps);
                    updateSteps(mSteps, mDistance, mCalories);
                    break;
                case UPDATE_SLEEP_UI_MSG:
                    querySleepInfo();
                    LogHome.i("UPDATE_SLEEP_UI_MSG");
                    upLoadSleepLog();
                    break;
                case 3:
                    progress = (Integer) msg.obj;
                    LogHome.i("progress =" + progress);
                    break;
                case 11://新的一天
                    LogHome.i("NEW_DAY_MSG isOnCreate =" + isOnCreate);
                    // On a new day, the device is asked for step/sleep status only under these
                    // conditions:
                    if (SPUtil.getInstance().getBleConnectStatus() && GlobalVariable.SYNC_CLICK_ENABLE
                            && GlobalVariable.RATE_CLICK_ENABLE && GlobalVariable.BP_CLICK_ENABLE
                            && !isOnCreate) {
                        LogHome.i("sendToGetStepOrSleepStatus");
                        if (!GlobalVariable.isJustConnect) {
                            mWriteCommand.sendToGetStepOrSleepStatus();
                        }
                    }
                    break;
                case CONNECTED_MSG:
                    mWriteCommand.cancelSyncTimer();
                    LogSync.i("CONNECTED_MSG");
                    break;
                case DISCONNECT_MSG:
                    LogSync.i("DISCONNECT_MSG");
                    mWriteCommand.cancelSyncTimer();
                    progress = (Integer) msg.obj;
                    LogHome.i("progress =" + progress);
                    break;
                case SYNC_SUCCESS_MSG:
                    LogSync.i("**********同步完成了？？？？？？--数据="
                            + GlobalVariable.SYNC_ALL_DATA_FINISH
                            + ",状态="
                            + GlobalVariable.SYNC_ALL_STATUS_FINISH);

                    // The password characteristic is read only when the device has it and the
                    // stored function list is still 0. A missing service makes getService return
                    // null and the chained call throw; the catch only prints it.
                    if (BluetoothLeService.hasPassWordCharacteristic) {//如果支持读固定密码之前再读固定密码
                        if (SPUtil.getInstance().getCharacterisicFunctionList1() == 0) {
                            LogSync.i("同步完成，之前读到的特征值是0或者读不到");
                            if (mBluetoothLeService != null && BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt != null) {
                                try {
                                    LogSync.i("开始读取支持的功能   读特征值 =" + mBluetoothLeService.readCharacteristic(BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt.getService(UUIDUtils.PASS_WORD_SERVICE_UUID).getCharacteristic(UUIDUtils.PASS_WORD_CHARACTERISTIC_UUID)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            LogSync.i("同步完成，已经读到特征值");
                        }
                    } else {
                        LogSync.i("同步完成，不支持读特征值");
                    }
                    mWriteCommand.cancelSyncTimer();
                    updateHomeConnectStatus(STATUS_GONE, 10);

                    // These flags are reset after a finished sync so that refresh and manual sync
                    // can start again.
                    GlobalVariable.IS_SYNC_FROM_REFRESH = false;
                    GlobalVariable.SYNC_CLICK_ENABLE = true;
                    GlobalVariable.SYNC_STEPS_SUCCESS = true;
                    // Status 26 is posted 500 ms later with progress 0; it only logs.
                    Message message1 = new Message();
                    message1.what = 26;
                    message1.obj = 0;
                    mHandler.sendMessageDelayed(message1, 500);
                    if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                        mContext.sendBroadcast(new Intent("upload_data_to_service_action_noisefit"));
                    }
                    // These steps run only on the first sync after a connect:
                    if (GlobalVariable.isJustConnect) {
                        if (GlobalVariable.SYNC_CLICK_ENABLE && WeatherUtil.getInstance(mContext).isMoreThanOneHour()) {
                            FragmentHomePage.getInstance().getCityNameforWeather(0);
                        }
                        GlobalVariable.isJustConnect = false;
                        LogSync.i("查看isJustConnect=" + GlobalVariable.isJustConnect);

                        if (SPUtil.getInstance().getBleConnectStatus()) {
                            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {// 判断网络是否可用

                                    if (!SPUtil.getInstance().getImgLocalVersion().equals("0")) {
                                        if (SPUtil.getInstance().getBleBatteryValue() >= 30) {
                                            mBluetoothLeService.initAccessServerVersionStatusOnBackGround();
                                        }
                                    } else {
                                        GlobalVariable.ONLY_GET_BLE_VERSION = true;
                                        WriteCommandToBLE.getInstance(mContext).sendToReadBLEVersion();
                                    }

                                }
                            }
                        }
                    }

                    break;
                case SYNC_TIMEOUT_MSG:
                    updateHomeConnectStatus(STATUS_GONE, 12);
                    break;
                case 25:
                    ((Integer) msg.obj).intValue();
                    break;
                case 26:
                    progress = (Integer) msg.obj;
                    LogHome.i("progress =" + progress);
                    break;

                case RATE_SYNC_FINISH_MSG:
                    LogSync.i("Rate test finish");
                    updateRateUI();
                    if (!GlobalVariable.IS_APP_RUNNING_BACKGROUND) {
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sync_finish), Toast.LENGTH_SHORT).show();
                    }
                    // This re-enables rate actions, which the new-day and status-reply checks wait
                    // for.
                    GlobalVariable.RATE_CLICK_ENABLE = true;
                    break;

                case OFFLINE_RATE_SYNC_OK_MSG:
                    updateRateUI();
                    break;

                case UPDATE_UI_MSG:
                    updateWeatherUI();
                    break;

                case WHETHER_TO_SWITCH_MSG:
                    Bundle data1 = msg.getData();
                    int arg1 = data1.getInt("arg1");
                    String city = data1.getString("city");
                    String district = data1.getString("district");
                    String countryCode = data1.getString("countryCode");
                    double longitude = data1.getDouble("longitude");
                    double latitude = data1.getDouble("latitude");
                    showSwitchCityDialog(arg1, district, city, countryCode, longitude, latitude);
                    break;
                case UPDATE_RECYCLERVIEW_ITEM:
                    notifyAllItemDataChange();
                    break;
                case OFFLINE_24_HOUR_RATE_SYNC_OK_MSG:
                    updateRateUI();
                    break;
                case UPDATA_REAL_BLOOD_PRESSURE_MSG:
                    // arg1 4 reloads today's values from storage instead of showing the pushed
                    // pair. A pushed pair is shown only when both pressures are nonzero.
                    if (msg.arg1 == 4) {
                        getOneDayBloodPressureinfo(CalendarUtil.getCalendar(0));
                        break;
                    }
                    if (high_pressure != 0 && low_pressure != 0) {
                        notifyBpItemDataChange(3, high_pressure, low_pressure);
                    }
                    break;
                case OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG:
                    getOneDayBloodPressureinfo(CalendarUtil.getCalendar(0));

                    if (SPUtil.getInstance().getDeviceType() == 1) {
                        updateRateUI();
                    }
                    break;
                case OFFLINE_MULTIPLE_SPORTS_SYNC_OK_MSG:
                    // Multi-sport completion shows the stored totals from SPUtil, not the last
                    // listener values.
                    int sportSteps = SPUtil.getInstance().getYcPedSteps();
                    float sportDistance = SPUtil.getInstance().getYcPedDistance();
                    float sportCalories = SPUtil.getInstance().getYcPedCalories();
                    LogHome.i(" 多运动数据同步完成 steps=" + sportSteps);
                    updateSteps(sportSteps, sportDistance, sportCalories);
                    break;
                case UPDATA_ONRESUME_MSG:
                    setBodyTestStatusListener();
                    isMetriceUnit = isMetrice();
                    if (!isMetriceUnit) {
                        tv_distance_unit.setText("(" + StringUtil.getInstance().getStringResources(R.string.units_imperial) + ")");
                    } else {
                        tv_distance_unit.setText("(" + StringUtil.getInstance().getStringResources(R.string.kilometers) + ")");
                    }

                    tv_calories_unit.setText("(" + StringUtil.getInstance().getStringResources(R.string.kilocalorie) + ")");

                    JudgeNewDayWhenResume();
                    CaloriesToObjectUtils.setIsFirstChangeType(true);

                    querySleepInfo();

                    String todayStepTarget = SPUtil.getInstance().getTodayStepsTarget();
                    tv_goals.setText(todayStepTarget);
                    int totalSteps = SPUtil.getInstance().getYcPedSteps();
                    float distance = SPUtil.getInstance().getYcPedDistance();
                    float calories = SPUtil.getInstance().getYcPedCalories();
                    LogHome.i(" UPDATA_ONRESUME_MSG steps=" + totalSteps);

                    updateSteps(totalSteps, distance, calories);

                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        if (isSupportUVFunction()) {
                            ll_uv.setVisibility(View.VISIBLE);
                            int bleUvValue = SPUtil.getInstance().getBleUvValue();
                            updateUVLevel(bleUvValue);
                        } else {
                            ll_uv.setVisibility(View.GONE);
                        }
                    } else {
                        ll_uv.setVisibility(View.GONE);
                    }
                    // isOnCreate turns false only here, so new-day messages (11) are ignored until
                    // the first resume refresh has run.
                    isOnCreate = false;

                    updateRateUI();
                    updateTemperatureUI();
                    updateOxygenUI();
                    mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                    getOneDayBloodPressureinfo(CalendarUtil.getCalendar(0));
                    Calendar instance = Calendar.getInstance();
                    int h = instance.get(Calendar.HOUR_OF_DAY);

                    LogHome.i("h =" + h);
                    // Hours 6 to 17 count as day; for example, 17:59 is day and 18:00 is night.
                    if (h >= 6 && h < 18) {//6点-18点是不是白天
                        isDayTime = true;
                    } else {
                        isDayTime = false;
                    }
                    mHandler.sendEmptyMessage(WHETHER_TO_CHANGE_BG_MSG);
                    updateBodyFatUi();
                    updateEcgUi();
                    // A pending height/weight change has three outcomes:
                    if (BodyUtil.isBodyInfoChange) {
                        if (SPUtil.getInstance().getBleConnectStatus()) {
                            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                                BodyUtil.isBodyInfoChange = false;
                                GlobalVariable.ONLY_SYNC_STEPS_DATA = true;

                                GlobalVariable.IS_SYNC_FOR_HEIGHT_OR_WEIGHT_CHANGE = true;
                                WriteCommandToBLE.getInstance(mContext).sendStepLenAndWeightToBLE(false);
                            } else {
                                SyncParameterUtils.getInstance(mContext).addCommandIndex(4);
                            }
                        } else {
                            BodyUtil.isBodyInfoChange = false;
                        }
                    }
                    break;
                case WHETHER_TO_CHANGE_BG_MSG:
                    LogWeather.i("isDayTime =" + isDayTime + ",isDayTimeBgCurrent =" + isDayTimeBgCurrent);
                    // The tracked background flag flips only when it differs from the time of day.
                    if (isDayTime != isDayTimeBgCurrent) {
                        isDayTimeBgCurrent = !isDayTimeBgCurrent;
                    }
                    break;
                case OFFLINE_STEP_SYNC_OK_MSG:
                    int values1 = SPUtil.getInstance().getYcPedSteps();
                    float distance1 = SPUtil.getInstance().getYcPedDistance();
                    float calories1 = SPUtil.getInstance().getYcPedCalories();
                    updateSteps(values1, distance1, calories1);
                    break;
                case OFFLINE_STEP_SYNCING_MSG:
                    updateHomeConnectStatus(STATUS_SYNCING, 14);
                    break;
                case OFFLINE_SLEEP_SYNC_OK_MSG:
                    querySleepInfo();
                    break;

            }
        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_gatt_connect_noisefit")) {
                mHandler.sendEmptyMessage(SET_ICALLBACK_MSG);
            } else if (action.equals("action_gatt_connect_failure_noisefit")) {
                DataProcessing.getInstance(mContext).SetRateDetectClickEnable(true);
                if (!GlobalVariable.BP_CLICK_ENABLE)
                    GlobalVariable.BP_CLICK_ENABLE = true;
            } else if (action.equals(GlobalVariable.TADAY_TASK_CHANGE_ACTION)) {//运动目标改变广播
                String todayStepsTarget = SPUtil.getInstance().getTodayStepsTarget();
                // The broadcast can arrive before the views exist; nothing is updated then.
                if (tv_goals == null) {
                    return;
                }
                tv_goals.setText(todayStepsTarget);

                //总运动目标
                int target = SPUtil.getInstance().getTodayStepsTargetInt();
                int totalSteps = SPUtil.getInstance().getYcPedSteps();
                int spoSteps = 0;
                // Exercise steps from the database are added only when the device reports this
                // feature.
                if (GetFunctionList.isSupportFunction_Fourth(4194304)) {
                    spoSteps = UTESQLOperate.getInstance(getContext()).getExciseDataByDate(CalendarUtil.getCalendar()).getStep();
                }
                totalSteps = totalSteps + spoSteps;
                // This is the goal percentage. Example: 7,500 steps against a target of 10,000
                // gives 7,500 * 100 / 10,000 = 75. The target must be nonzero, since integer
                // division by zero throws ArithmeticException.
                int stepDone = (int) (totalSteps * 100 / target + 0.5f);

                // 更新目标步数
                tv_steps_item.setText("" + target);

                StringUtil.getInstance().getStringResources(R.string.goals_kong);
                StringUtil.getInstance().getStringResources(R.string.goal_done);
                StringUtil.getInstance().getStringResourcesPercent(stepDone);
                // This shows the remaining steps and goes negative once the goal is passed; for
                // example, 10,000 − 12,000 shows −2,000.
                step_goal_done_value.setText("" + (target - totalSteps));
                mSportsRingView.updateProgress(stepDone);
            } else if (action.equals("update_uv_value_action_noisefit")) {
                ll_uv.setVisibility(View.VISIBLE);
                int bleUvValue = SPUtil.getInstance().getBleUvValue();
                updateUVLevel(bleUvValue);

            } else if (action.equals(GlobalVariable.READ_BLE_VERSION_ACTION)) {//获取到版本号的广播
                // On the version broadcast, the UV row and item visibility are recomputed only
                // when connected; otherwise the UV row is hidden.
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    if (isSupportUVFunction()) {
                        ll_uv.setVisibility(View.VISIBLE);
                        int bleUvValue = SPUtil.getInstance().getBleUvValue();
                        updateUVLevel(bleUvValue);
                    } else {
                        ll_uv.setVisibility(View.GONE);
                    }
                    setItemVisible();
                } else {
                    LogSync.i("收到获取到版本号的广播，但连接状态为未连接");
                    ll_uv.setVisibility(View.GONE);
                }
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                LogSync.i("手动修改手机时间手动广播");
                // A manual time change restarts the connect command sequence from its start. It
                // also marks the link as just connected, so the next sync completion repeats the
                // post-connect steps.
                mBluetoothLeService.setWriteStatus(0);
                SyncParameterUtils.getInstance(mContext).connectCommandIndex();
                SyncParameterUtils.getInstance(mContext).writeNextCommand();
                GlobalVariable.isJustConnect = true;
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                // TIME_TICK arrives once a minute. At minute 30 of each hour, when connected and
                // idle, only the device time is synced. Device type 1 does this through the
                // blood-pressure protocol and also queues command index 0.
                boolean ble_connected = SPUtil.getInstance().getBleConnectStatus();
                Calendar instance = Calendar.getInstance();
                int m = instance.get(Calendar.MINUTE);
                int h = instance.get(Calendar.HOUR_OF_DAY);
                if (ble_connected) {
                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                        LogHome.i("h =" + h + ",m =" + m);
                        if (m == 30) {
                            mBluetoothLeService.setIsOnlySyncBleTime(true);//只同步时间，不同步其他数据
                            if (SPUtil.getInstance().getDeviceType() == 1) {
                                mWriteCommand.syncBpProtocol(0);
                                SyncParameterUtils.getInstance(mContext).addCommandIndex(0);
                            } else {
                                mWriteCommand.syncBLETime(6);
                            }
                        }

                        // Day/night is updated here only while connected and idle; the resume
                        // refresh also recomputes it.
                        if (h >= 6 && h < 18) {//6点-18点是不是白天
                            isDayTime = true;
                        } else {
                            isDayTime = false;
                        }
                        mHandler.sendEmptyMessage(WHETHER_TO_CHANGE_BG_MSG);
                    }
                }
                // The midnight reset runs whether or not a device is connected.
                if (h == 0 && m == 0) {
                    resetValues();
                }

            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // 不做处理
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 不做处理
            } else if ("download_data_to_sql_failed_action_noisefit".equals(action)) {
                LogUpDownload.i("下载失败，重新下载");
            } else if ("upload_data_to_service_failed_action_noisefit".equals(action)) {
                LogUpDownload.i("上传失败，重新上传");
            } else if ("update_location_for_weather_action_noisefit".equals(action)) {
                if (getActivity() != null) {
                    String locatioName[] = UtePermissionsUtils.getInstance().locationPermissionsForeground();//定位权限是前台的才允许读取
                    new RxPermissions(getActivity())
                            .request(locatioName)
                            .subscribe(granted -> {
                                if (granted) {
                                    getCityNameforWeather(0);
                                }
                            });
                }
            } else if ("get_weather_ok_action_noisefit".equals(action)) {
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            }
        }
    };
    private ArrayList<Integer> ohterFiveInterface = new ArrayList<>();
    private String[] bandLanguageArray;
    public ICallback iCallback = new ICallback() {
        @Override
        public void OnResultForBandLanguage(boolean result, int bandPage) {
            LogLanguage.i("OnResultForBandLanguage  bandPage=" + bandPage + ",bandLanguageArray =" + bandLanguageArray);
            bandLanguageArray = WriteCommandToBLE.getInstance(mContext).getBandLanguageArray();
            if (result) {
                // Pages 1 to 15 are sent one after another: an acknowledged page n sends array
                // entry n as page n + 1. From page 15 on, the remaining pages come from the
                // ohterFiveInterface queue.
                if (bandPage >= 15) {
                    LogLanguage.i("前15个界面语言设置完成 bandPage=" + bandPage);

                    // The queue is rebuilt only when page 15 is acknowledged; acknowledgements of
                    // later pages only consume it. Pages 16–20 are added one by one per supported
                    // feature, and 21–50 and 51–89 as whole ranges, so the queue is always in
                    // ascending order.
                    if (bandPage == 15) {
                        boolean isSupportBandFindPhone = GetFunctionList.isSupportFunction_Second(32);
                        boolean isSupportRide = GetFunctionList.isSupportFunction_Second(256);
                        boolean isSupportTableTennis = GetFunctionList.isSupportFunction_Second(512);
                        boolean isSupportBadminton = GetFunctionList.isSupportFunction_Second(1024);
                        boolean isSupportTennis = GetFunctionList.isSupportFunction_Second(2048);

                        LogLanguage.i("isSupportBandFindPhone =" + isSupportBandFindPhone + ",isSupportRide =" + isSupportRide + ",isSupportTableTennis =" + isSupportTableTennis + ",isSupportBadminton =" + isSupportBadminton + ",isSupportTennis =" + isSupportTennis);
                        ohterFiveInterface = new ArrayList<>();
                        if (isSupportBandFindPhone) {
                            ohterFiveInterface.add(16);
                        }
                        if (isSupportRide) {
                            ohterFiveInterface.add(17);
                        }
                        if (isSupportTableTennis) {
                            ohterFiveInterface.add(18);
                        }
                        if (isSupportBadminton) {
                            ohterFiveInterface.add(19);
                        }
                        if (isSupportTennis) {
                            ohterFiveInterface.add(20);
                        }

                        boolean isBandLanguage = GetFunctionList.isSupportFunction_Third(16384);
                        boolean isNrf = GetFunctionList.isSupportFunction_Seven(1024);
                        boolean isBandLanguage40 = GetFunctionList.isSupportFunction_Fourth(8388608);
                        LogLanguage.i("isBandLanguage=" + isBandLanguage + ",isNrf=" + isNrf + ",isBandLanguage40=" + isBandLanguage40);
                        if (isBandLanguage || isNrf) {
                            for (int i = 21; i <= 50; i++) {
                                ohterFiveInterface.add(i);
                            }
                        }
                        if (isBandLanguage40) {
                            for (int i = 51; i <= 89; i++) {
                                ohterFiveInterface.add(i);
                            }
                        }
                    }
                    int ohterFiveInterfaceLength = ohterFiveInterface.size();
                    LogLanguage.i("ohterFiveInterfaceLength =" + ohterFiveInterfaceLength);

                    // Page p is stored at array index p - 1. The head of the queue is sent and
                    // then removed, and the next acknowledgement sends the following page.
                    if (ohterFiveInterfaceLength > 0) {
                        LogLanguage.i("主界面-当前发送的文字=" + bandLanguageArray[ohterFiveInterface.get(0) - 1]);
                        mWriteCommand.sendBandLanguageToBle(bandLanguageArray[ohterFiveInterface.get(0) - 1], ohterFiveInterface.get(0));
                        ohterFiveInterface.remove(0);
                    } else {
                        // An empty queue ends the language transfer. The write status is reset,
                        // the timeout cancelled and the command chain resumed. A manual request
                        // also gets its own success broadcast.
                        mBluetoothLeService.setWriteStatus(-1);
                        mCommandTimeOut.cancelCommandTimeOut();
                        writeNextCommandMethod(false);
                        if (GlobalVariable.IS_MANUAL_SET_BAND_LANGUAGE) {
                            GlobalVariable.IS_MANUAL_SET_BAND_LANGUAGE = false;
                            mContext.sendBroadcast(new Intent("band_language_set_success_action_noisefit"));
                        }
                    }

                } else {
                    if (bandLanguageArray == null) {
                        int bandLanguageType = SPUtil.getInstance().getBandLanguageType();
                        WriteCommandToBLE.getInstance(mContext).initBandLanguageArray(false, bandLanguageType);
                    }
                    if (bandLanguageArray != null) {
                        LogLanguage.i("主界面-成功，则下发下个界面 bandLanguageArray[" + (bandPage) + "]=" + bandLanguageArray[bandPage] + ",bandPage =" + bandPage);
                        mWriteCommand.sendBandLanguageToBle(bandLanguageArray[bandPage], bandPage + 1);

                    }
                }
            } else {
                // A rejected page is resent under the same page number. For example, a failure of
                // page 3 resends array index 2 as page 3. Only indexes 0 to 74 are retried;
                // anything else is dropped.
                int bandPageIndex = bandPage - 1;//让失败的i从0开始
                if (bandPageIndex >= 0 && bandPageIndex < 75) {
                    LogLanguage.i("主界面-失败，继续发当前界面 bandLanguageArray[" + bandPageIndex + "]=" + bandLanguageArray[bandPageIndex] + ",bandPage =" + bandPage);
                    mWriteCommand.sendBandLanguageToBle(bandLanguageArray[bandPageIndex], bandPage);
                }
            }

        }

        @Override
        public void OnResultHeartRateHeadset(boolean arg0, int arg1, int arg2, int arg3, HeartRateHeadsetSportModeInfo arg4) {

        }

        @Override
        public void OnResultSportsModes(boolean arg0, int arg1, int arg2, int arg3, SportsModesInfo arg4) {

        }

        @Override
        public void OnResult(boolean result, int status) {
            // These statuses are kept out of the sync log here, but they are still handled in the
            // switch below.
            if (status != 1 && status != 4 && status != 68 && status != 73 && status != 65 && status != 44
                    && status != 59 && status != 22 && status != 49 && status != 63 && status != 61 && status != 51) {
                LogSync.i("homepage result = " + result + ",status = " + status);
            }

            switch (status) {
                case 1:
                    GlobalVariable.SYNC_CLICK_ENABLE = false;
                    GlobalVariable.SYNC_STEPS_SUCCESS = false;
                    mHandler.sendEmptyMessage(OFFLINE_STEP_SYNCING_MSG);
                    break;
                case 2:
                    mCommandTimeOut.cancelCommandTimeOut();
                    // For device type 1, a finished step sync also sets isSecondList before the
                    // chain continues.
                    if (SPUtil.getInstance().getDeviceType() == 1) {
                        isSecondList = true;
                    }
                    writeNextCommandMethod(true);
                    mHandler.sendEmptyMessage(OFFLINE_STEP_SYNC_OK_MSG);
                    break;
                case 4:
                case 22:
                case 44:
                case 49:
                case 51:
                case 59:
                case 61:
                case 63:
                case 65:
                case 125:
                    GlobalVariable.SYNC_CLICK_ENABLE = false;
                    break;
                case 126:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_MULTIPLE_SPORTS_SYNC_OK_MSG);
                    break;
                case 5:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_SLEEP_SYNC_OK_MSG);
                    break;
                case 6:
                    mCommandTimeOut.cancelCommandTimeOut();
                    SyncParameterUtils.getInstance(mContext).writeNextCommand();
                    break;
                case 7:
                    mCommandTimeOut.cancelCommandTimeOut();
                    // After the version is read, the version commands are queued and isJustConnect
                    // is set, so the next sync success runs the post-connect steps.
                    isSecondList = true;
                    SyncParameterUtils.getInstance(mContext).addBeginVersionCommandIndex();
                    GlobalVariable.isJustConnect = true;
                    mHandler.sendEmptyMessage(GET_BLE_VERSION_OK_MSG);
                    break;
                case 8:
                    mCommandTimeOut.cancelCommandTimeOut();
                    LogSync.i("ONLY_SET_A9 = " + GlobalVariable.ONLY_SET_A9 + ",status = " + status);
                    // The first status 8, with ONLY_SET_A9 false, sets the flag and starts a full
                    // step sync instead of advancing. Once the flag is set, status 8 advances the
                    // chain.
                    if (GlobalVariable.ONLY_SET_A9) {
                        writeNextCommandMethod(false);
                    } else {
                        GlobalVariable.ONLY_SET_A9 = true;
                        mWriteCommand.syncAllStepData();
                    }
                    break;
                case 9:
                    LogSync.i("syncAllStepData GET_SPORT_STATUS_OK,isJustConnect =" + GlobalVariable.isJustConnect);
                    // A status reply starts a step sync only under these conditions:
                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        if (GlobalVariable.SYNC_CLICK_ENABLE) {
                            if (GlobalVariable.RATE_CLICK_ENABLE) {
                                if (GlobalVariable.BP_CLICK_ENABLE) {
                                    if (SPUtil.getInstance().getBleStepStatus()) {
                                        if (!GlobalVariable.isJustConnect) {
                                            LogSync.i("syncAllStepData GET_SPORT_STATUS_OK");
                                            GlobalVariable.IS_SYNC_FROM_REFRESH = true;
                                            mWriteCommand.syncAllStepData();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 10:
                case 25:
                case 26:
                case 58:
                case 64:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 87:
                case 89:
                case 90:
                case 93:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 119:
                case 121:
                case 130:
                case 131:
                case 133:
                case 134:
                case 135:
                case 137:
                case 138:
                case 139:
                case 140:
                case 141:
                case 145:
                case 146:
                case 147:
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 744:
                case 745:
                    // Each of these statuses closes one step of the command chain: cancel the
                    // step's timeout, then write the next command. A new status that completes a
                    // step belongs in this group.
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    break;
                case 19:
                    LogConnect.i("OnResult 断开连接");
                    Message message = new Message();
                    message.what = DISCONNECT_MSG;
                    message.obj = 0;
                    mHandler.sendMessage(message);
                    break;
                case 20:
                    LogConnect.i("OnResult 已连接");
                    GlobalVariable.isJustConnect = true;
                    break;
                case 21:
                    LogSync.i("OnResult 摇一摇拍照");
                    // Shake events are debounced for 4000 ms. The flag is cleared even when the
                    // camera view is not shown, so any shake blocks the next 4 s.
                    if (isTakePhoto) {
                        if (GlobalVariable.CURRENT_VIEW_IS_PHOTOGRAPHY_VIEW) {
                            CameraActivity.takeCamera();
                        }
                        isTakePhoto = false;
                        mHandler.postDelayed(() -> isTakePhoto = true, 4000);
                    }
                    break;
                case 23:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_RATE_SYNC_OK_MSG);
                    break;
                case 38:
                    LogSync.i("支持消息内容推送");
                    GlobalVariable.isHasContentPush = true;
                    break;
                case 69:
                    mHandler.sendEmptyMessage(BODY_DATA_SYNC_FINISH_MSG);
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    break;
                case 74:
                    mHandler.sendEmptyMessage(ECG_DATA_SYNC_FINISH_MSG);
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    break;
                case 120:
                    // This status cancels the second timeout, cancelCommandTimeOut2, not the
                    // first.
                    mCommandTimeOut.cancelCommandTimeOut2();
                    writeNextCommandMethod(false);
                    break;
                case 142:
                    mHandler.sendEmptyMessage(SYNC_TEMPERATURE_OK_MSG);
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    break;
                case 149:
                    mHandler.sendEmptyMessage(SYNC_OXYGEN_OK_MSG);
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    break;
                case 163:
                    LogSync.i("OnResult 退出摇一摇拍照");
                    if (GlobalVariable.CURRENT_VIEW_IS_PHOTOGRAPHY_VIEW) {
                        mContext.sendBroadcast(new Intent("finish_camera_action_noisefit"));
                    }
                    break;
                case 45:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG);
                    break;
                case 46:
                case 47:
                    LogSync.i("OnResult 血压检测超时或错误");
                    mHandler.sendEmptyMessage(BLOOD_PRESSURE_TEST_TIME_OUT_MSG);
                    break;
                case 48:
                    LogSync.i("OnResult 血压设备端开始测试");
                    mHandler.sendEmptyMessage(BLOOD_PRESSURE_TEST_START_MSG);
                    break;
                case 50:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_SWIM_SYNC_OK_MSG);
                    break;
                case 52:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_SKIP_SYNC_OK_MSG);
                    break;
                case 60:
                    // The call is ended only when the device reports the feature and the user
                    // switch is on.
                    if (GetFunctionList.isSupportFunction(4194304) && SPUtil.getInstance().getEndCallSwitch()) {
                        EndCallUtil.getInstance(mContext).endCall();
                    }
                    break;
                case 62:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_RIDE_SYNC_OK_MSG);
                    break;
                case 66:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_24_HOUR_RATE_SYNC_OK_MSG);
                    break;
                case 67:
                    mCommandTimeOut.cancelCommandTimeOut();
                    LogLanguage.i("主界面查询设备语言返回 ok ,是否一致 =" + result);
                    LogSync.i("主界面查询设备语言返回 ok ,是否一致 =" + result);
                    // A matching band language only resets the write status. A mismatch queues
                    // command index 31 before the chain continues.
                    if (result) {

                        mBluetoothLeService.setWriteStatus(-1);
                    } else {
                        SyncParameterUtils.getInstance(mContext).addCommandIndex(31);
                    }
                    writeNextCommandMethod(false);
                    break;
                default:
                    break;
            }
        }
    };
    private AMapLocationClient mlocationClient = null;
    /**
     * 声明mLocationOption对象
     **/
    public AMapLocationClientOption mLocationOption = null;
    private boolean isFirstLocationChanged = true;
    private boolean isFirstLocationChangedIN = true;
    private boolean isConnectLocation = false;

    private BloodPressureChangeListener mOnBloodPressureListener = new BloodPressureChangeListener() {

        @Override
        public void onBloodPressureChange(int highPressure, int lowPressure, int onLineFlag) {
            high_pressure = highPressure;
            low_pressure = lowPressure;
            Message message = new Message();
            LogHome.i("mOnBloodPressureListener high_pressure =" + high_pressure + ",low_pressure =" + low_pressure);

            message.what = UPDATA_REAL_BLOOD_PRESSURE_MSG;
            message.arg1 = onLineFlag;
            mHandler.sendMessage(message);
        }
    };
    private boolean isShowSwitchCityDialog = false;//是否已经显示了切换城市的dialog
    private final int STATUS_UNBIND = 1;//未绑定
    private final int STATUS_CONNECTING = 2;//连接中
    private final int STATUS_DISCONNECT = 3;//断开连接
    private final int STATUS_SYNCING = 4;//同步中
    private final int STATUS_GONE = 5;//隐藏
    private boolean isFirstInSync = true;

    private final int ENABLE_BT = 1;//请求打开蓝牙返回

    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(final Location location) {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                double altitude = location.getAltitude();
                float accuracy = location.getAccuracy();
                Address address = GPSUtils.getInstance().getAddress(mContext, location, Locale.getDefault());
                String country = null;
                String countryCode = null;
                String city = null;
                String district = null;
                if (address != null) {
                    country = address.getCountryName();
                    countryCode = address.getCountryCode();
                    city = address.getLocality();
                    district = address.getSubLocality();
                }
                if (isConnectLocation) {
                    isConnectLocation = false;
                }

                LogWeather.i("Google地图定位成功，上传设备信息");
                // Device info is uploaded for every non-null fix, including the one the first-fix
                // logic below skips.
                new UploadBandInfo(mContext, district, city, country, countryCode).start();

                LogWeather.i("provider=" + location.getProvider() + ",geoLat =" + latitude + ",geoLng =" + longitude + ",altitude =" + altitude + ",accuracy =" + accuracy + "，outOfChina =" + Utils.outOfChina(latitude, longitude));

                LogWeather.i("Google country =" + country + ",countryCode = " + countryCode + ",city = " + city + ",district =" + district);
                // Only the second fix after this fragment is created is skipped. Both flags start
                // true. Fix 1 is handled and clears isFirstLocationChanged. Fix 2 takes the else
                // branch and sets it back. From fix 3 on, isFirstLocationChangedIN is already
                // false, so the flag stays true and every fix is handled.
                if (isFirstLocationChanged) {
                    if (isFirstLocationChangedIN) {
                        isFirstLocationChanged = false;
                    }
                    String lastCity = SPUtil.getInstance().getWeatherLastCity();
                    // The country name is checked first, against the localized string and three
                    // English spellings. The country code "CN" is checked next. When both are
                    // empty, the place is treated as China.
                    boolean isChinaCity = false;
                    if (!TextUtils.isEmpty(country)) {
                        isChinaCity = country.contains(StringUtil.getInstance().getStringResources(R.string.china)) || country.equals("china") || country.equals("China") || country.equals("CHINA");
                    } else {
                        if (!TextUtils.isEmpty(countryCode)) {
                            isChinaCity = countryCode.equals("CN");
                        } else {
                            isChinaCity = true;//如果为空，默认中国
                        }
                    }
                    // With no stored city there is nothing to compare against, so weather is
                    // synced at once and the China flag is stored.
                    if (TextUtils.isEmpty(lastCity)) {
                        WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, isChinaCity, countryCode, longitude, latitude);
                        SPUtil.getInstance().setWeatherLastCountryChina(isChinaCity);
                    } else {
                        // Two places count as the same when either name contains the other. The
                        // district is used when present, otherwise the city. For example, a stored
                        // "Springfield" matches a district "Springfield North". When both district
                        // and city are empty, the place is always treated as different.
                        boolean isNotSameLocation = false;
                        if (TextUtils.isEmpty(district)) {
                            if (TextUtils.isEmpty(city)) {
                                isNotSameLocation = true;
                            } else {
                                if ((!lastCity.contains(city)) && (!city.contains(lastCity))) {
                                    isNotSameLocation = true;
                                }
                            }
                        } else {
                            if ((!lastCity.contains(district)) && (!district.contains(lastCity))) {
                                isNotSameLocation = true;
                            }
                        }
                        // A changed place is not pushed to the device directly; the handler shows
                        // the switch-city dialog first. arg1 is 0 for a place judged to be in
                        // China and 1 otherwise.
                        if (isNotSameLocation) {
                            Message message = new Message();
                            message.what = WHETHER_TO_SWITCH_MSG;
                            Bundle bundle = new Bundle();
                            if (isChinaCity) {
                                bundle.putInt("arg1", 0);
                            } else {
                                bundle.putInt("arg1", 1);
                            }
                            bundle.putString("city", city);
                            bundle.putString("district", district);
                            bundle.putString("countryCode", countryCode);
                            bundle.putDouble("longitude", longitude);
                            bundle.putDouble("latitude", latitude);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, isChinaCity, countryCode, longitude, latitude);
                            SPUtil.getInstance().setWeatherLastCountryChina(isChinaCity);
                        }
                    }
                } else {
                    isFirstLocationChanged = true;
                }
                isFirstLocationChangedIN = false;
            } else {
                // A null location is reported by broadcast with error code -1.
                Intent intent = new Intent("get_location_fail_action_noisefit");
                intent.putExtra("amap_location_error_code_key", -1);
                mContext.sendBroadcast(intent);
            }
            // This runs for every callback, null location or not, so each start of location
            // updates yields at most one handled fix.
            stopGoolgeLocation();

        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }

        public void onProviderEnabled(String provider) {

        }

        public void onProviderDisabled(String provider) {

        }
    };
    public BodyTestStatusListener mBodyTestStatusListener = new BodyTestStatusListener() {
        @Override
        public void OnBodyTestStatusChange(boolean result, int status, String errorMsg) {
            LogBody.i("FragmentHomePage result = " + result + ",status =" + status);
            // Only a successful status 72 refreshes the body-fat view.
            switch (status) {
                case 72:
                    if (result) {
                        mHandler.sendEmptyMessage(BODY_DATA_SYNC_FINISH_MSG);
                    }
                    break;
            }
        }
    };
    private boolean isSecondList = true;
    private RateListener mOnRateListener = new RateListener() {

        @Override
        public void onRateChange(int rate) {
            tempRateOf24Hour = rate;
            mHandler.sendEmptyMessage(UPDATA_REAL_RATE_OF_24_HOUR_MSG);
        }

        @Override
        public void onRateDetectStatus(int status) {
            // Only detect status 0 refreshes the rate status.
            if (status == 0) {
                mHandler.sendEmptyMessage(UPDATA_RATE_STATUS_MSG);
            }
        }
    };

    public FragmentHomePage() {
        // The constructor only creates listeners and update state. These callbacks post to
        // mHandler rather than touching views, which may not exist yet.
        mDynamicRateListener = new DynamicRateListener() {

            @Override
            public void onDynamicRateChange(int heartRate, int header, int footer, int xor) {
                tempRateOf24Hour = heartRate;
                mHandler.sendEmptyMessage(UPDATA_REAL_RATE_OF_24_HOUR_MSG);
            }

            @Override
            public void onDynamicRateDetectStatus(int status) {
                if (status == 0) {
                    //表示正常结束
                    mHandler.sendEmptyMessage(UPDATA_RATE_STATUS_MSG);
                }
            }

            @Override
            public void onDynamicRateDetectTime(int testTime, int totalTime) {
                // A test time of 0 and a detect status of 0 both refresh the rate status.
                if (testTime == 0) {
                    mHandler.sendEmptyMessage(UPDATA_RATE_STATUS_MSG);
                }
            }
        };
        hasNewBleVersion = false;
        hasNewApkVersion = false;
        isOnResume = true;
        isWarn = true;
        isForceUpdate = false;
        serverCallbackListener = new OnServerCallbackListener() {//服务器数据回调

            @Override
            public void OnServerCallback(int code, String forceUpdate) {
                LogUpdate.i("主界面 收到回调 status=" + code + ",forceupdate=" + forceUpdate);
            }

            @Override
            public void OnUpdateCallBack(boolean apkHasNewVersion, boolean bleHasNewVersion, boolean forceUpdate) {
                boolean ble_connected = SPUtil.getInstance().getBleConnectStatus();
                LogUpdate.i("主界面 收到回调 apkHasNewVersion=" + apkHasNewVersion + ",bleHasNewVersion=" + bleHasNewVersion
                        + ",ble_connected=" + ble_connected + ",isOnResume=" + isOnResume
                        + ",isWarn=" + isWarn
                        + ",forceupdate=" + forceUpdate);

                // The global update flags follow every answer, but hasNewApkVersion is only set to
                // true here.
                if (apkHasNewVersion) {
                    hasNewApkVersion = true;
                    GlobalVariable.IS_APK_HAS_NEW_VERSION = true;//应用有更新
                } else {
                    GlobalVariable.IS_APK_HAS_NEW_VERSION = false;//应用无更新
                }
                if (bleHasNewVersion) {
                    GlobalVariable.IS_BLE_HAS_NEW_VERSION = true;//手表固件有更新
                } else {
                    GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;//手表固件无更新
                }
                isForceUpdate = forceUpdate;
                // The app-update dialog takes precedence when the screen is resumed and warnings
                // are on. Otherwise a firmware update is considered; hasNewBleVersion is set only
                // while a device is connected.
                if (apkHasNewVersion && isWarn && isOnResume) {
                    showNormalDialog(mUpdates.getAPKDescription(), 12);
                } else if (bleHasNewVersion && ble_connected) {
                    hasNewBleVersion = true;
                    if (isOnResume && isWarn) {
                        showNormalDialog(StringUtil.getInstance().getStringResources(R.string.update_ble_tip), 13);
                    }
                }
            }
        };
    }
}

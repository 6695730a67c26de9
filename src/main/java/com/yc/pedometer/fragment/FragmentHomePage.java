/*
 * Runs the home screen: today's steps, distance and calories, a configurable list of health cards,
 * and a status bar that follows the band connection and the sync queue. Band data comes in through
 * the listeners attached in onCreateView and through iCallback. These store values in fields and
 * post codes to mHandler, so every view change happens inside its switch. Sync moves forward when
 * each finished step cancels the command timeout and calls writeNextCommandMethod, which posts
 * SYNC_SUCCESS_MSG once the SyncParameterUtils queue is empty. A broadcast receiver handles clock,
 * goal and weather events, and location comes from AMap with the platform LocationManager as
 * fallback before weather is pushed to the band. Card order and visibility live in JSON kept by
 * SPUtil, and each card refresh finds its position there by item id.
 */
package com.yc.pedometer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.appbar.AppBarLayout;
import com.yc.pedometer.bodyfat.adapter.BodyTestStatusListener;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.DaySleepPanelBarMain;
import com.yc.pedometer.customview.HomeWalkColumns;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.customview.SportsRingView;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.listener.BloodPressureChangeListener;
import com.yc.pedometer.listener.DynamicRateListener;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.listener.RateListener;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.listener.SleepChangeListener;
import com.yc.pedometer.listener.StepChangeListener;
import com.yc.pedometer.listener.SyncTimeOutListener;
import com.yc.pedometer.oxygen.OxygenRealListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.temperature.TemperatureListener;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CommandTimeOut;
import java.util.ArrayList;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.ute.camera.CameraActivity;
import com.yc.gloryfit.R;
import com.yc.pedometer.amap.map3d.Utils;
import com.yc.pedometer.column.BodyUtil;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.log.LogBody;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogLanguage;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.CaloriesToObjectUtils;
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
import com.yc.pedometer.wechat.UploadStepData;
import java.util.Calendar;
import java.util.Locale;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.utils.HomeItemManageUtil;
import android.content.IntentFilter;
import com.google.gson.Gson;
import com.yc.pedometer.BpCustomDetailsActivity;
import com.yc.pedometer.BpDetailsActivity;
import com.yc.pedometer.ConnectHelp;
import com.yc.pedometer.HomeItemManageActivity;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.SleepDetailsActivity;
import com.yc.pedometer.StepDetailsActivity;
import com.yc.pedometer.UVActivity;
import com.yc.pedometer.WeatherActivity;
import com.yc.pedometer.amap.map3d.JsonObjectUntil;
import com.yc.pedometer.bodyfat.BodyEmptyActivity;
import com.yc.pedometer.bodyfat.BodyReportActivity;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.ecg.EcgEmptyActivity;
import com.yc.pedometer.ecg.EcgReportActivity;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.oxygen.OxygenDetailsActivity;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.ExerciseFinish;
import org.greenrobot.eventbus.EventBus;
import com.yc.pedometer.temperature.TemperatureDetailsActivity;
import com.yc.pedometer.utils.DistanceUtils;
import com.yc.pedometer.utils.UnitUtils;
import java.util.Arrays;
import com.amap.api.location.AMapLocation;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.sports.db.DataRepo;
import java.util.List;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Criteria;
import android.os.Build;
import android.provider.Settings;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.customview.SwitchCityDialog;
import com.yc.pedometer.info.StepOneHourInfo;
import com.yc.pedometer.utils.GattDeviveConnection;
import android.net.Uri;
import android.os.AsyncTask;
import com.yc.pedometer.FirmwareActivity;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.ecg.EcgUtil;
import com.yc.pedometer.log.LogEcg;
import com.yc.pedometer.log.upload.OssUploadFile;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.temperature.TemperatureInfo;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import rx.functions.Action1;

public class FragmentHomePage extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AMapLocationListener,
        AppBarLayout.OnOffsetChangedListener, SyncTimeOutListener, RateDetailsPointChartView.OnClickRateJumpLisenter, BpChartView.OnClickBpJumpLisenter, ECGViewHome.OnClickEcgJumpLisenter,
        TemperatureListener, OxygenRealListener {

    /**
     * Holds the object returned by getInstance. It is created on the first getInstance call, and
     * SYNC_SUCCESS_MSG calls getCityNameforWeather through it, so that call runs on this stored
     * object.
     */
    private static FragmentHomePage instance = null;

    /**
     * Set to the host activity in onCreateView. It is used for registering the receiver, for
     * database and utility singletons, for toasts and for starting screens, so every path that
     * reads it must run after onCreateView.
     */
    private Context mContext;
    /**
     * Message codes for mHandler. Its switch also matches the bare values 3, 11, 25 and 26, and no
     * constant from UPDATE_STEP_UI_MSG to UPDATE_RECYCLERVIEW_ITEM equals any of them. A new code
     * must avoid this list and those four numbers.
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
    /**
     * If it is dispatched through the same Handler as the codes above, none of them may also
     * equal 3, or the two messages cannot be told apart.
     */
    private static final int NEW_DAY_MSG = 3;
    /**
     * Request code checked in onActivityResult alongside ENABLE_BT (1) and the bare code 2 used
     * for the item-management screen. All three must stay distinct, or one result would be handled
     * as another.
     */
    private final int FLOATING_WINDOW_PERMISSION_CODE = 100;
    /**
     * Status values passed to updateHomeConnectStatus. Its second argument is only a caller tag
     * written to the log, so these five values alone decide what the status bar shows.
     */
    private final int STATUS_UNBIND = 1;//未绑定
    private final int STATUS_CONNECTING = 2;//连接中
    private final int STATUS_DISCONNECT = 3;//断开连接
    private final int STATUS_SYNCING = 4;//同步中
    private final int STATUS_GONE = 5;//隐藏

    /**
     * Request code for the system enable-Bluetooth prompt started in isOpenBluetooth. It shares
     * the value 1 with STATUS_UNBIND, but the two are never compared with each other.
     * onActivityResult counts each refusal in GlobalVariable.rejectBluetoothTimes.
     */
    private final int ENABLE_BT = 1;//请求打开蓝牙返回

    private BLEServiceOperate mBLEServiceOperate;
    /**
     * Fetched from BLEServiceOperate in onCreateView. If it was null there, it is fetched again
     * after 2000 ms, and every resume refetches it in setBodyTestStatusListener. Several callback
     * and receiver branches call it without a null check, so they depend on the service having
     * been found by the time they run.
     */
    private BluetoothLeService mBluetoothLeService;
    /**
     * Shared command writer. onCreateView gives it this fragment as sync-timeout listener and
     * iCallback as result callback whether or not the service is ready, so writer-side results are
     * wired on both startup paths.
     */
    private WriteCommandToBLE mWriteCommand;
    //检测同步是否超时
    private CommandTimeOut mCommandTimeOut;

    /**
     * Assigned in onCreateView, or 2000 ms later when the service was missing at first.
     * JudgeNewDayWhenResume checks it for null because a resume can arrive before that delayed
     * assignment.
     */
    private DataProcessing mDataProcessing;
    //数据库
    private UTESQLOperate mySQLOperate;

    private TextView bp_time;
    private ECGViewHome ecg_view;
    /**
     * Last live reading from mOnBloodPressureListener. UPDATA_REAL_BLOOD_PRESSURE_MSG draws the
     * pair only when both values are nonzero.
     */
    private int high_pressure;
    private int low_pressure;
    //标题
    private TextView homePageTitle;
    private TextView homePageTitleSteps;
    //顶部标题栏
    private ImageView home_icon_switch;
    private ImageView icon_connect_help;
    private ImageView iv_body_fat_gender;
    private ImageView iv_device;
    private ImageView iv_refresh;
    private RelativeLayout ll_blood_item;
    private RelativeLayout ll_body_fat_item;
    private RelativeLayout ll_ecg_item;
    private RelativeLayout ll_rate_item;
    private RelativeLayout ll_sleep_item;
    private RelativeLayout ll_sport_item;
    private LinearLayout ll_uv;
    private LinearLayout ll_weather;
    //血压曲线图
    private BpChartView mBpChartView;
    //24小时血氧
    private LineChart mOxygenLineChar;
    //首页心率
    private RateDetailsPointChartView mRateHomeChartView;
    //24小时心率
    private LineChart mRateLineChar;
    //主显示信息
    private RecyclerView mRecyclerView;
    public DaySleepPanelBarMain mSleepTodayStaticalPanelBar;
    private SportsRingView mSportsRingView;
    //24小时体温
    private LineChart mTemperatureLineChar;
    /**
     * Adapter for the health cards, created in mfindViewById, so setItemVisible and every notify
     * helper must run after that call. Every position passed to it is found in the stored card
     * JSON.
     */
    private FragmentHomeItemAdapter myAdapter;
    private TextView oxygen_time;
    private TextView rate_time;
    //连接手环帮助教程
    private RelativeLayout rl_connect_help;
    private RelativeLayout rl_oxygen_item;
    private RelativeLayout rl_temperature_item;
    private LinearLayout rl_today_fold;
    private HomeWalkColumns stepCurveLine;
    private TextView step_goal_done_value;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    //顶部温度/刷新/连接中...
    private TextView temperature;
    private TextView temperature_time;
    private TextView tv_blood_item;
    private TextView tv_body_fat_level;
    private TextView tv_body_fat_time;
    private ImageView tv_body_fat_up_down;
    private TextView tv_body_fat_value;
    //身体成分分析
    // 身体得分值, 水分,身体脂纷, 身体脂纷时间, 身体状态,
    private TextView tv_body_score_value;
    private TextView tv_body_water;
    private ImageView tv_body_water_up_down;
    private TextView tv_calories;
    private TextView tv_calories_unit;
    private TextView tv_distance;
    /**
     * view
     */
    private TextView tv_ecg_time;
    private TextView tv_ecg_value;
    private TextView tv_goals;
    //血氧
    private TextView tv_oxygen_item;
    private TextView tv_rate;
    private TextView tv_rate_item;
    //同步文字状态
    private TextView tv_refresh_connect_status;
    private TextView tv_sleep_hour;
    private TextView tv_sleep_minute;
    private TextView tv_steps;
    private TextView tv_steps_item;
    //体温
    private TextView tv_temperature_item;
    private TextView tv_uv_value;

    private TextView temperature_unit, tv_distance_unit;

    private ImageView icon_weather;
    /**
     * Latest step, distance and calorie values from mOnStepChangeListener, read when
     * UPDATE_STEP_UI_MSG is handled. If several changes arrive before the handler runs, only the
     * last set is drawn.
     */
    private int mSteps = 0;
    private float mDistance = 0f;
    private float mCalories = 0f;
    //是否第一次打开APK
    private boolean isFirstOpenAPK = false;//是否第一次打开app
    /**
     * Day of the year as read by JudgeNewDayWhenResume. It is compared with the stored lastDay,
     * and any mismatch starts the new-day reset.
     */
    private int currentDay = 1;
    //上一次保存的天数，当前的天
    private int lastDay = 0;
    /**
     * Both date strings are overwritten from CalendarUtil and SPUtil on every resume before they
     * are read, so these starting values never reach the stored data.
     */
    private String currentDayString = "20101202";
    private String lastDayString = "20101201";
    //单位默认是公制
    //是否是公制单位
    private boolean isMetriceUnit = true;
    //是否是首次创建数据，false-不是，true-是
    private boolean isOnCreate = true;
    /**
     * Recomputed from the hour of day, with 6 through 17 counting as day, on each resume and on
     * each minute tick while connected and idle. WHETHER_TO_CHANGE_BG_MSG then copies it into
     * isDayTimeBgCurrent.
     */
    private boolean isDayTime = true;//6点-18点是不是白天
    private boolean isDayTimeBgCurrent = true;//当前的背景是不是白天
    /**
     * Debounces shake-photo events. Status 21 clears it and a delayed task sets it back after 4000
     * ms, so shakes inside that window are ignored.
     */
    private boolean isTakePhoto = true;//是否可以响应摇一摇拍照
    //是否第一次OnResume的时候同步数据
    private boolean isFirstOnResumeSync = true;
    //是否是请求获取定位权限,天气用
    private boolean RequestLocationPermissionsForWeather = false;//是否调用android.permission.ACCESS_COARSE_LOCATION ,android.permission.ACCESS_FINE_LOCATION
    /**
     * Heart rate shared by the 24-hour, home and dynamic rate listeners and read by
     * UPDATA_REAL_RATE_OF_24_HOUR_MSG, where 0 means there is nothing to draw.
     */
    private int tempRateOf24Hour = 0;
    /**
     * Stores each 24-hour rate and posts a card update. When the value is not real-time, it also
     * posts UPDATA_RATE_STATUS_MSG so that the whole rate card reloads from stored data.
     */
    private RateOf24HourRealTimeListener mRateOf24HourListener = new RateOf24HourRealTimeListener() {
        @Override
        public void onRateOf24HourChange(int rate, boolean isRealTimeValue) {
            LogHome.i(" onRateOf24HourChange rate=" + rate + ",isRealTimeValue=" + isRealTimeValue);
            tempRateOf24Hour = rate;
            mHandler.sendEmptyMessage(UPDATA_REAL_RATE_OF_24_HOUR_MSG);
            if (!isRealTimeValue) {
                mHandler.sendEmptyMessage(UPDATA_RATE_STATUS_MSG);
            }
        }
    };
    /**
     * Created without an explicit looper, so it runs on the thread that builds the fragment.
     * Listeners post codes here instead of touching views, which keeps all view changes inside
     * this switch.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int progress = 0;
            switch (msg.what) {

                // Hides the status bar with caller tag 13 and shows the sync-finished toast, with
                // no foreground check.
                case NEW_SYNC_SCHEME_SYNC_FINISH_MSG://新同步策略，已经同步完A9，把同步过程屏蔽
                    LogSync.i("新同步策略，已经同步完A9，把同步过程屏蔽");
                    updateHomeConnectStatus(STATUS_GONE, 13);
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sync_finish), Toast.LENGTH_SHORT).show();
                    break;
                // Posted by writeNextCommandMethod(true) after step data. It sets
                // SYNC_STEPS_SUCCESS, which updateConnectStatus reads to choose between the
                // syncing bar and no bar.
                case SYNC_STEPS_SUCCESS_MSG:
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
                // Fallback location path. It requests foreground location permission and calls
                // startGoolgeLocation only if that permission is granted. Without a host activity
                // nothing happens, and no weather location is obtained from this request.
                case USE_GOOGLE_TO_LOCATION_MSG:
                    if (getActivity() != null) {
                        String locationPermissions[] = UtePermissionsUtils.getInstance().locationPermissionsForeground();//定位权限是前台的才允许读取
                        new RxPermissions(getActivity())
                                .request(locationPermissions)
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
                // Draws tempRateOf24Hour on the rate card, stamped with the phone's current
                // minute, and skips the value 0. Devices of type 1 also reload the whole rate
                // card.
                case UPDATA_REAL_RATE_OF_24_HOUR_MSG:
                    if (tempRateOf24Hour != 0) {
                        LogHome.i(" UPDATA_REAL_RATE_OF_24_HOUR_MSG rate=" + tempRateOf24Hour);
                        int minute = TimeFormatUtils.getInstance().getPhoneCurrentMinute();
                        notifyRateItemDataChange(1, tempRateOf24Hour, CalendarUtil.displayCalendarTime(minute));
                        if (SPUtil.getInstance().getDeviceType() == 1) {
                            updateRateUI();
                        }
                    }

                    break;
                // msg.obj is the boxed Float from onSamplingResult. updateRealTemperature drops
                // values at or below 0.
                case UPDATA_TEMPERATURE_REAL_MSG:
                    Float temperature = (Float) msg.obj;
                    updateRealTemperature(temperature);
                    break;
                // arg1 comes from onTestResult and stays 0 when no info arrived, and
                // updateRealOxygen ignores 0.
                case UPDATE_OXYGEN_REAL_MSG:
                    int oxygen = msg.arg1;
                    updateRealOxygen(oxygen);
                    break;
                case SYNC_TEMPERATURE_OK_MSG:
                    updateTemperatureUI();
                    break;
                // A finished oxygen sync and a finished oxygen test both reload the oxygen card
                // from stored data.
                case SYNC_OXYGEN_OK_MSG:
                    updateOxygenUI();
                    break;
                case UPDATE_OXYGEN_TEST_RESULT_MSG:
                    updateOxygenUI();
                    break;
                // Draws the values saved by mOnStepChangeListener. updateSteps adds today's
                // exercise record to them before display.
                case UPDATE_STEP_UI_MSG:
                    LogHome.i(" UPDATE_STEP_UI_MSG steps=" + mSteps);
                    updateSteps(mSteps, mDistance, mCalories);
                    break;
                // Reloads the sleep card, then uploads today's log file if the network is
                // available and the file exists.
                case UPDATE_SLEEP_UI_MSG:
                    querySleepInfo();
                    LogHome.i("UPDATE_SLEEP_UI_MSG");
                    upLoadSleepLog();
                    break;
                // Only logs. msg.obj must be an Integer here, as it must also be in case 26 and
                // DISCONNECT_MSG, because each of them casts it.
                case 3:
                    progress = (Integer) msg.obj;
                    LogHome.i("progress =" + progress);
                    break;
                // New-day trigger posted by JudgeNewDayWhenResume. It asks the band for its step
                // or sleep status only when it is connected, no sync, rate or blood-pressure job
                // is running, the first resume has finished and no just-connected sync is pending.
                // The message is queued while UPDATA_ONRESUME_MSG is still running, so isOnCreate
                // has already been cleared when this case runs.
                case 11://新的一天
                    LogHome.i("NEW_DAY_MSG isOnCreate =" + isOnCreate);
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
                // Posted by OnResult status 19 with obj 0. It cancels the writer's sync timer and
                // logs that value.
                case DISCONNECT_MSG:
                    LogSync.i("DISCONNECT_MSG");
                    mWriteCommand.cancelSyncTimer();
                    progress = (Integer) msg.obj;
                    LogHome.i("progress =" + progress);
                    break;
                // End of a full sync, posted by writeNextCommandMethod once the queue is empty. It
                // may read the password characteristic, hides the status bar, reopens manual sync
                // and requests an upload. After a fresh connection or a clock change it also
                // fetches weather and checks firmware versions.
                case SYNC_SUCCESS_MSG:
                    LogSync.i("**********同步完成了？？？？？？--数据="
                            + GlobalVariable.SYNC_ALL_DATA_FINISH
                            + ",状态="
                            + GlobalVariable.SYNC_ALL_STATUS_FINISH);

                    // The password characteristic is read only when the service exposes it and the
                    // stored first function list is still 0. Any exception while resolving the
                    // service or characteristic is caught and only printed.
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
                    // Stops the sync timer, hides the status bar and resets the flags that block
                    // manual sync, so the next pull-to-refresh starts a new round.
                    mWriteCommand.cancelSyncTimer();
                    updateHomeConnectStatus(STATUS_GONE, 10);

                    GlobalVariable.IS_SYNC_FROM_REFRESH = false;
                    GlobalVariable.SYNC_CLICK_ENABLE = true;
                    GlobalVariable.SYNC_STEPS_SUCCESS = true;
                    // Message 26 arrives after 500 ms and only logs its obj of 0.
                    Message message1 = new Message();
                    message1.what = 26;
                    message1.obj = 0;
                    mHandler.sendMessageDelayed(message1, 500);
                    // When online, broadcasts the upload action. This fragment's own receiver
                    // turns that broadcast into a new UploadStepData run.
                    if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                        mContext.sendBroadcast(new Intent("upload_data_to_service_action_noisefit"));
                    }
                    // Follow-up that runs only after a connection or a clock change has set
                    // isJustConnect. Weather is fetched when WeatherUtil reports more than fifteen
                    // minutes since the last fetch. isJustConnect is then cleared, so later syncs
                    // skip this block.
                    if (GlobalVariable.isJustConnect) {
                        if (GlobalVariable.SYNC_CLICK_ENABLE && WeatherUtil.getInstance(mContext).isMoreThanFifteenMinutes()) {
                            FragmentHomePage.getInstance().getCityNameforWeather(0);
                        }
                        GlobalVariable.isJustConnect = false;
                        LogSync.i("查看isJustConnect=" + GlobalVariable.isJustConnect);

                        if (SPUtil.getInstance().getBleConnectStatus()) {
                            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {// 判断网络是否可用

                                    // A local firmware version other than "0" allows the server
                                    // version check, but only with the battery at 30 or above. A
                                    // version of "0" triggers a version read from the band, with
                                    // ONLY_GET_BLE_VERSION set before that read.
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
                // Sent through onSyncTimeOut. It hides the status bar without the toast or flag
                // resets of SYNC_SUCCESS_MSG.
                case SYNC_TIMEOUT_MSG:
                    updateHomeConnectStatus(STATUS_GONE, 12);
                    break;
                case 25:
                    break;
                case 26:
                    progress = (Integer) msg.obj;
                    LogHome.i("progress =" + progress);
                    break;

                // After a rate sync this reopens manual heart-rate tests, and it shows the toast
                // only while the app is in the foreground.
                case RATE_SYNC_FINISH_MSG:
                    LogSync.i("Rate test finish");
                    updateRateUI();
                    if (!GlobalVariable.IS_APP_RUNNING_BACKGROUND) {
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sync_finish), Toast.LENGTH_SHORT).show();
                    }
                    GlobalVariable.RATE_CLICK_ENABLE = true;
                    break;

                case OFFLINE_RATE_SYNC_OK_MSG:
                    updateRateUI();
                    break;

                case UPDATE_UI_MSG:
                    updateWeatherUI();
                    break;

                // Bundle written by both location callbacks when the fix does not match the stored
                // weather city. arg1 is 0 for China and 1 otherwise. The district is passed as the
                // dialog's cityName and the city as leaderCityName.
                case WHETHER_TO_SWITCH_MSG:
                    Bundle data1 = msg.getData();
                    int outOfChina = data1.getInt("arg1");
                    String city = data1.getString("city");
                    String district = data1.getString("district");
                    String countryCode = data1.getString("countryCode");
                    double longitude = data1.getDouble("longitude");
                    double latitude = data1.getDouble("latitude");
                    showSwitchCityDialog(outOfChina, district, city, countryCode, longitude, latitude);
                    break;
                // Posted when the item-management screen returns, so the card list is rebuilt from
                // the JSON that screen may have changed.
                case UPDATE_RECYCLERVIEW_ITEM:
                    notifyAllItemDataChange();
                    break;
                case OFFLINE_24_HOUR_RATE_SYNC_OK_MSG:
                    updateRateUI();
                    break;
                // arg1 is the listener's onLineFlag. A value of 4 reloads today's pressure card
                // from stored data, and any other value draws the live pair if both parts are
                // nonzero.
                case UPDATA_REAL_BLOOD_PRESSURE_MSG:
                    if (msg.arg1 == 4) {
                        getOneDayBloodPressureinfo(CalendarUtil.getCalendar(0));
                        break;
                    }
                    if (high_pressure != 0 && low_pressure != 0) {
                        notifyBpItemDataChange(3, high_pressure, low_pressure);
                    }
                    break;
                // After an offline pressure sync the pressure card reloads, and type 1 devices
                // also reload the rate card.
                case OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG:
                    getOneDayBloodPressureinfo(CalendarUtil.getCalendar(0));

                    if (SPUtil.getInstance().getDeviceType() == 1) {
                        updateRateUI();
                    }
                    break;
                // Multi-sport sync is finished. Today's totals are redrawn from SPUtil, with
                // updateSteps merging the exercise record, and other screens are told through an
                // ExerciseFinish event on the default EventBus.
                case OFFLINE_MULTIPLE_SPORTS_SYNC_OK_MSG:
                    int sportSteps = SPUtil.getInstance().getYcPedSteps();
                    float sportDistance = SPUtil.getInstance().getYcPedDistance();
                    float sportCalories = SPUtil.getInstance().getYcPedCalories();
                    LogHome.i(" 多运动数据同步完成 steps=" + sportSteps);
                    updateSteps(sportSteps, sportDistance, sportCalories);
                    EventBus.getDefault().post(new ExerciseFinish());
                    break;
                // Main resume work, posted from onResume. Order matters here: units are set before
                // updateSteps formats distance, the new-day check may zero the stored totals
                // before they are read, and isOnCreate is cleared only after that check has queued
                // any new-day message.
                case UPDATA_ONRESUME_MSG:
                    // Refetches the service and attaches the body-test listener. If the service is
                    // missing, it retries once after 2000 ms.
                    setBodyTestStatusListener();
                    isMetriceUnit = isMetrice();
                    if (!isMetriceUnit) {
                        tv_distance_unit.setText("(" + StringUtil.getInstance().getStringResources(R.string.units_imperial) + ")");
                    } else {
                        tv_distance_unit.setText("(" + StringUtil.getInstance().getStringResources(R.string.kilometers) + ")");
                    }

                    tv_calories_unit.setText("(" + StringUtil.getInstance().getStringResources(R.string.kilocalorie) + ")");

                    // May zero today's stored totals and post message 11, so it must run before
                    // the totals are read a few lines below.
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

                    // The UV row shows only while connected, and only when isSupportUVFunction
                    // accepts the feature bit or the firmware name.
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
                    isOnCreate = false;

                    // Reloads the rate, temperature and oxygen cards from stored data and queues
                    // the weather header redraw.
                    updateRateUI();
                    updateTemperatureUI();
                    updateOxygenUI();
                    mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                    getOneDayBloodPressureinfo(CalendarUtil.getCalendar(0));
                    // The hour of day picks the background mode: 6 through 17 is day, so 05:59 and
                    // 18:00 both count as night.
                    Calendar instance = Calendar.getInstance();
                    int h = instance.get(Calendar.HOUR_OF_DAY);

                    LogHome.i("h =" + h);
                    if (h >= 6 && h < 18) {//6点-18点是不是白天
                        isDayTime = true;
                    } else {
                        isDayTime = false;
                    }
                    mHandler.sendEmptyMessage(WHETHER_TO_CHANGE_BG_MSG);
                    updateBodyFatUi();
                    updateEcgUi();
                    // Height or weight changed elsewhere in the app. When connected and idle, step
                    // length and weight are sent at once as a steps-only sync. During a running
                    // sync the steps command is queued and the flag stays set for the next resume.
                    // While disconnected the flag is simply dropped.
                    if (BodyUtil.isBodyInfoChange) {
                        if (SPUtil.getInstance().getBleConnectStatus()) {
                            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                                BodyUtil.isBodyInfoChange = false;
                                GlobalVariable.ONLY_SYNC_STEPS_DATA = true;

                                GlobalVariable.IS_SYNC_FOR_HEIGHT_OR_WEIGHT_CHANGE = true;
                                WriteCommandToBLE.getInstance(mContext).sendStepLenAndWeightToBLE(false);
                            } else {
                                SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.SYNC_STEPS);
                            }
                        } else {
                            BodyUtil.isBodyInfoChange = false;
                        }
                    }
                    break;
                // Brings isDayTimeBgCurrent in line with isDayTime when they differ. No view is
                // changed in this case.
                case WHETHER_TO_CHANGE_BG_MSG:
                    LogWeather.i("isDayTime =" + isDayTime + ",isDayTimeBgCurrent =" + isDayTimeBgCurrent);
                    if (isDayTime != isDayTimeBgCurrent) {
                        isDayTimeBgCurrent = !isDayTimeBgCurrent;
                    }
                    break;
                // Step sync result: redraws today's totals from the values stored in SPUtil.
                case OFFLINE_STEP_SYNC_OK_MSG:
                    int syncedSteps = SPUtil.getInstance().getYcPedSteps();
                    float syncedDistance = SPUtil.getInstance().getYcPedDistance();
                    float syncedCalories = SPUtil.getInstance().getYcPedCalories();
                    updateSteps(syncedSteps, syncedDistance, syncedCalories);
                    break;
                // Posted when OnResult reports status 1. updateHomeConnectStatus draws the syncing
                // bar only once per round.
                case OFFLINE_STEP_SYNCING_MSG:
                    updateHomeConnectStatus(STATUS_SYNCING, 14);
                    break;
                case OFFLINE_SLEEP_SYNC_OK_MSG:
                    querySleepInfo();
                    break;

            }
        }
    };
    /**
     * Registered with mContext in onCreateView and unregistered in onDestroy. onReceive runs on
     * the main thread, so it may update views directly.
     */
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
                // Returns early if the views do not exist yet, so the goal text and ring are
                // updated only once the layout is built.
                if (tv_goals == null) {
                    return;
                }
                tv_goals.setText(todayStepsTarget);

                //总运动目标
                int target = SPUtil.getInstance().getTodayStepsTargetInt();
                int totalSteps = SPUtil.getInstance().getYcPedSteps();
                int spoSteps = 0;
                // When this fourth-list feature bit is set, today's exercise-record steps are
                // added to the band total before the percentage is computed.
                if (GetFunctionList.isSupportFunction_Fourth(4194304)) {
                    spoSteps = UTESQLOperate.getInstance(getContext()).getExciseDataByDate(CalendarUtil.getCalendar()).getStep();
                }
                totalSteps = totalSteps + spoSteps;
                // Integer division runs before 0.5 is added, so the percentage is truncated.
                // Example: target 8000 and a total of 4000 give 400000 / 8000 = 50, and 50.5 casts
                // back to 50. Past the target, the remaining count turns negative, for example
                // 8000 - 9000 = -1000.
                int stepDone = (int) (totalSteps * 100 / target + 0.5f);

                // 更新目标步数
                tv_steps_item.setText("" + target);

                step_goal_done_value.setText("" + (target - totalSteps));
                mSportsRingView.updateProgress(stepDone);
            } else if (action.equals("update_uv_value_action_noisefit")) {
                // A fresh UV value from the band shows the row and maps the stored value to one of
                // five levels.
                ll_uv.setVisibility(View.VISIBLE);
                int bleUvValue = SPUtil.getInstance().getBleUvValue();
                updateUVLevel(bleUvValue);

            } else if (action.equals(GlobalVariable.READ_BLE_VERSION_ACTION)) {//获取到版本号的广播
                // After a firmware version read, the UV row and the default cards are evaluated
                // again, because both depend on data that the version read refreshes.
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
                // After a manual clock change, the write status is reset and the queue restarts
                // from its connect commands. isJustConnect is set so that SYNC_SUCCESS_MSG repeats
                // the weather and version follow-up.
                LogSync.i("手动修改手机时间手动广播");
                mBluetoothLeService.setWriteStatus(0);
                SyncParameterUtils.getInstance(mContext).connectCommandIndex();
                SyncParameterUtils.getInstance(mContext).writeNextCommand();
                GlobalVariable.isJustConnect = true;
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                // Runs once a minute. While connected and idle, minute 30 of every hour re-sends
                // only the time: device type 1 goes through the blood-pressure protocol with a
                // queued time command, and other devices send the time directly. The day or night
                // mode is also recomputed.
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
                                SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.SYNC_TIME);
                            } else {
                                mWriteCommand.syncBLETime(6);
                            }
                        }

                        if (h >= 6 && h < 18) {//6点-18点是不是白天
                            isDayTime = true;
                        } else {
                            isDayTime = false;
                        }
                        mHandler.sendEmptyMessage(WHETHER_TO_CHANGE_BG_MSG);
                    }
                }
                // Today's totals are cleared only on the tick whose hour and minute are both 0. If
                // that tick is missed, JudgeNewDayWhenResume detects the day change on the next
                // resume.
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
            } else if ("upload_data_to_service_action_noisefit".equals(action)) {
                // Fired by SYNC_SUCCESS_MSG when online. Each broadcast starts a new
                // UploadStepData.
                new UploadStepData(mContext).start();
            } else if ("update_location_for_weather_action_noisefit".equals(action)) {
                // Weather location request from elsewhere in the app. It asks for foreground
                // location permission and, if granted, starts the AMap fix with status 0.
                if (getActivity() != null) {
                    String locationPermissions[] = UtePermissionsUtils.getInstance().locationPermissionsForeground();//定位权限是前台的才允许读取
                    new RxPermissions(getActivity())
                            .request(locationPermissions)
                            .subscribe(granted -> {
                                if (granted) {
                                    getCityNameforWeather(0);
                                }
                            });
                }
            } else if ("get_weather_ok_action_noisefit".equals(action)) {
                // New weather has been stored, so the header is redrawn through UPDATE_UI_MSG.
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            }
        }
    };
    /**
     * Queue of band-language page numbers still to send after page 15. OnResultForBandLanguage
     * rebuilds it when page 15 succeeds and removes its head each time it sends a page.
     */
    private ArrayList<Integer> ohterFiveInterface = new ArrayList<>();
    /**
     * Receives band results from both the service and the command writer. Most statuses cancel the
     * command timeout and call writeNextCommandMethod, which sends the next queued command and
     * detects the end of a sync. Anything that touches views is posted to mHandler.
     */
    public ICallback iCallback = new ICallback() {
        @Override
        public void OnResultForBandLanguage(boolean result, int bandPage) {
            LogLanguage.i("OnResultForBandLanguage  bandPage=" + bandPage + ",bandLanguageArray =" + bandLanguageArray);
            // Refetched from the writer on every result before any index into it. The log line
            // above still prints the value held before this call.
            bandLanguageArray = WriteCommandToBLE.getInstance(mContext).getBandLanguageArray();
            if (result) {
                // Pages are numbered from 1 and the array is indexed from 0. Up to page 14, each
                // success sends array[bandPage] as page bandPage+1. From page 15 on, the remaining
                // pages are taken from ohterFiveInterface.
                if (bandPage >= 15) {
                    LogLanguage.i("前15个界面语言设置完成 bandPage=" + bandPage);

                    // Built only when page 15 succeeds. It adds pages 16 to 20 for each supported
                    // second-list bit, pages 21 to 50 when either language bit is set, and pages
                    // 51 to 89 for the wider set. Example: all five second-list bits plus the
                    // first language bit give pages 16 to 50, 35 pages in all.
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

                    // Sends the head page and removes it. The next success with a page above 15
                    // lands here again, so the list drains by one page per result.
                    if (ohterFiveInterfaceLength > 0) {
                        LogLanguage.i("主界面-当前发送的文字=" + bandLanguageArray[ohterFiveInterface.get(0) - 1]);
                        mWriteCommand.sendBandLanguageToBle(bandLanguageArray[ohterFiveInterface.get(0) - 1], ohterFiveInterface.get(0));
                        ohterFiveInterface.remove(0);
                    } else {
                        // The list is empty, so language setup is done. The write status is
                        // released, the timeout is cancelled and the sync queue advances. A manual
                        // language change is also announced by broadcast.
                        mBluetoothLeService.setWriteStatus(-1);
                        mCommandTimeOut.cancelCommandTimeOut();
                        writeNextCommandMethod(false);
                        if (GlobalVariable.IS_MANUAL_SET_BAND_LANGUAGE) {
                            GlobalVariable.IS_MANUAL_SET_BAND_LANGUAGE = false;
                            mContext.sendBroadcast(new Intent("band_language_set_success_action_noisefit"));
                        }
                    }

                } else {
                    // Builds the array from the stored language type if the writer has none yet,
                    // then sends the next page only when the array exists.
                    if (bandLanguageArray == null) {
                        int bandLanguageType = SPUtil.getInstance().getBandLanguageType();
                        WriteCommandToBLE.getInstance(mContext).initBandLanguageArray(false, bandLanguageType);
                        bandLanguageArray = WriteCommandToBLE.getInstance(mContext).getBandLanguageArray();
                    }
                    if (bandLanguageArray != null) {
                        LogLanguage.i("主界面-成功，则下发下个界面 bandLanguageArray[" + (bandPage) + "]=" + bandLanguageArray[bandPage] + ",bandPage =" + bandPage);
                        mWriteCommand.sendBandLanguageToBle(bandLanguageArray[bandPage], bandPage + 1);

                    }
                }
            } else {
                // A failed page is re-sent under the same number. Example: page 7 fails, so
                // array[6] goes out again as page 7. Pages outside 1 to 75 are not retried.
                int bandPageIndex = bandPage - 1;//让失败的i从0开始
                if (bandPageIndex >= 0 && bandPageIndex < 75) {
                    LogLanguage.i("主界面-失败，继续发当前界面 bandLanguageArray[" + bandPageIndex + "]=" + bandLanguageArray[bandPageIndex] + ",bandPage =" + bandPage);
                    mWriteCommand.sendBandLanguageToBle(bandLanguageArray[bandPageIndex], bandPage);
                }
            }

        }

        // Headset and sport-mode results have empty handlers on the home page.
        @Override
        public void OnResultHeartRateHeadset(boolean result, int status, int sportStatus, int values, HeartRateHeadsetSportModeInfo info) {

        }

        @Override
        public void OnResultSportsModes(boolean result, int status, int switchStatus, int sportsModes, SportsModesInfo info) {

        }

        // Central status dispatcher. Statuses not listed fall to default and are ignored.
        @Override
        public void OnResult(boolean result, int status) {
            // Status 1, and every status in the group that only clears SYNC_CLICK_ENABLE except
            // 125, are kept out of the log.
            if (status != 1 && status != 4 && status != 68 && status != 73 && status != 65 && status != 44
                    && status != 59 && status != 22 && status != 49 && status != 63 && status != 61 && status != 51) {
                LogSync.i("homepage result = " + result + ",status = " + status);
            }

            switch (status) {
                // Start of a sync: manual sync is blocked, the step-success flag is cleared and
                // the syncing status is posted.
                case 1:
                    GlobalVariable.SYNC_CLICK_ENABLE = false;
                    GlobalVariable.SYNC_STEPS_SUCCESS = false;
                    mHandler.sendEmptyMessage(OFFLINE_STEP_SYNCING_MSG);
                    break;
                // Step data is finished. This is the only place writeNextCommandMethod receives
                // true, which posts SYNC_STEPS_SUCCESS_MSG. Device type 1 first rearms
                // isSecondList, so the completion message can fire again for this round.
                case 2:
                    mCommandTimeOut.cancelCommandTimeOut();
                    if (SPUtil.getInstance().getDeviceType() == 1) {
                        isSecondList = true;
                    }
                    writeNextCommandMethod(true);
                    mHandler.sendEmptyMessage(OFFLINE_STEP_SYNC_OK_MSG);
                    break;
                // These statuses only keep manual sync blocked. They neither cancel the timeout
                // nor advance the queue.
                case 4:
                case 22:
                case 44:
                case 49:
                case 51:
                case 59:
                case 61:
                case 63:
                case 65:
                case 68:
                case 73:
                case 125:
                    GlobalVariable.SYNC_CLICK_ENABLE = false;
                    break;
                // Multi-sport data is done. The queue advances first, then the totals are redrawn
                // with the exercise record included.
                case 126:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_MULTIPLE_SPORTS_SYNC_OK_MSG);
                    break;
                // Sleep data is done: the queue advances and the sleep card reloads.
                case 5:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_SLEEP_SYNC_OK_MSG);
                    break;
                // Advances the queue directly instead of through writeNextCommandMethod, so this
                // status never runs the end-of-sync check.
                case 6:
                    mCommandTimeOut.cancelCommandTimeOut();
                    SyncParameterUtils.getInstance(mContext).writeNextCommand();
                    break;
                // After a version result, isSecondList is rearmed, the commands from
                // addBeginVersionCommandIndex are queued, and isJustConnect is set so the
                // end-of-sync follow-up runs.
                case 7:
                    mCommandTimeOut.cancelCommandTimeOut();
                    isSecondList = true;
                    SyncParameterUtils.getInstance(mContext).addBeginVersionCommandIndex();
                    GlobalVariable.isJustConnect = true;
                    mHandler.sendEmptyMessage(GET_BLE_VERSION_OK_MSG);
                    break;
                // The first arrival sets ONLY_SET_A9 and starts a full step sync. Later arrivals
                // find the flag already set and advance the queue instead.
                case 8:
                    mCommandTimeOut.cancelCommandTimeOut();
                    LogSync.i("ONLY_SET_A9 = " + GlobalVariable.ONLY_SET_A9 + ",status = " + status);
                    if (GlobalVariable.ONLY_SET_A9) {
                        writeNextCommandMethod(false);
                    } else {
                        GlobalVariable.ONLY_SET_A9 = true;
                        mWriteCommand.syncAllStepData();
                    }
                    break;
                // A full step sync starts here only when the band is connected, no sync, rate or
                // pressure job is running, the stored step status is on and no just-connected sync
                // is in progress.
                case 9:
                    LogSync.i("syncAllStepData GET_SPORT_STATUS_OK,isJustConnect =" + GlobalVariable.isJustConnect);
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
                // Plain queue steps: each one cancels the timeout and sends the next queued
                // command.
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
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    break;
                // Disconnect: posts DISCONNECT_MSG with obj 0, which the handler casts to Integer.
                case 19:
                    LogConnect.i("OnResult 断开连接");
                    Message message = new Message();
                    message.what = DISCONNECT_MSG;
                    message.obj = 0;
                    mHandler.sendMessage(message);
                    break;
                // Connected: sets isJustConnect, so the next SYNC_SUCCESS_MSG runs the weather and
                // version follow-up.
                case 20:
                    LogConnect.i("OnResult 已连接");
                    GlobalVariable.isJustConnect = true;
                    break;
                // A photo is taken only while the camera screen is showing, but the flag blocks
                // further shakes for 4000 ms either way.
                case 21:
                    LogSync.i("OnResult 摇一摇拍照");
                    if (isTakePhoto) {
                        if (GlobalVariable.CURRENT_VIEW_IS_PHOTOGRAPHY_VIEW) {
                            CameraActivity.takeCamera();
                        }
                        isTakePhoto = false;
                        mHandler.postDelayed(() -> isTakePhoto = true, 4000);
                    }
                    break;
                // Rate data is done: the queue advances and the rate card reloads.
                case 23:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_RATE_SYNC_OK_MSG);
                    break;
                // Only records that content push is available; the queue is not touched.
                case 38:
                    LogSync.i("支持消息内容推送");
                    GlobalVariable.isHasContentPush = true;
                    break;
                // The body-fat and ECG results post their card refresh before advancing the queue.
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
                // Cancels the second timeout, cancelCommandTimeOut2, instead of the usual one
                // before advancing.
                case 120:
                    mCommandTimeOut.cancelCommandTimeOut2();
                    writeNextCommandMethod(false);
                    break;
                // The temperature and oxygen sync results reload their cards, then advance the
                // queue.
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
                // Closes the camera screen by broadcast, but only when that screen is the one in
                // front.
                case 163:
                    LogSync.i("OnResult 退出摇一摇拍照");
                    if (GlobalVariable.CURRENT_VIEW_IS_PHOTOGRAPHY_VIEW) {
                        mContext.sendBroadcast(new Intent("finish_camera_action_noisefit"));
                    }
                    break;
                // Blood-pressure sync is done: the queue advances and the pressure card reloads.
                case 45:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG);
                    break;
                // Test errors and test start are only forwarded as handler messages; the queue is
                // not touched.
                case 46:
                case 47:
                    LogSync.i("OnResult 血压检测超时或错误");
                    mHandler.sendEmptyMessage(BLOOD_PRESSURE_TEST_TIME_OUT_MSG);
                    break;
                case 48:
                    LogSync.i("OnResult 血压设备端开始测试");
                    mHandler.sendEmptyMessage(BLOOD_PRESSURE_TEST_START_MSG);
                    break;
                // The results in this case and the next two advance the queue and post their own
                // completion codes.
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
                // Ends the current call only when the feature bit is set and the user's end-call
                // switch is on.
                case 60:
                    if (GetFunctionList.isSupportFunction(4194304) && SPUtil.getInstance().getEndCallSwitch()) {
                        EndCallUtil.getInstance(mContext).endCall();
                    }
                    break;
                case 62:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_RIDE_SYNC_OK_MSG);
                    break;
                // 24-hour rate data is done: the queue advances and the rate card reloads.
                case 66:
                    mCommandTimeOut.cancelCommandTimeOut();
                    writeNextCommandMethod(false);
                    mHandler.sendEmptyMessage(OFFLINE_24_HOUR_RATE_SYNC_OK_MSG);
                    break;
                // Answer to the language query. A match releases the write status, a mismatch
                // queues SET_BAND_LANGUAGE, and in both cases the queue then moves on.
                case 67:
                    mCommandTimeOut.cancelCommandTimeOut();
                    LogLanguage.i("主界面查询设备语言返回 ok ,是否一致 =" + result);
                    LogSync.i("主界面查询设备语言返回 ok ,是否一致 =" + result);
                    if (result) {

                        mBluetoothLeService.setWriteStatus(-1);
                    } else {
                        SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.SET_BAND_LANGUAGE);
                    }
                    writeNextCommandMethod(false);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Replaced on each getCityNameforWeather call, after the old client is destroyed. It asks for
     * a single high-accuracy fix and reports it to this fragment's onLocationChanged.
     */
    private AMapLocationClient mlocationClient = null;
    
    /**
     * 声明mLocationOption对象
     **/
    
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Together with isFirstLocationChangedIN this forms a skip pattern that each location start
     * resets. The first fix is handled. The second is skipped and turns this flag back on. Every
     * later fix is handled.
     */
    private boolean isFirstLocationChanged = true;
    private boolean isFirstLocationChangedIN = true;
    /**
     * Set when getCityNameforWeather receives status 1 and cleared by the next successful fix.
     */
    private boolean isConnectLocation = false;
    /**
     * Allows only one switch-city dialog at a time. It is set when the dialog is shown and cleared
     * by either of its buttons.
     */
    private boolean isShowSwitchCityDialog = false;//是否已经显示了切换城市的dialog
    //是否首次判断连接
    private boolean isFirstInSync = true;

    /**
     * Fallback listener for the platform LocationManager. Each fix uploads the band info, compares
     * the place with the stored weather city, and then either pushes weather at once or asks
     * whether to switch. The listener then removes itself, so one callback ends the request.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(final Location location) {
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                double altitude = location.getAltitude();
                float accuracy = location.getAccuracy();
                // Reverse geocoding may return null, in which case all four place fields stay
                // null.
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
                new UploadBandInfo(mContext, district, city, country, countryCode).start();

                LogWeather.i("provider=" + location.getProvider() + ",geoLat =" + latitude + ",geoLng =" + longitude + ",altitude =" + altitude + ",accuracy =" + accuracy + "，outOfChina =" + Utils.outOfChina(latitude, longitude));

                LogWeather.i("Google country =" + country + ",countryCode = " + countryCode + ",city = " + city + ",district =" + district);
                if (isFirstLocationChanged) {
                    if (isFirstLocationChangedIN) {
                        isFirstLocationChanged = false;
                    }
                    String lastCity = SPUtil.getInstance().getWeatherLastCity();
                    // China detection: a country name that contains the localized word or one of
                    // three English spellings, otherwise the code CN. With neither name nor code,
                    // the place counts as China.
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
                    // With no stored city, weather is pushed at once. Otherwise the place counts
                    // as the same when the district, or the city if the district is empty, and the
                    // stored name contain one another. An empty city and district always count as
                    // a new place. Example: stored "Westside" and district "Westside District"
                    // match.
                    if (TextUtils.isEmpty(lastCity)) {
                        WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, isChinaCity, countryCode, longitude, latitude);
                        SPUtil.getInstance().setWeatherLastCountryChina(isChinaCity);
                    } else {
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
                        // For a new place, the handler shows the switch dialog, and weather for it
                        // is pushed only if the user confirms.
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
                // A null fix is reported by broadcast with error code -1.
                Intent intent = new Intent("get_location_fail_action_noisefit");
                intent.putExtra("amap_location_error_code_key", -1);
                mContext.sendBroadcast(intent);
            }
            // Updates stop after every callback, including a null one, so only one result is used
            // per start.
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

    //life weather
    private LocationManager locationManager;

    /**
     * Per-page language strings taken from the writer; index i holds page i+1.
     */
    private String[] bandLanguageArray;

    //更新类
    private Updates mUpdates;
    /**
     * Receives update checks from Updates. It sets the global new-version flags and may show an
     * update dialog.
     */
    private OnServerCallbackListener serverCallbackListener;
    /**
     * Gates SYNC_SUCCESS_MSG. writeNextCommandMethod clears it when it posts that message, and
     * status 2 (type 1 devices only), status 7 and a manual refresh set it again, so the
     * completion runs once per round.
     */
    private boolean isSecondList = true;
    /**
     * Only status 72 with a successful result matters here, and it reloads the body-fat card.
     */
    public BodyTestStatusListener mBodyTestStatusListener = new BodyTestStatusListener() {
        @Override
        public void OnBodyTestStatusChange(boolean result, int status, String errorMsg) {
            LogBody.i("FragmentHomePage result = " + result + ",status =" + status);
            switch (status) {
                case 72:
                    if (result) {
                        mHandler.sendEmptyMessage(BODY_DATA_SYNC_FINISH_MSG);
                    }
                    break;
            }
        }
    };
    /**
     * Home-card rate listener. Each rate goes to the card through tempRateOf24Hour, and a detect
     * status of 0 reloads the whole rate card.
     */
    private RateListener mOnRateListener = new RateListener() {

        @Override
        public void onRateChange(int rate) {
            tempRateOf24Hour = rate;
            mHandler.sendEmptyMessage(UPDATA_REAL_RATE_OF_24_HOUR_MSG);
        }

        @Override
        public void onRateDetectStatus(int status) {
            if (status == 0) {
                mHandler.sendEmptyMessage(UPDATA_RATE_STATUS_MSG);
            }
        }
    };
    private DynamicRateListener mDynamicRateListener; // 手动接管心率变化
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

    /**
     * The pair is saved before posting, so the handler reads these values, and onLineFlag travels
     * in arg1.
     */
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
    /**
     * Only posts UPDATE_SLEEP_UI_MSG; the card reload then reads stored sleep data.
     */
    private SleepChangeListener mOnSleepChangeListener = new SleepChangeListener() {
        @Override
        public void onSleepChange() {
            mHandler.sendEmptyMessage(UPDATE_SLEEP_UI_MSG);
        }
    };

    /**
     * Update state. hasNewApkVersion makes onResume offer the app dialog, isOnResume blocks
     * dialogs while paused, and isForceUpdate hides the cancel button. isWarn starts true and is
     * cleared by any showNormalDialog call, after which no update dialog appears again for this
     * fragment object.
     */
    private boolean hasNewBleVersion;
    private boolean hasNewApkVersion;
    private boolean isOnResume;
    private boolean isWarn;
    private boolean isForceUpdate;

    /**
     * Builds the dynamic-rate and server-update listeners and the update flags. Views, services
     * and listener registration follow later in onCreateView.
     */
    public FragmentHomePage() {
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
                // A test time of 0 also reloads the rate card, the same as a normal end.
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
                // An app update takes priority: its dialog shows when allowed. Firmware is
                // considered only when there is no app update and the band is connected, and its
                // dialog also needs isOnResume and isWarn.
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

	/**
	 * Lazily created shared object: built on the first call and returned unchanged on every later
	 * call.
	 */
	public static FragmentHomePage getInstance() {
		if(instance==null){
			instance = new FragmentHomePage();
		}
		return instance;
	}

	/**
	 * Builds the view, wires listeners and services, then fills the views. registerReceiverMethod
	 * needs mContext set first, and setItemVisible must follow mfindViewById because it uses
	 * myAdapter and home_icon_switch.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage, container, false);
		// Marks the first resume as pending, so message 11 does not query the band before
		// UPDATA_ONRESUME_MSG finishes.
		isOnCreate = true;
		mContext = getActivity();

		registerReceiverMethod();
		mUpdates = Updates.getInstance(mContext);//更新
		mySQLOperate = UTESQLOperate.getInstance(mContext);//数据库初始化
		mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
		mBluetoothLeService = mBLEServiceOperate.getBleService();
		// If the service is already running, the listeners are attached now. Otherwise the delayed
		// task below tries once more.
		if (mBluetoothLeService != null) {
			mBluetoothLeService.setICallback(iCallback);
			mDataProcessing = DataProcessing.getInstance(mContext);//非UI数据数据处理类初始化
			mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
			mDataProcessing.setOnSleepChangeListener(mOnSleepChangeListener);
			mDataProcessing.setOnRateOf24HourListener(mRateOf24HourListener);//24小时心率

			mDataProcessing.setOnRateHomeListener(mOnRateListener);//UI心率
			mDataProcessing.setOnDynamicRateListener(mDynamicRateListener);//实时心率
			mDataProcessing.setOnBloodPressureListener(mOnBloodPressureListener);//血压

			mUpdates.setOnServerCallbackListener_homePage(serverCallbackListener);
			mBluetoothLeService.setTemperatureListenerH(this);//温度
			mBluetoothLeService.setOxygenListenerH(this);	//血氧

		} else {
			// Retries after 2000 ms by fetching the service again. The DataProcessing listeners
			// are set even if the service is still null, but the ICallback and the temperature
			// and blood oxygen listeners are set only once the service is found.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
					mBluetoothLeService = mBLEServiceOperate.getBleService();

					mDataProcessing = DataProcessing.getInstance(mContext);
					mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
					mDataProcessing.setOnSleepChangeListener(mOnSleepChangeListener);
					mDataProcessing.setOnRateOf24HourListener(mRateOf24HourListener);
					mDataProcessing.setOnRateHomeListener(mOnRateListener);
					mDataProcessing.setOnDynamicRateListener(mDynamicRateListener);//实时心率
					mDataProcessing.setOnBloodPressureListener(mOnBloodPressureListener);//血压
					mUpdates.setOnServerCallbackListener_homePage(serverCallbackListener);
					if (mBluetoothLeService != null) {
						mBluetoothLeService.setICallback(iCallback);
						mBluetoothLeService.setTemperatureListenerH(FragmentHomePage.this);//温度
						mBluetoothLeService.setOxygenListenerH(FragmentHomePage.this);	//血氧
						LogHome.i("BLEServiceOperate="+mBLEServiceOperate+",mBluetoothLeService="+mBluetoothLeService+",mDataProcessing="+mDataProcessing);
					}
				}
			}, 2 * 1000);
		}
		// The writer is wired on both paths, so sync timeouts and writer results reach this
		// fragment even when the service was still null.
		mWriteCommand = WriteCommandToBLE.getInstance(mContext);
		mWriteCommand.setOnSyncTimeOutListener(this);
		mWriteCommand.setICallback(iCallback);
		mCommandTimeOut = CommandTimeOut.getInstance();

		// The refresh layout is found first, because the scroll listener added in mfindViewById
		// reads swipeRefreshLayout.
		initonRefresh(view);
		mfindViewById(view);
		setItemVisible();


		return view;
	}

	/**
	 * Finds every view and attaches click listeners, then builds the card list from the stored
	 * JSON and hands it to a new adapter with a vertical layout.
	 */
	private void mfindViewById(View view) {
		tv_steps = (TextView) view.findViewById(R.id.tv_steps);
		homePageTitleSteps = view.findViewById(R.id.homePageTitleSteps);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		tv_distance_unit = (TextView) view.findViewById(R.id.tv_distance_unit);
		tv_calories = (TextView) view.findViewById(R.id.tv_calories);
		tv_calories_unit = (TextView) view.findViewById(R.id.tv_calories_unit);
		mSportsRingView = view.findViewById(R.id.circle_main_sports);
		mSportsRingView.setOnClickListener(this);
		rl_today_fold = (LinearLayout) view.findViewById(R.id.rl_today_fold);
		rl_today_fold.setOnClickListener(this);
		tv_steps_item = (TextView) view.findViewById(R.id.tv_steps_item);
		step_goal_done_value = (TextView) view.findViewById(R.id.step_goal_done_value);
		tv_sleep_hour = (TextView) view.findViewById(R.id.tv_sleep_hour);
		tv_sleep_minute = (TextView) view.findViewById(R.id.tv_sleep_minute);
		tv_rate_item = (TextView) view.findViewById(R.id.tv_rate_item);
		rate_time = (TextView) view.findViewById(R.id.rate_time);
		tv_rate = (TextView) view.findViewById(R.id.tv_rate);
		tv_blood_item = (TextView) view.findViewById(R.id.tv_blood_item);
		bp_time = (TextView) view.findViewById(R.id.bp_time);
		tv_goals = (TextView) view.findViewById(R.id.tv_goals);
		ll_sport_item = view.findViewById(R.id.ll_sport_item);
		ll_sleep_item = view.findViewById(R.id.ll_sleep_item);
		ll_rate_item = view.findViewById(R.id.ll_rate_item);
		ll_blood_item = view.findViewById(R.id.ll_blood_item);
		ll_sport_item.setOnClickListener(this);
		ll_sleep_item.setOnClickListener(this);
		ll_rate_item.setOnClickListener(this);
		ll_blood_item.setOnClickListener(this);
		stepCurveLine = view.findViewById(R.id.stepCurveLine);
		homePageTitle = view.findViewById(R.id.homePageTitle);
		mSleepTodayStaticalPanelBar = (DaySleepPanelBarMain) view.findViewById(R.id.yc_sleep_panel_bar);
		changeFonts();
		tv_uv_value = view.findViewById(R.id.tv_uv_value);
		ll_uv = view.findViewById(R.id.ll_uv);
		ll_uv.setOnClickListener(this);

		solveSlipConflict(view);//解决滑动冲突问题

		//顶部跟换设备
		iv_device = view.findViewById(R.id.iv_device);
		home_icon_switch = view.findViewById(R.id.home_icon_switch);
		home_icon_switch.setOnClickListener(this);
		icon_weather = view.findViewById(R.id.icon_weather);
		ll_weather = view.findViewById(R.id.ll_weather);
		ll_weather.setOnClickListener(this);
		temperature = view.findViewById(R.id.temperature);
		rl_connect_help = view.findViewById(R.id.rl_connect_help);
		rl_connect_help.setOnClickListener(this);
		tv_refresh_connect_status = view.findViewById(R.id.tv_refresh_connect_status);
		iv_refresh = view.findViewById(R.id.iv_refresh);
		icon_connect_help = view.findViewById(R.id.icon_connect_help);
		//身体成分分析
		ll_body_fat_item = view.findViewById(R.id.ll_body_fat_item);
		ll_body_fat_item.setOnClickListener(this);
		tv_body_score_value = view.findViewById(R.id.tv_body_score_value);
		tv_body_fat_level = view.findViewById(R.id.tv_body_fat_level);
		tv_body_fat_time = view.findViewById(R.id.tv_body_fat_time);
		tv_body_fat_value = view.findViewById(R.id.tv_body_fat_value);
		tv_body_water = view.findViewById(R.id.tv_body_water);
		iv_body_fat_gender = view.findViewById(R.id.iv_body_fat_gender);
		tv_body_fat_up_down = view.findViewById(R.id.tv_body_fat_up_down);
		tv_body_water_up_down = view.findViewById(R.id.tv_body_water_up_down);
		//心电
		ll_ecg_item = view.findViewById(R.id.ll_ecg_item);
		ll_ecg_item.setOnClickListener(this);
		tv_ecg_time = view.findViewById(R.id.tv_ecg_time);
		tv_ecg_value = view.findViewById(R.id.tv_ecg_value);
		ecg_view = view.findViewById(R.id.ecg_view);
		ecg_view.setOnClickEcgJumpLisenter(this);
		//首页心率
		mRateHomeChartView = view.findViewById(R.id.mRateHomeChartView);//首页心率
		mRateLineChar = view.findViewById(R.id.mRateLineChar);//24小时心率
		//血压
		mBpChartView = view.findViewById(R.id.mBpChartView);//血压

		//体温
		rl_temperature_item = view.findViewById(R.id.rl_temperature_item);
		rl_temperature_item.setOnClickListener(this);
		tv_temperature_item = view.findViewById(R.id.tv_temperature_item);
		temperature_time = view.findViewById(R.id.temperature_time);
		mTemperatureLineChar = view.findViewById(R.id.mTemperatureLineChar);
		temperature_unit = view.findViewById(R.id.temperature_unit);
		//血氧
		rl_oxygen_item = view.findViewById(R.id.rl_oxygen_item);//用于点击跳转
		rl_oxygen_item.setOnClickListener(this);
		tv_oxygen_item = view.findViewById(R.id.tv_oxygen_item);
		oxygen_time = view.findViewById(R.id.oxygen_time);
		mOxygenLineChar = view.findViewById(R.id.mOxygenLineChar);
		// The first card list comes straight from the stored JSON, and setItemVisible may replace
		// it right after onCreateView calls it.
		ArrayList<HomeItemInfo> resultList = new ArrayList<>();

		String jsonString = SPUtil.getInstance().getHomeItemManageJson();

		LogHome.i("onCreate jsonString ="+jsonString);
		resultList = HomeItemManageUtil.getInstance().stringToJson(jsonString);

		mRecyclerView = view.findViewById(R.id.mRecyclerView);
		myAdapter = new FragmentHomeItemAdapter(mContext, resultList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(myAdapter);
	}


	//解决滑动冲突问题
	private void solveSlipConflict(View view) {
		// Pull-to-refresh is enabled only while the scroll view is at its top, so scrolling up
		// inside the content does not start a sync. Enabled state changes only when it differs
		// from the wanted value.
		final NestedScrollView mNestedScrollView = (NestedScrollView) view.findViewById(R.id.mNestedScrollView);
		if (mNestedScrollView != null) {
			//消除用户下拉刷新与滑动冲突问题
			mNestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					if (swipeRefreshLayout != null) {
						boolean scrollY0;
						if (mNestedScrollView.getScrollY() == 0) {
							scrollY0 = true;
						} else {
							scrollY0 = false;
						}
						//是否滚动到顶部
						if (scrollY0) {
							if (!swipeRefreshLayout.isEnabled()) {
								swipeRefreshLayout.setEnabled(scrollY0);
								LogHome.i("下拉刷新 ---5");
							}
						} else {
							if (swipeRefreshLayout.isEnabled()) {
								swipeRefreshLayout.setEnabled(scrollY0);
								LogHome.i("下拉刷新 ---6");
							}
						}
					} else {
						LogHome.i("下拉刷新 ---7："+swipeRefreshLayout);
					}
				}
			});
		}
	}


	/**
	 * 触发用户自己下拉刷新首页数据
	 */
	private void initonRefresh(View view) {
		swipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(this);

	}

    @Override
    public void onRefresh() {
        // The spinner is hidden at once, and sync progress is shown in the status bar instead.
        swipeRefreshLayout.setRefreshing(false);
        boolean bleConnectStatus = SPUtil.getInstance().getBleConnectStatus();
        // With no adapter, or with Bluetooth off and fewer than two refusals, the refresh stops
        // here. The enable prompt is started only when the app is in the foreground.
        if (!isOpenBluetooth()) {
            return;
        }
        // When connected and no sync is running, the queue is rebuilt for a manual round and
        // isSecondList is rearmed. When a sync is running, extra commands are appended so they run
        // in the current round.
        if (bleConnectStatus) {
            GlobalVariable.IS_SYNC_FROM_REFRESH = true;
            if (SPUtil.getInstance().getDeviceType() == 1) {
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    mCommandTimeOut.cancelCommandTimeOut();//取消手动同步的超时回调
                    isSecondList = true;
                    SyncParameterUtils.getInstance(mContext).syncCommandIndex();//手动同步下一组
                } else {
                    // Device type 1 appends the blood-pressure protocol command and commands 108,
                    // 109 and 110; other devices append SYNC_STEPS.
                    SyncParameterUtils.getInstance(mContext).getCommandIndex().add(SyncParameterUtils.BP_PROTOCOL);
                    SyncParameterUtils.getInstance(mContext).getCommandIndex().add(108);
                    SyncParameterUtils.getInstance(mContext).getCommandIndex().add(109);
                    SyncParameterUtils.getInstance(mContext).getCommandIndex().add(110);
                }
            } else {
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    mCommandTimeOut.cancelCommandTimeOut();//取消手动同步的超时回调
                    isSecondList = true;
                    SyncParameterUtils.getInstance(mContext).syncCommandIndex();//手动同步下一组
                } else {
                    SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.SYNC_STEPS);
                }
            }

            updateHomeConnectStatus(STATUS_SYNCING, 6);
        } else {
            String toastContent;
            // When not connected, the toast and status depend on whether a device is bound and on
            // whether a connection is in progress (CONNECTION_STATUS 1).
            if (SPUtil.getInstance().getBindDeviceStatus() == 0) {
                updateHomeConnectStatus(STATUS_UNBIND, 7);
                toastContent = StringUtil.getInstance().getStringResources(R.string.unbind);
            } else {//未连接或者连接断开
                if (GlobalVariable.CONNECTION_STATUS == 1) {
                    toastContent = StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting);
                    updateHomeConnectStatus(STATUS_CONNECTING, 8);
                } else {
                    toastContent = StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble);
                    updateHomeConnectStatus(STATUS_DISCONNECT, 9);
                }
            }
            Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {

        // Each card opens its detail screen. ECG and body fat choose between a report screen and
        // an empty screen depending on whether any records exist.
        switch (v.getId()) {
            case R.id.ll_sleep_item://睡眠
                Intent sleep = new Intent(mContext, SleepDetailsActivity.class);
                mContext.startActivity(sleep);
                break;
            case R.id.rl_today_fold://今天
            case R.id.circle_main_sports:
                Intent intentSteps = new Intent(mContext, StepDetailsActivity.class);
                mContext.startActivity(intentSteps);
                break;
            case R.id.rl_connect_help://帮助
                int bindDeviceStatus = SPUtil.getInstance().getBindDeviceStatus();
                // When bound, connect help opens only while the status text is not the syncing
                // string. When unbound, the switch broadcast is sent instead.
                if (bindDeviceStatus == 1) {
                    if (!tv_refresh_connect_status.getText().toString().equals(StringUtil.getInstance().getStringResources(R.string.syncing))) {
                        Intent intentConnectHelp = new Intent(getActivity(), ConnectHelp.class);
                        mContext.startActivity(intentConnectHelp);
                    }
                } else {
                    Intent to_pair_action = new Intent("switch_to_smartplay_action_noisefit");
                    mContext.sendBroadcast(to_pair_action);
                }
                break;
            case R.id.ll_sport_item://运动
                Intent sports = new Intent(mContext, StepDetailsActivity.class);
                mContext.startActivity(sports);
                break;

            case R.id.ll_rate_item://心率
                Intent intentRate = new Intent(mContext, RateDetailsActivity.class);
                mContext.startActivity(intentRate);
                break;

            case R.id.rl_oxygen_item://血氧
                Intent intentOxygen = new Intent(mContext, OxygenDetailsActivity.class);
                mContext.startActivity(intentOxygen);
                break;

            case R.id.rl_temperature_item://体温
                Intent intentTemperature = new Intent(mContext, TemperatureDetailsActivity.class);
                mContext.startActivity(intentTemperature);
                break;

            case R.id.ll_blood_item://血压
                // Device type 1 opens the custom blood-pressure details screen.
                if (SPUtil.getInstance().getDeviceType() == 1) {
                    Intent intentBloodCustom = new Intent(mContext, BpCustomDetailsActivity.class);
                    mContext.startActivity(intentBloodCustom);
                } else {
                    Intent intentBlood = new Intent(mContext, BpDetailsActivity.class);
                    mContext.startActivity(intentBlood);
                }
                break;

            case R.id.ll_ecg_item://心电
                if (checkEcgData()) {
                    mContext.startActivity(new Intent(mContext, EcgReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, EcgEmptyActivity.class));
                }
                break;

            case R.id.ll_body_fat_item://体脂
                if (checkBodyData()) {
                    mContext.startActivity(new Intent(mContext, BodyReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, BodyEmptyActivity.class));
                }
                break;

            case R.id.ll_uv:
                mContext.startActivity(new Intent(mContext, UVActivity.class));
                break;

            case R.id.ll_weather:
                // Without foreground location permission, the explanation dialog of type 56 is
                // shown before any weather screen.
                if (UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity())) {
                    mContext.startActivity(new Intent(mContext, WeatherActivity.class));
                } else {
                    RequestLocationPermissionsForWeather = true;
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_weather), 56);
                }
                break;

            case R.id.home_icon_switch:      // 图标切换
                Intent intent = new Intent(mContext, HomeItemManageActivity.class);
                // Started with request code 2, so onActivityResult reloads the cards when this
                // screen returns.
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Does nothing while the fragment is not added; otherwise it reloads the card with id 1, the
     * rate card.
     */
    private void updateRateUI() {
        if (!isAdded()) return;
        notifyOneItemDataChange(1);
    }


    /**
     * @param stepGlobal 步数
     * @param kilometer  公里
     * @param calories   卡路里
     */
    public void updateSteps(int stepGlobal, float kilometer, float calories) {
        // When the fourth-list feature bit is set, today's exercise record is merged into the band
        // totals. Then the texts, the progress ring and the hourly bar chart are updated.
        boolean sportStepDataOrder = GetFunctionList.isSupportFunction_Fourth(0x400000);

        int stepsMul = 0;
        float distance = 0;
        float caloriesMul = 0;
        LogHome.i("steps111 =" + stepGlobal + ",distance=" + kilometer + ",calories=" + calories);
        if (sportStepDataOrder) {
            String calendar = CalendarUtil.getCalendar();
            ExerciseData exerciseData = UTESQLOperate.getInstance(getContext()).getExciseDataByDate(calendar);
            LogHome.i("exerciseData =" + new Gson().toJson(exerciseData));
            stepsMul = exerciseData.getStep();
            distance = exerciseData.getDistance();
            caloriesMul = exerciseData.getCalories();
            LogHome.i("stepsMul =" + stepsMul + ",distance=" + distance + ",calories=" + caloriesMul);
        }
        LogHome.i("steps222 =" + stepGlobal + ",distance=" + kilometer + ",calories=" + calories);
        // Example: 3000 band steps plus 1200 from the record give 4200. Calories are added as
        // truncated integers, and only when the record has any, so 150.7 plus 20.4 becomes 170.
        int steps = stepGlobal + stepsMul;
        kilometer = kilometer + distance;
        if (caloriesMul != 0) {
            calories = (int) calories + (int) caloriesMul;
        }
        LogHome.i("steps333 =" + steps + ",distance=" + kilometer + ",calories=" + calories);
        String stringSteps;
        // A total of zero or below shows as "0", but the ring and the remaining count still use
        // the raw value.
        if (steps > 0) {
            stringSteps = steps + "";
        } else {
            stringSteps = "0";
        }

        int targetSteps = SPUtil.getInstance().getTodayStepsTargetInt();
        // Integer division runs before 0.5 is added, so the percentage is truncated: 4200 * 100 /
        // 8000 = 52, and 52.5 casts back to 52.
        int stepDone = (int) ((steps * 100 / targetSteps) + 0.5f);
        LogHome.i("tv_steps.setText =" + stringSteps);

        tv_steps.setText(stringSteps);
        homePageTitleSteps.setText(stringSteps);
        tv_steps_item.setText(stringSteps);
        // Past the goal the remaining step count is negative.
        step_goal_done_value.setText(targetSteps - steps + "");
        mSportsRingView.updateProgress(stepDone);

        // Distance arrives in kilometres and is converted to miles when imperial units are
        // selected.
        if (isMetriceUnit) {
            tv_distance.setText(DistanceUtils.getInstance().distanceToDisplay(kilometer));
        } else {
            kilometer = UnitUtils.kmToMile(kilometer);
            tv_distance.setText(DistanceUtils.getInstance().distanceToDisplay(kilometer));
        }


        tv_calories.setText(TempratureUtils.getInstance().roundingToFloat(1, calories) + "");

        // Hourly chart: today's stored record supplies the hour buckets. With no record, all 24
        // bars are 0.
        StepOneDayAllInfo mInfo = UTESQLOperate.getInstance(mContext).queryRunWalkInfo(CalendarUtil.getCalendar(0));
        LogHome.i("mInfo =" + mInfo);
        if (mInfo != null) {
            String hourDetails = mInfo.getHourDetails();
            int[] intervalDetailsMap = hourListToIntArray(JsonObjectUntil.jsonStringToStepList(hourDetails));
            LogHome.i("data =" + Arrays.toString(intervalDetailsMap));
            stepCurveLine.SetInfo(intervalDetailsMap);
        } else {
            int[] data = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            stepCurveLine.SetInfo(data);
        }
    }


    //---------------------------------生命周期-------------------------

    @Override
    public void onResume() {
        // The full refresh is posted to mHandler while the status bar updates at once. A pending
        // app update is offered first; a firmware update is offered only while connected, and both
        // need isWarn.
        super.onResume();

        mHandler.sendEmptyMessage(UPDATA_ONRESUME_MSG);
        updateConnectStatus();
        isOnResume = true;
        if (hasNewApkVersion && isWarn) {
            showNormalDialog(mUpdates.getAPKDescription(), 12);
        } else if (GlobalVariable.IS_BLE_HAS_NEW_VERSION && isWarn) {
            if (SPUtil.getInstance().getBleConnectStatus()) {
                showNormalDialog(StringUtil.getInstance().getStringResources(R.string.update_ble_tip), 13);
            }
        }

        LogHome.i("FragmentHomePage--onResume");

    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing isOnResume keeps update and switch-city dialogs from opening while paused.
        isOnResume = false;
        LogHome.i("FragmentHomePage--onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreateView.
        isOnResume = false;
        unRegisterReceiverMethod();
    }

    /**
     * 判断是否是新的一天，新的一天重置今日数据
     */
    private void JudgeNewDayWhenResume() {
        // On first launch only today is stored. Later resumes compare day-of-year with the stored
        // value. Example: stored 365 and today 1 differ, so today's values reset, message 11 is
        // posted and the new day is saved.
        isFirstOpenAPK = SPUtil.getInstance().getFirstOpenMain();//第一次打开 = true
        SPUtil.getInstance().setFirstOpenMain(false);
        lastDay = SPUtil.getInstance().getLastDayNumber();//上次保存的天
        lastDayString = SPUtil.getInstance().getLastOpenAppDate();//上次打开APP的日期
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);//这天是今年的第几天
        currentDayString = CalendarUtil.getCalendar(0);//今天的日期
        if (isFirstOpenAPK) {//如果第一次打开，跳过其他所有判断，当前天就是上次保存的天
            lastDay = currentDay;
            lastDayString = currentDayString;
            SPUtil.getInstance().setLastDayNumber(lastDay);//保存当前天
            SPUtil.getInstance().setLastOpenAppDate(lastDayString);//保存当前天
        } else {//不是第一次打开
            if (currentDay != lastDay) {
                //新的一天
                LogHome.i("真实新的一天");
                //先重置今日要显示的内容
                resetValues();
                mHandler.sendEmptyMessage(11);
                //保存当前数据
                lastDay = currentDay;
                lastDayString = currentDayString;
                SPUtil.getInstance().setLastDayNumber(lastDay);//保存当前天

                SPUtil.getInstance().setLastOpenAppDate(lastDayString);//保存当前天
                if (mDataProcessing != null) {
                    mDataProcessing.reSetSteps();
                }
                // Rearms the once-a-day morning check below for the new day.
                isFirstOnResumeSync = true;
            } else {//如果不是新的一天
                LogHome.i("currentDay == lastDay");
                LogHome.i("isTimeBefore12hour() =" + isTimeBefore12hour());
                // Same day, between 06:00 and 11:59: if no full sync has succeeded yet, message 11
                // is posted, and isFirstOnResumeSync limits that to one post until the next day
                // change.
                if (isTimeBefore12hour()) {
                    boolean syncAllDataOK = SPUtil.getInstance().getHasSyncAllData();
                    LogHome.i("syncAllDataOK =" + syncAllDataOK);
                    if (!syncAllDataOK && isFirstOnResumeSync) {//isFirstOnResumeSync,为了解决在onResume的时候只调用一次
                        LogHome.i("睡眠数据没同步过或者没同步成功过，(为了解决早上起来没有手动同步，有计步数据没睡眠数据的问题，");
                        // The flag is cleared before sending, so later resumes on the same day do
                        // not send message 11 again.
                        isFirstOnResumeSync = false;
                        mHandler.sendEmptyMessage(11);
                    }
                }
            }
        }


    }


    /**
     * 今天没有步数数据时，重置今天的步数，距离，卡路里为0
     */
    private void resetValues() {
        // Totals are zeroed only when today has no stored record or its step count is 0. The goal
        // text and the sleep card reset either way.
        StepOneDayAllInfo mInfo = UTESQLOperate.getInstance(mContext).queryRunWalkInfo(CalendarUtil.getCalendar(0));
        boolean emptyStepData = mInfo != null && mInfo.getStep() != 0 ? false : true;
        if (emptyStepData) {
            SPUtil.getInstance().setYcPedSteps(0);
            SPUtil.getInstance().setYcPedDistance(0);
            SPUtil.getInstance().setYcPedCalories(0);
            tv_steps.setText("0");
            homePageTitleSteps.setText("0");
            tv_steps_item.setText("0");
            tv_calories.setText("0");
            tv_distance.setText("0");
            mSportsRingView.updateProgress(0);
        }

        int targetSteps = SPUtil.getInstance().getTodayStepsTargetInt();
        step_goal_done_value.setText(targetSteps + "");

        // Unlike the notify helpers, this passes 2 straight to the adapter without looking up a
        // position.
        myAdapter.notifySleepItemData(2);

    }


    /**
     * 刷新睡眠数据项
     */
    private void querySleepInfo() {
        // Reloads the card with id 2, the sleep card, at the position found in the stored JSON.
        notifyOneItemDataChange(2);
    }


    /**
     * Called by the command writer when a sync times out. It posts SYNC_TIMEOUT_MSG, so the status
     * bar is hidden on the handler thread.
     */
    @Override
    public void onSyncTimeOut() {
        Message message = new Message();
        message.what = SYNC_TIMEOUT_MSG;
        LogSync.i("同步数据超时了,通过回调方法gone掉进度条");
        mHandler.sendMessage(message);
    }


    /**
     * Chart taps lead to the same screens as the card clicks, including the device-type and record
     * checks.
     */
    @Override
    public void OnClickRateJump() {
        Intent intentRate = new Intent(mContext, RateDetailsActivity.class);
        mContext.startActivity(intentRate);
    }

    @Override
    public void OnClickBpJump() {
        if (SPUtil.getInstance().getDeviceType() == 1) {
            Intent intentBloodCustom = new Intent(mContext, BpCustomDetailsActivity.class);
            mContext.startActivity(intentBloodCustom);
        } else {
            Intent intentBlood = new Intent(mContext, BpDetailsActivity.class);
            mContext.startActivity(intentBlood);
        }

    }

    @Override
    public void OnClickEcgJump() {
        if (checkEcgData()) {
            mContext.startActivity(new Intent(mContext, EcgReportActivity.class));
        } else {
            mContext.startActivity(new Intent(mContext, EcgEmptyActivity.class));
        }
    }


    /**
     * Registers for connection, goal, UV, version, clock, upload and weather actions. mContext
     * must already be set.
     */
    private void registerReceiverMethod() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_gatt_connect_noisefit");//连接成功
        intentFilter.addAction("action_gatt_connect_failure_noisefit");//连接失败
        intentFilter.addAction(GlobalVariable.TADAY_TASK_CHANGE_ACTION);
        intentFilter.addAction("update_uv_value_action_noisefit");
        intentFilter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);//固件版本


        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);// 时间改变监听
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);//系统广播,一分钟执行一次
        intentFilter.addAction("download_data_to_sql_failed_action_noisefit");
        intentFilter.addAction("upload_data_to_service_failed_action_noisefit");
        intentFilter.addAction("upload_data_to_service_action_noisefit");
        intentFilter.addAction("update_location_for_weather_action_noisefit");
        intentFilter.addAction("get_weather_ok_action_noisefit");

        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 注销广播
     */
    private void unRegisterReceiverMethod() {
        // Pairs with registerReceiverMethod: onCreateView registers the receiver and onDestroy
        // unregisters it.
        mContext.unregisterReceiver(mReceiver);
    }


    /**
     * 判断什么单位：true-公制，false-英制
     */
    private boolean isMetrice() {
        // True for kilometres and false for imperial units, read from the stored setting.
        return SPUtil.getInstance().isKmType();
    }

    /**
     * Supported when the feature bit is set, or when the local firmware name contains a "V" and
     * the text before its first "V" contains "UH". Example: "XUH3V1" gives "XUH3", so the result
     * is true. A name with no "V", or of length 2 or less, gives false.
     */
    private boolean isSupportUVFunction() {
        if (GetFunctionList.isSupportFunction(0x200000)) {
            return true;
        }
        String imgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
        String substring = null;
        if (imgLocalVersion.contains("V") && imgLocalVersion.length() > 2) {
            substring = imgLocalVersion.substring(0, imgLocalVersion.indexOf("V"));
        }
        if (substring != null && substring.contains("UH")) {
            return true;
        }
        return false;
    }

    /**
     * Five bands: 0 to 2, 3 to 4, 5 to 6, 7 to 9, and 10 or more. Negative values fall into the
     * first band.
     */
    private void updateUVLevel(int uvIndex) {
        if (uvIndex <= 2) {
            tv_uv_value.setText(StringUtil.getInstance().getStringResources(R.string.uv_level_01));
        } else if (uvIndex > 2 && uvIndex <= 4) {
            tv_uv_value.setText(StringUtil.getInstance().getStringResources(R.string.uv_level_02));
        } else if (uvIndex > 4 && uvIndex <= 6) {
            tv_uv_value.setText(StringUtil.getInstance().getStringResources(R.string.uv_level_03));
        } else if (uvIndex > 6 && uvIndex <= 9) {
            tv_uv_value.setText(StringUtil.getInstance().getStringResources(R.string.uv_level_04));
        } else if (uvIndex > 9) {
            tv_uv_value.setText(StringUtil.getInstance().getStringResources(R.string.uv_level_05));
        }
    }
    /**
     * Starts a one-shot, high-accuracy AMap fix for weather after resetting the skip flags, and
     * does nothing while offline. status 1 sets isConnectLocation.
     */
    public void getCityNameforWeather(int status) {
        boolean isNetworkAvailable = NetworkUtils.getInstance(mContext).isNetworkAvailable();
        if (!isNetworkAvailable) {
            LogWeather.i("配置定位信息 没有网络");
            return;
        }
        LogWeather.i("homepage配置定位信息");
        // The client of an earlier call is released before a new one takes its place.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        LogWeather.i("启动定位");
        isFirstLocationChanged = true;
        isFirstLocationChangedIN = true;
        if (status == 1) {
            isConnectLocation = true;
        } else {
            isConnectLocation = false;
        }
        mlocationClient.startLocation();
    }

    /**
     * AMap result. Errors, null fixes, an empty city and district, and places outside China all
     * fall back to the platform LocationManager path. A usable fix in China uploads the band info
     * and then pushes weather or asks whether to switch city.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                LogWeather.i("定位成功 onLocationChanged isConnectLocation = " + isConnectLocation);
                // 获取位置信息
                String city = location.getCity();
                String country = location.getCountry();
                String district = location.getDistrict();
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                Address address = GPSUtils.getInstance().getAddress(mContext, location, Locale.getDefault());
                String countryCode = null;
                if (address != null) {
                    countryCode = address.getCountryCode();
                }
                LogWeather.i("country =" + country + ",city = " + city + ",district =" + district);

                // 当city district 同时都为空 ,判定没有定位，切换到Google地图定位
                if (TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
                    LogWeather.i("高德地图定位，城市和区都为空，切换到Google地图定位");
                    mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                    return;
                }


                boolean countryChina  = true;

                // Starts as China, so a fix with neither a country nor a code counts as China.
                if (!TextUtils.isEmpty(country)) {
                    if (country.contains(StringUtil.getInstance().getStringResources(R.string.china)) || country.equals("china") || country.equals("China") || country.equals("CHINA")) {
                        countryChina = true;
                    } else {
                        countryChina = false;
                    }
                } else if (!TextUtils.isEmpty(countryCode)) {
                    if (countryCode.equals("CN")) {
                        countryChina = true;
                    } else {
                        countryChina = false;
                    }
                }

                if (!countryChina) {
                    mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                    return;
                }
                if (isConnectLocation) {
                    isConnectLocation = false;
                }
                LogWeather.i("高德地图定位成功，上传设备信息");
                // 上传地图定位的位置信息
                UploadBandInfo uploadBandInfo = new UploadBandInfo(mContext, district, city, country, countryCode);
                uploadBandInfo.start();

                if (isFirstLocationChanged) {
                    if (isFirstLocationChangedIN) {
                        isFirstLocationChanged = false;
                    }
                    // Same-place rule as in the platform listener: a match on the district, or on
                    // the city when the district is empty, pushes weather at once; otherwise the
                    // switch dialog is posted.
                    String weatherLastCity = SPUtil.getInstance().getWeatherLastCity();
                    if (!TextUtils.isEmpty(weatherLastCity)) {
                        boolean isSameCity = false;
                        if (TextUtils.isEmpty(district)) {
                            if (!TextUtils.isEmpty(city)) {
                                if (weatherLastCity.contains(city) || city.contains(weatherLastCity)) {
                                    isSameCity = true;
                                }
                            }
                        } else {
                            if (weatherLastCity.contains(district) || district.contains(weatherLastCity)) {
                                isSameCity = true;
                            }
                        }
                        if (!isSameCity) {
                            Message citySyncMsg = new Message();
                            citySyncMsg.what = WHETHER_TO_SWITCH_MSG;
                            Bundle arg = new Bundle();
                            // Non-China fixes returned earlier, so countryChina is true here and
                            // arg1 is always 0 on this path.
                            if (countryChina) {
                                arg.putInt("arg1", 0);
                            } else {
                                arg.putInt("arg1", 1);
                            }

                            arg.putString("city", city);
                            arg.putString("district", district);
                            arg.putString("countryCode", countryCode);
                            arg.putDouble("longitude", longitude);
                            arg.putDouble("latitude", latitude);

                            citySyncMsg.setData(arg);
                            mHandler.sendMessage(citySyncMsg);
                        } else {
                            WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, countryChina, countryCode, longitude, latitude);
                            SPUtil.getInstance().setWeatherLastCountryChina(countryChina);
                        }
                    } else {
                        WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, countryChina, countryCode, longitude, latitude);
                        SPUtil.getInstance().setWeatherLastCountryChina(countryChina);
                    }

                } else {
                    isFirstLocationChanged = true;
                }
                isFirstLocationChangedIN = false;
            } else {
                // 定位失败
                LogWeather.i("1");
                // Any error code other than 0 also switches to the platform location path.
                mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                LogWeather.i("location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
            }

        } else {
            // location null
            mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
        }
    }


    /**
     * While the fragment is added, reloads the card with id 3, the blood-pressure card.
     */
    private void getOneDayBloodPressureinfo(String date) {
        if(!isAdded())
        {
            return;
        }
        notifyOneItemDataChange(3);


    }

    /**
     * True from 06:00 up to 11:59.
     */
    private boolean isTimeBefore12hour() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY); // 24小时制
        return hour >= 6 && hour < 12;
    }


    /**
     * Weather header: temperature in the chosen unit and an icon for day or night. The current
     * temperature, icon id and PM2.5 value are saved into DataRepo. Nothing changes when no
     * weather is stored.
     */
    private void updateWeatherUI() {
        SevenDayWeatherInfo sevenDayWeatherInfo = UTESQLOperate.getInstance(mContext).querySevenDayWeather();
        LogWeather.i("updateWeatherUI info =" + sevenDayWeatherInfo);
        if (sevenDayWeatherInfo == null) {
            return;
        }
        int todayTmpCurrent = sevenDayWeatherInfo.getTodayTmpCurrent();
        DataRepo.getInstance().setCurrentWeather(todayTmpCurrent);
        int celsiusFahrenheitValue = SPUtil.getInstance().getTemperatureUnitStatus();
        String weatherID = sevenDayWeatherInfo.getNowWeatherCode();
        int weatherCode = 0;
        // A null or empty code is treated as 0; a non-numeric code makes parseInt throw
        // NumberFormatException.
        if (weatherID != null && !weatherID.equals("")) {
            weatherCode = Integer.parseInt(weatherID);
        }

        LogWeather.i("主页 celsiusFahrenheitValue =" + celsiusFahrenheitValue + ",weatherCode =" + weatherID);
        // Unit status 1 shows Fahrenheit; any other value shows Celsius.
        if (celsiusFahrenheitValue == 1) {
            int fahrenheit = TempratureUtils.getInstance().celsiusToFahrenheit(todayTmpCurrent);
            temperature.setText(fahrenheit + StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
        } else {
            temperature.setText(todayTmpCurrent + StringUtil.getInstance().getStringResources(R.string.celsius_unit));
        }
        String todaySunrise = sevenDayWeatherInfo.getTodaySunrise();
        String todaySunset = sevenDayWeatherInfo.getTodaySunset();
        int sunriseAtMinute = TempratureUtils.getInstance().timeStringToMinite(todaySunrise);
        int sunsetAtMinute = TempratureUtils.getInstance().timeStringToMinite(todaySunset);
        int currentAtMinute = TempratureUtils.getInstance().getPhoneCurrentMinute();

        boolean isNight = false;
        // Night is any minute outside the span from sunrise to sunset, both ends included.
        // Example: sunrise 370, sunset 1125 and now 1200 give night.
        if (currentAtMinute >= sunriseAtMinute && currentAtMinute <= sunsetAtMinute) {

        } else {
            isNight = true;
        }
        int weatherIconId = WeatherUtil.getInstance(mContext).updateWeatherIcon(weatherCode, isNight);
        int currentIvWeatherId = WeatherUtil.getInstance(mContext).getWeatherIconID(weatherCode, isNight);

        icon_weather.setImageResource(weatherIconId);

        DataRepo.getInstance().setCurrentIvWeatherId(currentIvWeatherId);
        int pm25 = sevenDayWeatherInfo.getTodayPm25();
        DataRepo.getInstance().setCurrentWeatherQuality(pm25);
    }


    /**
     * 提示
     */
    private void showAlphaDismissDialog(int type) {

        // Shows a short self-closing notice whose message is chosen by type after show. Types not
        // listed here set no message.
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(mContext);
        builder.create().show();
        switch (type) {
            case 1:
                if (GlobalVariable.CONNECTION_STATUS == 1) {
                    builder.setMessage(StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting));
                } else {
                    builder.setMessage(StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                }
                break;
            case 2:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
                break;
            case 4:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 6:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.ble_is_newest));
                builder.setImageRes(R.drawable.icon_gou);
                break;

            case 10:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.frequent_access_server));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 16:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.power_pool));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 29:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.access_server_time_out));
                break;

            case 31:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.unbundled_success));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 32:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 33:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.bp_detecting));
                builder.setImageRes(R.drawable.icon_cha);
                break;

            default:
                break;
        }


    }




    /**
     * Chooses the card list. A stored JSON key takes precedence. Without it, a bound device gets
     * defaults from its feature bits, which are saved back as JSON so later calls use them, while
     * an unbound phone shows the parsed stored list unchanged.
     */
    public void setItemVisible() {
        int bindDeviceStatus = SPUtil.getInstance().getBindDeviceStatus();
        LogHome.i("setItemVisible 绑定状态="+bindDeviceStatus);
        String homeItemManageJson = SPUtil.getInstance().getHomeItemManageJson();
        LogHome.i("setItemVisible jsonString="+homeItemManageJson);
        List<HomeItemInfo> spList = HomeItemManageUtil.getInstance().stringToJson(homeItemManageJson);
        LogHome.i("setItemVisible spList="+ new Gson().toJson(spList)+",size="+spList.size());
        // 如果json为空表示从来就没有设置过 ，要以默认主页隐藏项为准 ，如果json有值 说明曾经设置过
        if(SPUtil.getInstance().containsHomeItemManageJson()){

            LogHome.i("保存的json不为空，说明已经设置过，要以设置过的为准");
            myAdapter.notifyData(spList);

        }else {
            List<HomeItemInfo> list=new ArrayList<>();

            // Card ids are 0 body fat, 1 heart rate, 2 sleep, 3 blood pressure, 4 oxygen, 5 ECG
            // and 6 temperature, the same ids the update methods look up.
            if (bindDeviceStatus == 1) {
                int deviceType = SPUtil.getInstance().getDeviceType();
                // Device type 1 gets only the pressure and rate cards, and the switch icon is
                // hidden.
                if (deviceType == 1) {
                    home_icon_switch.setVisibility(View.GONE);
                    LogHome.i(" 定制血压手环");
                    list.add(new HomeItemInfo(3,1));
                    list.add(new HomeItemInfo(1,1));
                } else {
                    home_icon_switch.setVisibility(View.VISIBLE);
                    boolean isSupportBodyFat  = GetFunctionList.isSupportFunction_Third(64);
                    LogHome.i("是否支持体脂 ="+isSupportBodyFat);
                    if(isSupportBodyFat){
                        list.add(new HomeItemInfo(0,1));
                    }
                    boolean supportHeartRateFunction = SyncParameterUtils.getInstance(mContext).isSupportHeartRateFunction();
                    LogHome.i(" 是否支持心率 ="+supportHeartRateFunction);
                    if(supportHeartRateFunction){
                        list.add(new HomeItemInfo(1,1));
                    }

                    // The sleep card is left out when this fourth-list bit is set; the same bit
                    // selects headset icons in the status bar.
                    boolean isHeadset  = GetFunctionList.isSupportFunction_Fourth(32768);
                    LogHome.i(" 是否支持睡眠 ="+isHeadset);
                    if(!isHeadset){
                        list.add(new HomeItemInfo(2,1));

                    }
                    boolean supportBloodPressureFunction = SyncParameterUtils.getInstance(mContext).isSupportBloodPressureFunction();
                    LogHome.i(" 是否支持血压 ="+supportBloodPressureFunction);
                    if(supportBloodPressureFunction){
                        list.add(new HomeItemInfo(3,1));
                    }
                    LogHome.i("是否支持血氧 ="+GetFunctionList.isSupportFunction_Fifth(64));
                    if(GetFunctionList.isSupportFunction_Fifth(64)){
                        list.add(new HomeItemInfo(4,1));
                    }
                    boolean isSupportEcg  = GetFunctionList.isSupportFunction_Third(8192);
                    LogHome.i("是否支持心电 ="+ isSupportEcg);
                    if (isSupportEcg){
                        list.add(new HomeItemInfo(5,1));

                    }
                    boolean supportTemperature  = GetFunctionList. isSupportFunction_Fifth(8);
                    LogHome.i("是否支持体温 ="+supportTemperature);
                    if (supportTemperature){
                        list.add(new HomeItemInfo(6,1));

                    }
                }
                LogHome.i("setItemVisible list ="+new Gson().toJson(list));
                myAdapter.notifyData(list);
                SPUtil.getInstance().setHomeItemManageJson(new Gson().toJson(list));
            }else {
                LogHome.i("未绑定 只显示睡眠 ");
                home_icon_switch.setVisibility(View.VISIBLE);
                myAdapter.notifyData(spList);
            }
        }
    }


    /**
     * 弹出切换城市框
     */
    private void showSwitchCityDialog(final int outOfChina, final String cityName, final String leaderCityName, final String countryCode, final double longitude, final double latitude) {
        // Not shown while another switch dialog is open or while the fragment is paused, and in
        // those cases this location result pushes no weather.
        if (isShowSwitchCityDialog) {
            return;
        }
        if (!isOnResume) {
            return;
        }
        SwitchCityDialog.Builder builder = new SwitchCityDialog.Builder(mContext);
        String title = StringUtil.getInstance().getStringResources(R.string.hao);
        String message = StringUtil.getInstance().getStringResources(R.string.you_are_in) + cityName;//"您当前位置为" +
        // Confirm pushes weather for the new place and stores it as the last weather location.
        builder.setPositiveButton(title, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // 发送切换城市命令  // 发送同步天气命令
                if (outOfChina == 1) {// 非中国
                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, leaderCityName, cityName, false, countryCode, longitude, latitude);
                    SPUtil.getInstance().setWeatherLastCountryChina(false);
                } else {//中国
                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, leaderCityName, cityName, true, countryCode, longitude, latitude);
                    SPUtil.getInstance().setWeatherLastCountryChina(true);
                }
                SPUtil.getInstance().setWeatherLastCity(cityName);
                SPUtil.getInstance().setWeatherLastLeaderCity(leaderCityName);
                SPUtil.getInstance().setWeatherLastCountryCode(countryCode);
                SPUtil.getInstance().setWeatherLastLongitude(longitude);
                SPUtil.getInstance().setWeatherLastLatitude(latitude);

                dialog.dismiss();
                isShowSwitchCityDialog = false;
            }
        });

        // Cancel re-sends weather for the stored place; the new names are passed only to the city
        // getters.
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                boolean lastCountryChina = SPUtil.getInstance().getWeatherLastCountryChina();
                String lastCity = SPUtil.getInstance().getWeatherLastCity2(cityName);
                String lastLeaderCity = SPUtil.getInstance().getWeatherLastLeaderCity(leaderCityName);
                String lastCountryCode = SPUtil.getInstance().getWeatherLastCountryCode();
                double lastLongitude = SPUtil.getInstance().getWeatherLastLongitude();
                double lastLatitude = SPUtil.getInstance().getWeatherLastLatitude();
                WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, lastLeaderCity, lastCity, lastCountryChina, lastCountryCode, lastLongitude, lastLatitude);
                dialog.dismiss();
                isShowSwitchCityDialog = false;
            }
        });
        // The message and title are set on the builder after show is called.
        builder.create().show();
        builder.setMessage(StringUtil.getInstance().getStringResources(R.string.whether_to_switch));//是否切换
        builder.setTitle(message);
        isShowSwitchCityDialog = true;
    }


    /**
     * 集合转整型数组  按小时--》24个小时的值
     */
    private int[] hourListToIntArray(List<StepOneHourInfo> list) {
        // 24 hourly buckets. Each entry's time in minutes divided by 60 picks its hour, so 90
        // lands in hour 1. Hours of 24 or more are skipped, and a later entry for the same hour
        // overwrites an earlier one.
        int[] array = new int[24]; //24小时
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                int hour = list.get(i).getTime() / 60;
                if (hour >= 24) {//跳过超出24小时的值
                    continue;
                }
                array[hour] = list.get(i).getStep();
            }
        }

        return array;
    }

    /**
     * 滚动监听
     *
     * @param appBarLayout AppBarLayout
     * @param verticalOffset 偏移值
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The main title is hidden in every branch. The steps title appears once the bar is fully
        // collapsed or scrolled past 255 pixels, and pull-to-refresh is allowed only before that
        // point. In between, alpha = 255 - |offset|, so an offset of -100 gives the main title's
        // color an alpha of 155.
        if (verticalOffset == 0) {//完全展开
            homePageTitle.setVisibility(View.GONE);
            homePageTitleSteps.setVisibility(View.GONE);
            setToolbar1Alpha(255);

            if (!swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(true);
                LogHome.i("\u53ef\u4ee5\u4e0b\u62c9\u5237\u65b0 ---1");
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {//完全折叠
            homePageTitle.setVisibility(View.GONE);
            homePageTitleSteps.setVisibility(View.VISIBLE);
            setToolbar2Alpha(255);
            if (swipeRefreshLayout.isEnabled()) {
                swipeRefreshLayout.setEnabled(false);
                LogHome.i("\u4e0d\u53ef\u4ee5\u4e0b\u62c9\u5237\u65b0 ---2");
            }
        } else {  //中间状态
            int alpha = 255 - Math.abs(verticalOffset);
            if (alpha < 0) {
                homePageTitle.setVisibility(View.GONE);
                homePageTitleSteps.setVisibility(View.VISIBLE);
                setToolbar2Alpha(Math.abs(verticalOffset));
                if (swipeRefreshLayout.isEnabled()) {
                    swipeRefreshLayout.setEnabled(false);
                    LogHome.i("\u4e0d\u53ef\u4ee5\u4e0b\u62c9\u5237\u65b0 ---3");
                }
            } else {
                homePageTitle.setVisibility(View.GONE);
                homePageTitleSteps.setVisibility(View.GONE);

                setToolbar1Alpha(alpha);
                if (!swipeRefreshLayout.isEnabled()) {
                    swipeRefreshLayout.setEnabled(true);
                    LogHome.i("\u53ef\u4ee5\u4e0b\u62c9\u5237\u65b0 ---4:" + swipeRefreshLayout.isEnabled());
                }
            }
        }
    }

    /**
     * Sets the title color to white with the given alpha.
     */
    public void setToolbar1Alpha(int alpha) {
        homePageTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
    }

    public void setToolbar2Alpha(int alpha) {
        homePageTitleSteps.setTextColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * 更新首页的连接状态
     *
     * @param status 1 未绑定, 2 连接中, 3 断开, 4 同步中, 5 同步完成
     * @param where  调用位置, 仅用于日志
     */
    public void updateHomeConnectStatus(int status, int where) {
        // Draws the status bar for one of the five STATUS codes and returns while detached. The
        // syncing case redraws only on its first call after another status, tracked by
        // isFirstInSync, so repeated syncing calls leave the bar as it is.
        if (!isAdded()) {
            return;
        }
        LogHome.i("updateHomeConnectStatus :" + status + ",where:" + where);
        switch (status) {
            case STATUS_UNBIND:// 未绑定
                isFirstInSync = true;
                rl_connect_help.setVisibility(View.VISIBLE);
                rl_connect_help.setClickable(true);
                icon_connect_help.setImageResource(R.drawable.home_float_unbind);
                tv_refresh_connect_status.setVisibility(View.VISIBLE);
                tv_refresh_connect_status.setText(StringUtil.getInstance().getStringResources(R.string.home_float_unbind));
                iv_refresh.setVisibility(View.VISIBLE);
                iv_refresh.setImageResource(R.drawable.settings_right);

                iv_device.setImageResource(R.drawable.home_icon_disconnection_band);
                break;
            case STATUS_DISCONNECT:// 断开
                isFirstInSync = true;
                rl_connect_help.setVisibility(View.VISIBLE);
                rl_connect_help.setClickable(true);
                icon_connect_help.setImageResource(R.drawable.home_float_disconnect);
                tv_refresh_connect_status.setVisibility(View.VISIBLE);
                tv_refresh_connect_status.setText(StringUtil.getInstance().getStringResources(R.string.home_float_disconnect));
                iv_refresh.setVisibility(View.VISIBLE);
                iv_refresh.setImageResource(R.drawable.home_float_disconnect_help);

                if (GetFunctionList.isSupportFunction_Fourth(32768)) {
                    iv_device.setImageResource(R.drawable.home_icon_disconnection_headset);
                } else {
                    iv_device.setImageResource(R.drawable.home_icon_disconnection_band);
                }
                break;
            case STATUS_CONNECTING:// 连接中
                isFirstInSync = true;
                rl_connect_help.setVisibility(View.VISIBLE);
                rl_connect_help.setClickable(true);
                icon_connect_help.setImageResource(R.drawable.home_float_disconnect);
                tv_refresh_connect_status.setVisibility(View.VISIBLE);
                tv_refresh_connect_status.setText(StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting));
                iv_refresh.setVisibility(View.VISIBLE);
                iv_refresh.setImageResource(R.drawable.home_float_disconnect_help);

                if (GetFunctionList.isSupportFunction_Fourth(32768)) {
                    iv_device.setImageResource(R.drawable.home_icon_disconnection_headset);
                } else {
                    iv_device.setImageResource(R.drawable.home_icon_disconnection_band);
                }

                break;
            case STATUS_SYNCING:// 同步中
                if (isFirstInSync) {
                    isFirstInSync = false;
                    rl_connect_help.setClickable(false);
                    if (rl_connect_help.getVisibility() != View.VISIBLE) {
                        rl_connect_help.setVisibility(View.VISIBLE);
                    }
                    icon_connect_help.setImageResource(R.drawable.home_float_disconnect);
                    if (tv_refresh_connect_status.getVisibility() != View.VISIBLE) {
                        tv_refresh_connect_status.setVisibility(View.VISIBLE);
                    }
                    tv_refresh_connect_status.setText(StringUtil.getInstance().getStringResources(R.string.syncing));
                    iv_refresh.setVisibility(View.GONE);

                    if (GetFunctionList.isSupportFunction_Fourth(32768)) {
                        iv_device.setImageResource(R.drawable.home_icon_connection_headset);
                    } else {
                        iv_device.setImageResource(R.drawable.home_icon_connection_band);
                    }
                }
                break;
            // Finished: hides the bar and resets isFirstInSync for the next round.
            case STATUS_GONE:// 同步完成
                isFirstInSync = true;
                rl_connect_help.setVisibility(View.GONE);
                rl_connect_help.setClickable(true);

                if (GetFunctionList.isSupportFunction_Fourth(32768)) {
                    iv_device.setImageResource(R.drawable.home_icon_connection_headset);
                } else {
                    iv_device.setImageResource(R.drawable.home_icon_connection_band);
                }
                break;

        }

    }

    /**
     * Derives the status from the binding and two connection checks, the stored flag and
     * GattDeviveConnection, which must both report connected. Then an unfinished step sync shows
     * syncing, and a finished one shows no bar. The device icon follows the same check.
     */
    public void updateConnectStatus() {
        if (!isAdded()) {
            return;
        }
        int bindDeviceStatus = SPUtil.getInstance().getBindDeviceStatus();
        LogConnect.i("\u7ed1\u5b9a\u72b6\u6001=" + bindDeviceStatus);
        if (bindDeviceStatus == 1) {
            boolean ble_connect = SPUtil.getInstance().getBleConnectStatus();
            boolean isConnect = GattDeviveConnection.isConnect(mContext);
            LogConnect.i("ble_connect=" + ble_connect + ",isConnect=" + isConnect + ",SYNC_CLICK_ENABLE = " + GlobalVariable.SYNC_CLICK_ENABLE + ",SYNC_STEPS_SUCCESS = " + GlobalVariable.SYNC_STEPS_SUCCESS);
            if (ble_connect && isConnect) {
                if (ble_connect && isConnect && !GlobalVariable.SYNC_STEPS_SUCCESS) {
                    //已经连接
                    updateHomeConnectStatus(STATUS_SYNCING, 2);
                } else {
                    //同步完成，可以开始测试
                    updateHomeConnectStatus(STATUS_GONE, 3);
                }
            } else {
                //重连
                updateHomeConnectStatus(STATUS_DISCONNECT, 1);
            }

            //设备图片
            if (ble_connect && isConnect) {
                //连接成功
                if (GetFunctionList.isSupportFunction_Fourth(32768)) {
                    iv_device.setImageResource(R.drawable.home_icon_connection_headset);
                } else {
                    iv_device.setImageResource(R.drawable.home_icon_connection_band);
                }
            } else {
                //连接断开
                if (GetFunctionList.isSupportFunction_Fourth(32768)) {
                    iv_device.setImageResource(R.drawable.home_icon_disconnection_headset);
                } else {
                    iv_device.setImageResource(R.drawable.home_icon_disconnection_band);
                }
            }


        } else {
            updateHomeConnectStatus(STATUS_UNBIND, 4);
        }
    }


    /**
     * 判断手机是否开蓝牙
     */
    private boolean isOpenBluetooth() {
        // Returns true when Bluetooth is on, and also when it is off but the user has already
        // refused the prompt twice. Returns false when there is no adapter, or when Bluetooth is
        // off with fewer than two refusals.
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled() && GlobalVariable.rejectBluetoothTimes < 2) {
                LogHome.i("\u5728FragmentHomePage\u5f00\u542f\u84dd\u7259");
                LogHome.i("\u5e94\u7528\u662f\u5426\u5728\u524d\u53f0=" + (!GlobalVariable.IS_APP_RUNNING_BACKGROUND));
                if (!GlobalVariable.IS_APP_RUNNING_BACKGROUND) {// app运行在前台时才去打开蓝牙
                    Intent intentBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intentBluetooth, ENABLE_BT);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHome.i("FragmentHomePage--onActivityResult,requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Enable-Bluetooth result: acceptance shows connecting, and refusal raises the count that
        // isOpenBluetooth checks.
        if (requestCode == ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                //打开蓝牙成功
                updateHomeConnectStatus(STATUS_CONNECTING, 5);
            } else {
                GlobalVariable.rejectBluetoothTimes += 1;
            }
        } else if (requestCode == FLOATING_WINDOW_PERMISSION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(mContext);
            }
        } else if (requestCode == 2) {//打开GPS
            // Returning from the item-management screen reloads the cards from the stored JSON.
            mHandler.sendEmptyMessage(UPDATE_RECYCLERVIEW_ITEM);
        }
    }


    /**
     * 开始谷歌定位天气
     */
    private void startGoolgeLocation() {
        // Platform fallback. It resets the skip flags and asks the network provider for updates
        // every 3000 ms with no distance limit, and locationListener removes itself after its
        // first callback. Callers request location permission before calling this.
        LogWeather.i("startGoolgeLocation");
        isFirstLocationChanged = true;
        isFirstLocationChangedIN = true;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE); // 获取LocationManager对象

        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3 * 1000, 0, locationListener);// 绑定监听
    }


    /**
     * 停止谷歌定位天气
     */
    private void stopGoolgeLocation() {
        // Needs locationManager, which startGoolgeLocation sets; locationListener calls this after
        // each callback.
        LogWeather.i("stopGoolgeLocation");
        locationManager.removeUpdates(locationListener); // 移除监听器
    }

    /**
     * 更新体重的UI
     */
    private void updateBodyFatUi() {
        // Reloads the card with id 0, the body-fat card, only while added and only when the device
        // supports it.
        if (!isAdded()) {
            return;
        }
        boolean isSupportBodyFat = GetFunctionList.isSupportFunction_Third(64);
        LogBody.i("\u662f\u5426\u652f\u6301\u4eba\u4f53\u6210\u5206 =" + isSupportBodyFat);
        if (isSupportBodyFat) {
            notifyOneItemDataChange(0);
        }

    }

    /**
     * score fat level [体重]
     */
    private void getBodyIndexValue() {
        // Fills the body-fat views from the last row of the ascending query, or shows placeholders
        // when there are no rows. A score of 90 or more and a score of 80 or more pick the first
        // two ratings, and anything lower picks the third. The arrows come from BodyUtil's low or
        // high status, and for fat a very-high status also shows the up arrow.
        BodyInfo info = null;
        List<BodyInfo> bodyFatList = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        if (bodyFatList != null && bodyFatList.size() > 0) {
            info = bodyFatList.get(bodyFatList.size() - 1);
        }
        if (info != null) {
            String calendar = info.getCalendar();//日期
            int startTime = info.getStartTime();//开始时间
            float bodyFatValue = info.getBodyFat();//脂纷
            float bodyWater = info.getBodyWater();//水分
            int score = info.getBodyScore();//身体得分

            tv_body_score_value.setText(score + "");
            if (score >= 90) {
                tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_1));
            } else if (score >= 80) {
                tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_2));
            } else {
                tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_3));
            }
            String bodyFat;
            String fatWater;
            TempratureUtils tempUtils = TempratureUtils.getInstance();
            bodyFat = tempUtils.roundingToFloatString(1, bodyFatValue);
            fatWater = tempUtils.roundingToFloatString(1, bodyWater);
            tv_body_fat_value.setText(StringUtil.getInstance().getStringResourcesPercent(bodyFat));
            tv_body_water.setText(StringUtil.getInstance().getStringResourcesPercent(fatWater));

            tv_body_fat_time.setText(CalendarUtil.displayCalendarTime(calendar, startTime));
            //上下浮动

            int waterPaddingStatus = BodyUtil.getInstance().bodyTypePaddingStatus(1, info);
            if (waterPaddingStatus == BodyUtil.STATUS_LOW) {
                tv_body_water_up_down.setVisibility(View.VISIBLE);
                tv_body_water_up_down.setImageResource(R.drawable.body_arrow_down);
            } else if (waterPaddingStatus == BodyUtil.STATUS_HIGH) {
                tv_body_water_up_down.setVisibility(View.VISIBLE);
                tv_body_water_up_down.setImageResource(R.drawable.body_arrow_up);
            } else {
                tv_body_water_up_down.setVisibility(View.VISIBLE);
                tv_body_water_up_down.setImageResource(R.drawable.body_arrow_normal);
            }

            int fatPaddingStatus = BodyUtil.getInstance().bodyTypePaddingStatus(0, info);
            if (fatPaddingStatus == BodyUtil.STATUS_LOW) {
                tv_body_fat_up_down.setVisibility(View.VISIBLE);
                tv_body_fat_up_down.setImageResource(R.drawable.body_arrow_down);
            } else if (fatPaddingStatus == BodyUtil.STATUS_HIGH || fatPaddingStatus == BodyUtil.STATUS_VERY_HIGH) {
                tv_body_fat_up_down.setVisibility(View.VISIBLE);
                tv_body_fat_up_down.setImageResource(R.drawable.body_arrow_up);
            } else {
                tv_body_fat_up_down.setVisibility(View.VISIBLE);
                tv_body_fat_up_down.setImageResource(R.drawable.body_arrow_normal);
            }

        } else {
            tv_body_fat_up_down.setVisibility(View.GONE);
            tv_body_water_up_down.setVisibility(View.GONE);

            tv_body_score_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            tv_body_fat_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            tv_body_water.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            tv_body_fat_time.setText("");
            tv_body_fat_level.setText("");
        }
    }

    /**
     * 描述：检测是否有身体成分相关的数据
     */
    private boolean checkBodyData() {
        // True when at least one body-composition record exists; used to choose between the report
        // screen and the empty screen.
        List<BodyInfo> bodyInfoList = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        return bodyInfoList != null && bodyInfoList.size() > 0;
    }

    /**
     * 描述：更新心电界面
     */
    private void updateEcgUi() {
        // Reloads the card with id 5, the ECG card, only while added and only when the feature bit
        // is set.
        if (!isAdded()) return;
        boolean isSupportHealth = GetFunctionList.isSupportFunction_Third(8192);
        LogEcg.i("是否支持心电 =" + isSupportHealth);
        if (isSupportHealth) {
            notifyOneItemDataChange(5);
        }
    }


    /**
     * 描述：检测心电数据
     */
    private boolean checkEcgData() {
        // True when at least one ECG record exists.
        List<EcgInfo> queryEcgAll = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        boolean isNulls = !(queryEcgAll != null && queryEcgAll.size() > 0);
        return !isNulls;
    }

    /**
     * The last row of the ascending ECG query fills the time, HRV and waveform views. With no
     * rows, the views keep their current content.
     */
    private void getEcgIndexValue() {
        List<EcgInfo> queryEcgAll = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        EcgInfo ecgInfo = null;
        if (queryEcgAll != null && queryEcgAll.size() > 0)
            ecgInfo = queryEcgAll.get(queryEcgAll.size() - 1);

        if (ecgInfo != null) {
            tv_ecg_time.setText(CalendarUtil.displayCalendarTime(ecgInfo.getCalendar(), ecgInfo.getStartTime()));
            tv_ecg_value.setText(ecgInfo.getEcgHRV() + "");

            String ecgArray = ecgInfo.getRealEcgValueArray();
            ecg_view.setData(EcgUtil.getInstance().stringToArrayList(ecgArray), true);
        }

    }


    /**
     * @Description: 设置历史人体成分数据状态监听
     */
    private void setBodyTestStatusListener() {
        //设置测量状态监听，服务未就绪时延迟重试一次
        mBluetoothLeService = BLEServiceOperate.getInstance(mContext).getBleService();
        // If the service is missing, this retries once after 2000 ms and stops quietly if it is
        // still null.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setBodyTestStatusListener(mBodyTestStatusListener);
        } else {
            LogBody.i("BodyReportActivity mBluetoothLeService==null");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                    mBluetoothLeService = mBLEServiceOperate.getBleService();
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.setBodyTestStatusListener(mBodyTestStatusListener);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Uploads one file off the main thread. The parameters are the full path and the file name,
     * and the result is only logged.
     */
    private class ossTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... string) {
            return OssUploadFile.getInstance(mContext).uploadFile(string[0], string[1], "sleepLog");
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            LogHome.i("result=" + result);
        }
    }

    /**
     * Uploads today's log, named in the pattern yyyy-MM-dd.txt, from the app's logs/weather folder
     * under the sleepLog tag. It runs only when online and only if the file exists.
     */
    private void upLoadSleepLog() {
        if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String pathDir = mContext.getExternalFilesDir("logs/weather") + "";
            String fileName = simpleDateFormat.format(new Date()) + ".txt";
            boolean isFile = isFileExists(pathDir + "/" + fileName);
            LogHome.i("uploadFile filePath=" + pathDir + ",fileName=" + fileName + ",isFile=" + isFile);
            if (!TextUtils.isEmpty(pathDir) && !TextUtils.isEmpty(fileName) && isFile)
                new ossTask().execute(pathDir + "/" + fileName, fileName);
        }
    }


    /**
     * Forwards each sampled body temperature to the handler as a boxed Float.
     */
    @Override
    public void onSamplingResult(TemperatureInfo temperatureInfo) {
        Message message = new Message();
        message.what = UPDATA_TEMPERATURE_REAL_MSG;
        message.obj = temperatureInfo.getBodyTemperature();
        mHandler.sendMessage(message);
    }

    /**
     * @ReadMe 根据文件路径判断文件是否存在
     */
    private boolean isFileExists(String filePath) {
        // True only when a regular file exists at the path.
        File file = new File(filePath);
        return file.isFile() && file.exists();
    }


    /**
     * Sends the next queued command, then checks whether the queue is now empty. With isUpdate
     * true, it reports step completion and reopens manual sync when the queue is empty. Otherwise
     * it posts SYNC_SUCCESS_MSG once per round: only while sync is blocked, the queue is empty and
     * isSecondList is armed.
     */
    private void writeNextCommandMethod(boolean isUpdate) {
        SyncParameterUtils.getInstance(mContext).writeNextCommand();
        List<Integer> commandIndex = SyncParameterUtils.getInstance(mContext).getCommandIndex();
        // A null queue counts as not empty, so no completion is reported for it.
        boolean isCanWriteCommand = commandIndex != null && commandIndex.size() == 0;

        if (isUpdate) {
            Message msg = new Message();
            msg.what = SYNC_STEPS_SUCCESS_MSG;
            msg.obj = false;
            mHandler.sendMessage(msg);
            LogSync.i("计步数据同步完成了");
            if (!GlobalVariable.SYNC_CLICK_ENABLE && isCanWriteCommand) GlobalVariable.SYNC_CLICK_ENABLE = true;
        } else {
            if (!GlobalVariable.SYNC_CLICK_ENABLE && isCanWriteCommand && isSecondList) {
                isSecondList = false;
                Message msg = new Message();
                msg.what = SYNC_SUCCESS_MSG;
                msg.obj = false;
                mHandler.sendMessage(msg);
                LogSync.i("homepage 所有的数据都同步完成了");
            }
        }
    }


    /**
     * @Description: 显示弹窗
     */
    private void showNormalDialog(String message, final int type) {
        // Skipped while paused. Any dialog shown here clears isWarn, which stops later update
        // prompts for this fragment object. Types are 12 for the app update, 13 for firmware and
        // 56 for location permission for weather.
        if (!isOnResume) return;
        isWarn = false;
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(mContext);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.update_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 12:  //APP 有新版本，打开应用商店
                                // Without network, the positive button shows a short network
                                // notice instead. Both update flags are cleared either way.
                                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                                    // The store link is chosen by whether the default locale
                                    // string contains zh_CN.
                                    String url = Locale.getDefault().toString().contains("zh_CN") ? "https://a.app.qq.com/o/simple.jsp?pkgname=com.yc.noisefit" : "https://play.google.com/store/apps/details?id=com.yc.noisefit";
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(url));//Url 就是你要打开的网址
                                    intent.setAction(Intent.ACTION_VIEW);
                                    startActivity(intent); //启动浏览器
                                } else {
                                    showAlphaDismissDialog(2);
                                }
                                hasNewApkVersion = false;
                                hasNewBleVersion = false;
                                break;
                            case 13:  //固件有新版本，进入固件升级界面
                                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                                    Intent intent = new Intent(mContext, FirmwareActivity.class);
                                    intent.putExtra("is_update_ble_key", true);
                                    mContext.startActivity(intent);
                                } else {
                                    showAlphaDismissDialog(2);
                                }
                                hasNewApkVersion = false;
                                hasNewBleVersion = false;
                                break;
                            case 56:  //第一次显示天气界面，需要请求定位权限时
                                if (getActivity() != null) {
                                    String[] pers = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                                    rxPermissions.request(pers).subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // Opens the weather screen only if permission was
                                            // granted and the request flag is still set, and
                                            // clears the flag when it does.
                                            if (aBoolean && RequestLocationPermissionsForWeather) {
                                                RequestLocationPermissionsForWeather = false;
                                                //获得定位权限后显示天气界面
                                                startActivity(new Intent(mContext, WeatherActivity.class));
                                            }
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            // Cancelling a firmware prompt clears the stored update setting.
                            case 13:
                                mUpdates.clearUpdateSetting();
                                break;
                            case 56:  //申请定位权限，进行天气显示
                                RequestLocationPermissionsForWeather = false;

                                //第一次显示天气界面，需要请求权限时，用户点击取消，跳转到权限设置界面
                                startActivity(new Intent(mContext, PermissionSettingsActivity.class));
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        // A forced update hides the cancel button.
        builder.setNegativeVisibility(isForceUpdate ? false : true);
        builder.setMessage(message);
        // The permission dialog uses its own button labels.
        if(type==56){
            builder.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm),
                    StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel),message);
        }
    }


    /**
     * 描述：刷新体温Item数据
     */
    private void updateTemperatureUI() {
        // Reloads the card with id 6, the temperature card, while the fragment is added.
        if (!isAdded()) return;
        notifyOneItemDataChange(6);
    }

    private void updateRealTemperature(float temperature) {
        // Readings at or below 0 are ignored.
        if (temperature > 0) {
            notifyTemperatureItemDataChange(6, temperature);
        }
    }

    /**
     * 描述：刷新血氧Item数据
     */
    private void updateOxygenUI() {
        if (!isAdded()) return;
        notifyOneItemDataChange(4);
    }

    private void updateRealOxygen(int oxygen) {
        if (oxygen > 0) {
            notifyOxygenItemDataChange(4, oxygen);
        }
    }

    /**
     * Type 3 carries a live oxygen value and type 1 signals a finished test; other types are
     * ignored.
     */
    @Override
    public void onTestResult(int type, OxygenInfo oxygenInfo) {
        if (type == 3) {
            Message message = new Message();
            message.what = UPDATE_OXYGEN_REAL_MSG;
            if (oxygenInfo != null) {
                message.arg1 = oxygenInfo.getOxygenValue();
            }
            mHandler.sendMessage(message);
        } else if (type == 1) {
            mHandler.sendEmptyMessage(UPDATE_OXYGEN_TEST_RESULT_MSG);
        }

    }


    /**
     * Rebuilds the whole card list from the stored JSON.
     */
    private void notifyAllItemDataChange() {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        ArrayList<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("Update jsonString =" + jsonString + ",list=" + new Gson().toJson(list));
        myAdapter.notifyData(list);
    }


    /**
     * Finds the card's position by id in the stored JSON. If several entries match, the last match
     * wins; with no match, position 0 is refreshed.
     */
    private void notifyOneItemDataChange(int type) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("notifyOneItemDataChange jsonString =" + jsonString + ",list=" + new Gson().toJson(list) + ",type=" + type);
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyOneItemData(index);
    }


    /**
     * Same position lookup as notifyOneItemDataChange, then passes the rate and its time to that
     * position.
     */
    private void notifyRateItemDataChange(int type, int rateValue, String rateTime) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("notifyRateItemDataChange jsonString =" + jsonString + ",list=" + new Gson().toJson(list) + ",type=" + type + ",rateValue=" + rateValue + ",rateTime=" + rateTime);
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyRateItemData(index, rateValue, rateTime);
    }

    /**
     * Same position lookup, then passes the live temperature to that position.
     */
    private void notifyTemperatureItemDataChange(int type, float temperature) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("Update jsonString =" + jsonString + ",list=" + new Gson().toJson(list));
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyTemperatureItemData(index, temperature);
    }

    /**
     * Same position lookup, then passes the live oxygen value to that position.
     */
    private void notifyOxygenItemDataChange(int type, int oxygen) {
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("Update jsonString =" + jsonString + ",list=" + new Gson().toJson(list));
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyOxygenItemData(index, oxygen);
    }

    /**
     * @Description: 刷新数据
     */
    private void notifyBpItemDataChange(int type, int bpDiastolicPressure, int bpSystolicPressure) {
        // Same position lookup; the two pressure values are passed on in the order the caller gave
        // them.
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        List<HomeItemInfo> list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        LogHome.i("Update jsonString =" + jsonString + ",list=" + new Gson().toJson(list));
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == type) {
                index = i;
            }
        }
        myAdapter.notifyBpItemData(index, bpDiastolicPressure, bpSystolicPressure);
    }

    /**
     * Empty body, called from mfindViewById.
     */
    private void changeFonts() {


    }

    /**
     * Temperature test results have no handler here; live samples arrive through onSamplingResult.
     */
    @Override
    public void onTestResult(TemperatureInfo temperature) {

    }
}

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

/**
 * The fragment is itself the callback for clicks, pull-to-refresh, AMap location results, app bar
 * offset changes, sync timeouts, chart jump clicks, and temperature and oxygen data. Registering
 * any of these keeps a reference to this fragment in the registering object.
 */
public class FragmentHomePage extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AMapLocationListener,
        AppBarLayout.OnOffsetChangedListener, SyncTimeOutListener, RateDetailsPointChartView.OnClickRateJumpLisenter, BpChartView.OnClickBpJumpLisenter, ECGViewHome.OnClickEcgJumpLisenter,
        TemperatureListener, OxygenRealListener {

    /**
     * Static, so one reference is shared by every instance of the class. Each assignment replaces
     * the previous fragment.
     */
    private static FragmentHomePage instance;

    private Context mContext;
    /**
     * Blank final fields: every constructor must assign each of them exactly once, or the class
     * does not compile. Because they are not constant expressions, none of them can be used as a
     * switch case label. Compare them with if/else instead.
     */
    private final int UPDATE_STEP_UI_MSG;
    private final int UPDATE_SLEEP_UI_MSG;


    private final int DISCONNECT_MSG;
    private final int CONNECTED_MSG;
    private final int RATE_SYNC_FINISH_MSG;
    private final int SET_ICALLBACK_MSG;//设置
    private final int SYNC_SUCCESS_MSG;//同步数据成功
    private final int SYNC_STEPS_SUCCESS_MSG;//同步计步成功
    private final int SYNC_TIMEOUT_MSG;//同步超时
    private final int UPDATA_ONRESUME_MSG;
    private final int UPDATA_REAL_BLOOD_PRESSURE_MSG;
    private final int OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG;
    private final int BLOOD_PRESSURE_TEST_TIME_OUT_MSG;
    private final int BLOOD_PRESSURE_TEST_START_MSG;
    private final int OFFLINE_SWIM_SYNC_OK_MSG;
    private final int OFFLINE_SKIP_SYNC_OK_MSG;
    private final int OFFLINE_RATE_SYNC_OK_MSG;
    private final int GET_BLE_VERSION_OK_MSG;
    private final int OFFLINE_RIDE_SYNC_OK_MSG;
    private final int UPDATE_UI_MSG;
    private final int WHETHER_TO_SWITCH_MSG;
    private final int OFFLINE_24_HOUR_RATE_SYNC_OK_MSG;
    private final int WHETHER_TO_CHANGE_BG_MSG;
    private final int OFFLINE_STEP_SYNC_OK_MSG;
    private final int OFFLINE_STEP_SYNCING_MSG;
    private final int UPDATA_REAL_RATE_OF_24_HOUR_MSG;
    private final int OFFLINE_SLEEP_SYNC_OK_MSG;
    private final int USE_GOOGLE_TO_LOCATION_MSG;

    private final int BODY_DATA_SYNC_FINISH_MSG;
    private final int ECG_DATA_SYNC_FINISH_MSG;
    private final int NEW_SYNC_SCHEME_SYNC_FINISH_MSG;
    private final int UPDATA_REAL_RATE_MSG;
    private final int UPDATA_RATE_STATUS_MSG;
    private final int OFFLINE_MULTIPLE_SPORTS_SYNC_OK_MSG;
    private final int UPDATA_TEMPERATURE_REAL_MSG;
    private final int SYNC_TEMPERATURE_OK_MSG;
    private final int SYNC_OXYGEN_OK_MSG;
    private final int UPDATE_OXYGEN_REAL_MSG;
    private final int UPDATE_OXYGEN_TEST_RESULT_MSG;

    private final int UPDATE_RECYCLERVIEW_ITEM;
    /**
     * This is the only message code with a compile-time value. Unlike the blank finals, it can
     * appear in a switch case label. If it is dispatched through the same Handler as the codes
     * above, none of them may also equal 3, or the two messages cannot be told apart.
     */
    private static final int NEW_DAY_MSG = 3;

    private final int FLOATING_WINDOW_PERMISSION_CODE;

    /**
     * Blank finals like the message codes, so each one is fixed once in the constructor and never
     * changes afterwards.
     */
    private final int STATUS_UNBIND;
    private final int STATUS_CONNECTING;
    private final int STATUS_DISCONNECT;
    private final int STATUS_SYNCING;
    private final int STATUS_GONE;

    private final int ENABLE_BT;

    /**
     * View and service references below start null until assigned. Calling into any of them before
     * setup throws a NullPointerException.
     */
    private BLEServiceOperate mBLEServiceOperate;
    private BluetoothLeService mBluetoothLeService;
    private WriteCommandToBLE mWriteCommand;
    private CommandTimeOut mCommandTimeOut;

    private DataProcessing mDataProcessing;
    private UTESQLOperate mySQLOperate;

    private TextView bp_time;
    private ECGViewHome ecg_view;
    /**
     * Both start at 0 until a reading is stored, so 0 also means no value yet.
     */
    private int high_pressure;
    private int low_pressure;
    private TextView homePageTitle;
    private TextView homePageTitleSteps;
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
    private BpChartView mBpChartView;
    private LineChart mOxygenLineChar;
    private RateDetailsPointChartView mRateHomeChartView;
    private LineChart mRateLineChar;
    private RecyclerView mRecyclerView;
    /**
     * Public, so code outside the fragment can read or replace this panel.
     */
    public DaySleepPanelBarMain mSleepTodayStaticalPanelBar;
    private SportsRingView mSportsRingView;
    private LineChart mTemperatureLineChar;
    private FragmentHomeItemAdapter myAdapter;
    private TextView oxygen_time;
    private TextView rate_time;
    private RelativeLayout rl_connect_help;
    private RelativeLayout rl_oxygen_item;
    private RelativeLayout rl_temperature_item;
    private LinearLayout rl_today_fold;
    private HomeWalkColumns stepCurveLine;
    private TextView step_goal_done_value;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private TextView temperature;
    private TextView temperature_time;
    private TextView tv_blood_item;
    private TextView tv_body_fat_level;
    private TextView tv_body_fat_time;
    private ImageView tv_body_fat_up_down;
    private TextView tv_body_fat_value;
    private TextView tv_body_score_value;
    private TextView tv_body_water;
    private ImageView tv_body_water_up_down;
    private TextView tv_calories;
    private TextView tv_calories_unit;
    private TextView tv_distance;
    private TextView tv_ecg_time;
    private TextView tv_ecg_value;
    private TextView tv_goals;
    private TextView tv_oxygen_item;
    private TextView tv_rate;
    private TextView tv_rate_item;
    private TextView tv_refresh_connect_status;
    private TextView tv_sleep_hour;
    private TextView tv_sleep_minute;
    private TextView tv_steps;
    private TextView tv_steps_item;
    private TextView tv_temperature_item;
    private TextView tv_uv_value;

    private TextView temperature_unit, tv_distance_unit;

    private ImageView icon_weather;

    private int mSteps;
    private float mDistance;
    private float mCalories;
    /**
     * None of the booleans from here down has an initializer. Each one starts false until a
     * constructor or method sets it.
     */
    private boolean isFirstOpenAPK;
    private int currentDay;
    private int lastDay;
    private String currentDayString;
    private String lastDayString;
    private boolean isMetriceUnit;
    private boolean isOnCreate;
    private boolean isDayTime;
    private boolean isDayTimeBgCurrent;
    private boolean isTakePhoto;
    private boolean isFirstOnResumeSync;

    private boolean RequestLocationPermissionsForWeather;

    private int tempRateOf24Hour; //24小时测试开关变量
    private RateOf24HourRealTimeListener mRateOf24HourListener;
    private Handler mHandler;
    private BroadcastReceiver mReceiver;

    private ArrayList<Integer> ohterFiveInterface;
    /**
     * Public, so other classes can replace the callback at any time. Read the field again where it
     * is used rather than keeping a copy.
     */
    public ICallback iCallback;

    private AMapLocationClient mlocationClient;
    /**
     * Public, so the option object can be changed from outside before it is handed to the location
     * client.
     */
    public AMapLocationClientOption mLocationOption;

    private boolean isFirstLocationChanged;
    private boolean isFirstLocationChangedIN; //是否第一次打印定位日志

    private boolean isConnectLocation;
    private boolean isShowSwitchCityDialog;
    private boolean isFirstInSync;

    /**
     * Final without an initializer, so a constructor must assign it. It is therefore non-null
     * before any method of the fragment runs, and it can never be swapped for another listener.
     */
    private final LocationListener locationListener;

    private LocationManager locationManager;

    private String[] bandLanguageArray;

    private Updates mUpdates;
    private OnServerCallbackListener serverCallbackListener;
    private boolean isSecondList;
    public BodyTestStatusListener mBodyTestStatusListener;
    private RateListener mOnRateListener; // 手动接管心率变化
    private DynamicRateListener mDynamicRateListener; // 手动接管心率变化

    private StepChangeListener mOnStepChangeListener; // tab数据变化监听
    private BloodPressureChangeListener mOnBloodPressureListener; // tab数据变化监听
    private SleepChangeListener mOnSleepChangeListener; // tab数据变化监听

    private boolean hasNewBleVersion;
    private boolean hasNewApkVersion;
    private boolean isOnResume;
    private boolean isWarn;
    private boolean isForceUpdate;


}

/*
 * Drives one sport-type page of a swipeable home screen, where the page index passed to
 * newInstance chooses which stats are shown (distance for pages 0, 1, 8 and 20, rope count for
 * page 2, calories for all others) and which activity the start button opens. Totals for the
 * current month and the latest exercise are read from the local database and shown, next to
 * device-link, heart-rate and weather panels. System broadcasts, the 24-hour heart-rate listener
 * and EventBus exercise events all post to one Handler, which then refreshes the views. The
 * isCreated flag and null checks on bound views stop refresh work between onDestroyView and the
 * next onCreateView.
 */
package com.yc.pedometer.sports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.WeatherActivity;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.log.LogSports;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.activity.GoogleSportMapActivity;
import com.yc.pedometer.sports.activity.HeartAlarmActivity;
import com.yc.pedometer.sports.activity.HistoryActivity;
import com.yc.pedometer.sports.activity.SportMapActivity;
import com.yc.pedometer.sports.activity.SportNoMapActivity;
import com.yc.pedometer.sports.activity.SportSettingActivity;
import com.yc.pedometer.sports.activity.SportTargetSetActivity;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.ExerciseFinish;
import com.yc.pedometer.sports.entity.MonthData;
import com.yc.pedometer.sports.util.Config;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.weather.WeatherUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * Each instance serves one sport page; all per-page behaviour is chosen from mPage, so the same
 * page number must be used consistently by newInstance, the database queries and the activities it
 * starts.
 */
public class PageFragment extends BaseFragment {
    /**
     * Bundle key for the page index, also reused as the log tag in this class.
     */
    public static final String ARGS_PAGE = "args_page";
    final int[] drawables = {R.drawable.home_jianbu, R.drawable.home_jianbu, R.drawable.home_tiaosheng,
            R.drawable.home_youyong, R.drawable.home_yumaoqiu, R.drawable.home_pingpang,
            R.drawable.home_wangqiu, R.drawable.home_dengshan, R.drawable.home_jianbu,
            R.drawable.home_lanqiu, R.drawable.home_zuqiu, R.drawable.home_bangqiu,
            R.drawable.home_paiqiu, R.drawable.home_banqiu, R.drawable.home_ganlanqiu,
            R.drawable.home_qugunqiu, R.drawable.home_tiaowu, R.drawable.home_donggandanche,
            R.drawable.home_yujia, R.drawable.home_yangwo, R.drawable.home_shinei, R.drawable.home_ticao,
            R.drawable.home_huachuan, R.drawable.home_kaihetiao, R.drawable.home_free_training};
    /**
     * Set to true in onCreateView and back to false in onDestroyView; broadcasts, visibility
     * changes and initData check it so they never touch views that are not bound.
     */
    boolean isCreated;
    @BindView(R.id.llHeart)
    LinearLayout llHeart;
    @BindView(R.id.txtHeart)
    TextView txtHeart;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.txtLatestXiaohaoLabel)
    TextView txtLatestXiaohaoLabel;
    @BindView(R.id.txtLatestValue)
    TextView txtLatestValue;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtMonthLabel)
    TextView txtMonthLabel;
    @BindView(R.id.txtMonthValue)
    TextView txtMonthValue;
    @BindView(R.id.txtGo)
    TextView txtGo;

    @BindView(R.id.llCenterValue)
    LinearLayout llCenterValue;
    @BindView(R.id.llSetTarget)
    LinearLayout llSetTarget;
    @BindView(R.id.llSet)
    LinearLayout llSet;
    @BindView(R.id.ll_Weather)
    LinearLayout ll_Weather;
    @BindView(R.id.llHaveDev)
    LinearLayout llHaveDev;
    @BindView(R.id.ivDevType)
    ImageView ivDevType;
    @BindView(R.id.llNoDev)
    LinearLayout llNoDev;
    @BindView(R.id.txtUnLinkDevStatus)
    TextView txtUnLinkDevStatus;
    @BindView(R.id.ivWeather)
    ImageView ivWeather;
    @BindView(R.id.txtWeather)
    TextView txtWeather;
    @BindView(R.id.txtWeatherQuality)
    TextView txtWeatherQuality;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, after which
     * the bound view fields are cleared.
     */
    Unbinder unbinder;
    /**
     * Page index read from the arguments in onCreate; it picks the labels and units, is the
     * sport-type key for the database queries and is passed as "page" or "sportType" to every
     * activity launched here.
     */
    private int mPage = 0;
    /**
     * Message codes for mHandler; each code maps to exactly one refresh in handleMessage.
     */
    private final int UPDATE_WEATHER_UI_MSG = 0;
    private final int UPDATE_DEVICE_UI_MSG = 1;
    private final int INIT_DATA_MSG = 2;
    private final int UPDATA_REAL_RATE_OF_24_HOUR_MSG = 3;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so every
     * message from the receiver, the heart-rate listener and the EventBus subscriber runs its
     * refresh on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_WEATHER_UI_MSG:
                    updateWeatherState();
                    break;
                case UPDATE_DEVICE_UI_MSG:
                    updateDevState();
                    break;
                case INIT_DATA_MSG:
                    initData();
                    break;
                case UPDATA_REAL_RATE_OF_24_HOUR_MSG:
                    // The rate is carried in arg1; a value of 0 shows the placeholder text plus
                    // the bpm unit, and any other value shows the number, e.g. 72 becomes "72"
                    // followed by the bpm string.
                    int rateOf24Hour = msg.arg1;
                    if (rateOf24Hour == 0) {
                        if (txtHeart != null)
                            txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang) + StringUtil.getInstance().getStringResources(R.string.bpm));
                    } else {
                        if (txtHeart != null)
                            txtHeart.setText(rateOf24Hour + StringUtil.getInstance().getStringResources(R.string.bpm));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Listens for the three actions added in registerReceiverMethod and turns each one into a
     * handler message, only while the view exists.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("get_weather_ok_action_noisefit".equals(action)) {
                LogSports.e("GET_WEATHER_OK_ACTION isCreated =" + isCreated);
                if (isCreated) {
                    // The weather refresh is posted one second after the broadcast, not at once,
                    // and reads the weather that was stored in the database.
                    mHandler.sendEmptyMessageDelayed(UPDATE_WEATHER_UI_MSG, 1000);
                }
            } else if ("action_gatt_connect_noisefit".equals(action)) {
                // Both the connect and the connect-failure action lead to the same device-panel
                // refresh, because updateDevState reads the current status from DataRepo itself.
                if (isCreated) {
                    mHandler.sendEmptyMessage(UPDATE_DEVICE_UI_MSG);
                }
            } else if ("action_gatt_connect_failure_noisefit".equals(action)) {
                if (isCreated) {
                    mHandler.sendEmptyMessage(UPDATE_DEVICE_UI_MSG);
                }
            }
        }
    };

    /**
     * Factory that stores the page index in the arguments Bundle; onCreate depends on those
     * arguments being present.
     */
    public static PageFragment newInstance(int page) {
        final Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        // getArguments is only non-null when the fragment was made through newInstance; any other
        // construction path makes this line throw.
        mPage = bd.getInt(ARGS_PAGE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Views must be bound before the page switch below, because every branch writes to bound
        // fields.
        final View view = inflater.inflate(R.layout.fragment_sportview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration is undone in onDestroyView, so each created view registers exactly once
        // with EventBus and once with the broadcast receiver.
        EventBus.getDefault().register(this);
        isCreated = true;
        LogSports.e("GET_WEATHER_OK_ACTION isCreated =" + isCreated + ",mPage =" + mPage);
        registerReceiverMethod();

        // Sets the static labels per page before data arrives; when the unit setting is not
        // kilometres, the distance pages (0, 1, 8, 20) switch the "latest" label to its mile form,
        // and initData later sets the final unit text.
        switch (mPage) {
            case 0:
                updateTextColor(false);
                // Page 0 gets a different monthly label when either device feature check reports
                // support.
                if (GetFunctionList.isSupportFunction_Third(1) || GetFunctionList.isSupportFunction_Fourth(0x8000)) {
                    txtMonthLabel.setText(StringUtil.getInstance().getStringResources(R.string.thisMonthOutRun));
                }
                if (!SPUtil.getInstance().isKmType()) {
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                }
                break;
            case 1:
                txtMonthLabel.setText(StringUtil.getInstance().getStringResources(R.string.thisMonthRide));
                updateTextColor(false);
                if (!SPUtil.getInstance().isKmType()) {
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                }
                break;
            case 2:
                txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestRopeCount));
                txtMonthLabel.setText(StringUtil.getInstance().getStringResources(R.string.thisMonthRopeNum));
                txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.count));
                updateTextColor(true);
                break;
            case 20:
                updateTextColor(true);
                if (!SPUtil.getInstance().isKmType()) {
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                }

                break;
            case 8:
                txtMonthLabel.setText(StringUtil.getInstance().getStringResources(R.string.thisMonthWalk));
                updateTextColor(false);
                if (!SPUtil.getInstance().isKmType()) {
                    txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                }

                break;
            default:
                txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestCosumeCalo));
                txtMonthLabel.setText(StringUtil.getInstance().getStringResources(R.string.thisMonthCosume));
                txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.calorie));
                updateTextColor(true);
                break;
        }

        // Without support for feature 1 in the third function set, pages 2 to 6 hide the start
        // button and make the settings entry invisible; every other page, and every page on a
        // supporting device, shows both.
        if (!GetFunctionList.isSupportFunction_Third(1)) {
            if (mPage == 2 || mPage == 3 || mPage == 6 || mPage == 5 || mPage == 4) {
                txtGo.setVisibility(View.GONE);
                llSet.setVisibility(View.INVISIBLE);
            } else {
                txtGo.setVisibility(View.VISIBLE);
                llSet.setVisibility(View.VISIBLE);
            }
        } else {
            txtGo.setVisibility(View.VISIBLE);
            llSet.setVisibility(View.VISIBLE);
        }

        // Only the distance pages 0, 1 and 8 offer target setting; INVISIBLE keeps the layout
        // space reserved.
        if (mPage == 0 || mPage == 1 || mPage == 8) {
            llSetTarget.setVisibility(View.VISIBLE);
        } else {
            llSetTarget.setVisibility(View.INVISIBLE);
        }
        // Tapping the centre values opens the history screen for this page's sport type.
        llCenterValue.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), HistoryActivity.class);
            intent.putExtra("page", mPage);
            startActivity(intent);
        });
        return view;
    }

    /**
     * Replaces the heart-rate listener held by DataProcessing with this fragment's listener; until
     * this is called, live rates do not reach txtHeart through the handler.
     */
    public void setListenerRate24() {
        DataProcessing.getInstance(getContext()).setOnRateOf24HourListenerS(mRateOf24HourListener);
    }

    /**
     * Copies only the rate into arg1 and posts it, so the text update runs in handleMessage on the
     * handler's thread and not in the listener callback.
     */
    private RateOf24HourRealTimeListener mRateOf24HourListener = new RateOf24HourRealTimeListener() {
        @Override
        public void onRateOf24HourChange(int rate, boolean isStart) {
            Message msg = new Message();
            msg.what = UPDATA_REAL_RATE_OF_24_HOUR_MSG;
            msg.arg1 = rate;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Reads the monthly totals and the latest exercise for mPage from the database and fills the
     * two value fields; the month key is the first six characters of Utils.getCurrentDate(), so
     * that string must be at least six characters long.
     */
    private void initData() {
        if (isCreated) {
            String currentMonth = Utils.getCurrentDate().substring(0, 6);
            MonthData currentMonthExerciseData = UTESQLOperate.getInstance(getContext()).getTotalExerciseInfo(currentMonth, mPage);
            ExerciseData data = UTESQLOperate.getInstance(getContext()).getLatestExerciseData(mPage);
            switch (mPage) {
                case 0:
                case 1:
                case 8:
                    if (SPUtil.getInstance().isKmType()) {
                        // Stored distance is divided by 1000 before display, e.g. 2500 becomes 2.5
                        // with the kilometre unit; in mile mode that same 2.5 is first passed
                        // through Utils.km2yl.
                        txtLatestValue.setText(Utils.formatSimpleData(data.distance / 1000f));
                        txtMonthValue.setText(Utils.formatSimpleData(currentMonthExerciseData.distance / 1000f));
                        txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.kilometer));
                        txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDis));
                    } else {
                        txtLatestValue.setText(Utils.formatSimpleData(Utils.km2yl(data.distance / 1000f)));
                        txtMonthValue.setText(Utils.formatSimpleData(Utils.km2yl(currentMonthExerciseData.distance / 1000f)));
                        txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.mile));
                        txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                    }
                    break;
                // The rope page shows raw counts, both for the month and for the latest session,
                // with the unit set in onCreateView.
                case 2:
                    txtMonthValue.setText(currentMonthExerciseData.count + "");
                    txtLatestValue.setText(data.count + "");
                    break;
                // Page 20 uses the same distance display as pages 0, 1 and 8 but is listed in its
                // own case.
                case 20:
                    if (SPUtil.getInstance().isKmType()) {
                        txtLatestValue.setText(Utils.formatSimpleData(data.distance / 1000f));
                        txtMonthValue.setText(Utils.formatSimpleData(currentMonthExerciseData.distance / 1000f));
                        txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.kilometer));
                        txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDis));
                    } else {
                        txtLatestValue.setText(Utils.formatSimpleData(Utils.km2yl(data.distance / 1000f)));
                        txtMonthValue.setText(Utils.formatSimpleData(Utils.km2yl(currentMonthExerciseData.distance / 1000f)));
                        txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.mile));
                        txtLatestXiaohaoLabel.setText(StringUtil.getInstance().getStringResources(R.string.latestOneDisMile));
                    }
                    break;
                // All of these pages fall through to default, so any page index not handled above
                // shows calories for the latest session and for the month.
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                default:
                    txtLatestValue.setText(data.calories + "");
                    txtMonthValue.setText(currentMonthExerciseData.calories + "");
                    break;
            }

        }
    }

    /**
     * Sets the four label and value views to white; it dereferences bound views, so it can only be
     * called after ButterKnife.bind.
     */
    public void updateTextColor(boolean isBoldFond) {
        txtLatestXiaohaoLabel.setTextColor(getResources().getColor(R.color.white));
        txtLatestValue.setTextColor(getResources().getColor(R.color.white));
        txtMonthLabel.setTextColor(getResources().getColor(R.color.white));
        txtUnit.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only pending heart-rate messages are removed here; the weather, device and init messages
        // stay queued and are stopped by the null and isCreated checks in their targets.
        mHandler.removeMessages(UPDATA_REAL_RATE_OF_24_HOUR_MSG);
        unbinder.unbind();
        isCreated = false;
        EventBus.getDefault().unregister(this);
        // Unregisters the receiver that onCreateView registered; calling this without a matching
        // registration would make unregisterReceiver throw.
        unRegisterReceiverMethod();
    }

    /**
     * One handler for all clickable panels, dispatched by view id.
     */
    @OnClick({R.id.txtMonthValue, R.id.llNoDev, R.id.ll_Weather, R.id.llHeart,
            R.id.llSet, R.id.llSetTarget, R.id.txtGo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llHeart:
                startActivity(new Intent(getContext(), RateDetailsActivity.class));
                break;
            case R.id.llNoDev:
                // The no-device panel only reacts while no device is bound, and then asks another
                // screen, through a broadcast, to take over.
                if (DataRepo.getInstance().getDevStatus() != Config.DevStatus.UnBind)
                    return;
                getContext().sendBroadcast(new Intent("switch_to_smartplay_action_noisefit"));
                break;
            case R.id.llSet:
                // Distance pages (0, 1, 8, 20) open sport settings; every other page opens the
                // heart alarm screen.
                if (mPage == 0 || mPage == 1 || mPage == 8 || mPage == 20) {
                    startActivity(new Intent(getContext(), SportSettingActivity.class));
                } else {
                    startActivity(new Intent(getContext(), HeartAlarmActivity.class));
                }
                break;
            case R.id.llSetTarget:
                // The target screen gets a point derived from txtGo: its on-screen position plus
                // the midpoint of its left and right edges in parent coordinates, e.g. screen x 40
                // with left 20 and right 220 gives 40 + 120 = 160.
                int[] locations = new int[2];
                txtGo.getLocationOnScreen(locations);
                int x = locations[0];
                int y = locations[1];
                int cx = x + (txtGo.getLeft() + txtGo.getRight()) / 2;
                int cy = y + (txtGo.getTop() + txtGo.getBottom()) / 2;
                Intent intent = new Intent(getContext(), SportTargetSetActivity.class);
                intent.putExtra("x", cx);
                intent.putExtra("y", cy);
                intent.putExtra("sportType", mPage);
                startActivity(intent);
                break;
            case R.id.ll_Weather:
                startActivity(new Intent(getContext(), WeatherActivity.class));
                break;
            case R.id.txtGo:
                LogSports.i(ARGS_PAGE, "SYNC_CLICK_ENABLE=" + GlobalVariable.SYNC_CLICK_ENABLE + ",手环当前的运动状态=" + GlobalVariable.multipleSportSwitchStatus
                        + ",IS_MESSAGE_PUSH_FINISH_FLAG=" + GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG + ",isJustConnect=" + GlobalVariable.isJustConnect);
                // Distance pages first need foreground location permission; without it the type-56
                // dialog asks for it and then goes on to startMapSport.
                if (mPage == 0 || mPage == 1 || mPage == 8) {
                    if (UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity())) {
                        startMapSport();
                    } else {
                        showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_map), 56);
                    }
                } else {
                    // Non-map sports need a connected band; when feature 2 of the fifth set is
                    // unsupported, SportNoMapActivity starts at once, otherwise the global sync
                    // flags gate it.
                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        if (!GetFunctionList.isSupportFunction_Fifth(2)) {
                            int[] locations1 = new int[2];
                            txtGo.getLocationOnScreen(locations1);
                            int x1 = locations1[0];
                            int y1 = locations1[1];
                            int cx1 = x1 + (txtGo.getLeft() + txtGo.getRight()) / 2;
                            int cy1 = y1 + (txtGo.getTop() + txtGo.getBottom()) / 2;
                            Intent intent1 = new Intent(getContext(), SportNoMapActivity.class);
                            LogSports.d("txtGo", "cx1 =" + cx1 + ",cy1 =" + cy1);
                            intent1.putExtra("x", cx1);
                            intent1.putExtra("y", cy1);
                            intent1.putExtra("sportType", mPage);
                            startActivity(intent1);
                        } else {
                            // Starting is only allowed when sync clicks are enabled, message push
                            // has finished and the device is not in its just-connected state;
                            // otherwise a syncing toast is shown.
                            if (GlobalVariable.SYNC_CLICK_ENABLE && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG
                                    && !GlobalVariable.isJustConnect) {
                                // For band status 11 or 22 a type-54 dialog is shown first; its
                                // confirm button starts SportNoMapActivity without the x and y
                                // extras.
                                if (GlobalVariable.multipleSportSwitchStatus == 11 || GlobalVariable.multipleSportSwitchStatus == 22) {
                                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.multiple_sports_is_starting), 54);
                                } else {
                                    int[] locations1 = new int[2];
                                    txtGo.getLocationOnScreen(locations1);
                                    int x1 = locations1[0];
                                    int y1 = locations1[1];
                                    int cx1 = x1 + (txtGo.getLeft() + txtGo.getRight()) / 2;
                                    int cy1 = y1 + (txtGo.getTop() + txtGo.getBottom()) / 2;
                                    Intent intent1 = new Intent(getContext(), SportNoMapActivity.class);
                                    LogSports.d("txtGo", "cx1 =" + cx1 + ",cy1 =" + cy1);
                                    intent1.putExtra("x", cx1);
                                    intent1.putExtra("y", cy1);
                                    intent1.putExtra("sportType", mPage);
                                    startActivity(intent1);
                                }
                            } else {
                                Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.syncing), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.please_connect_bracelet), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Starts the map sport screen, using SportMapActivity when the saved map setting is on and
     * GoogleSportMapActivity otherwise; devices that support feature 2 of the fifth set pass the
     * same sync-flag and band-status checks as the non-map path, with dialog type 53.
     */
    private void startMapSport() {
        if (!GetFunctionList.isSupportFunction_Fifth(2)) {
            Intent intent2;
            if (SPUtil.getInstance().getEnableUseAdmap()) {
                intent2 = new Intent(getContext(), SportMapActivity.class);
            } else {
                intent2 = new Intent(getContext(), GoogleSportMapActivity.class);
            }
            intent2.putExtra("sportType", mPage);
            startActivity(intent2);
        } else {
            if (GlobalVariable.SYNC_CLICK_ENABLE && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG && !GlobalVariable.isJustConnect) {
                if (GlobalVariable.multipleSportSwitchStatus == 11 || GlobalVariable.multipleSportSwitchStatus == 22) {
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.multiple_sports_is_starting), 53);
                } else {
                    Intent intent2;
                    if (SPUtil.getInstance().getEnableUseAdmap()) {
                        intent2 = new Intent(getContext(), SportMapActivity.class);
                    } else {
                        intent2 = new Intent(getContext(), GoogleSportMapActivity.class);
                    }
                    intent2.putExtra("sportType", mPage);
                    startActivity(intent2);
                }
            } else {
                Toast.makeText(getContext(), StringUtil.getInstance().getStringResources(R.string.syncing), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * This can be called before the view exists, so the refresh runs only while isCreated is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreated) {
            updateDevState();
            updateWeatherState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCreated) {
            updateDevState();
            updateWeatherState();
        }
        // initData is called unconditionally because it checks isCreated itself.
        initData();
    }

    /**
     * Refreshes the device, heart and status panels from DataRepo; the llHeart null check returns
     * early once the views have been unbound.
     */
    void updateDevState() {
        if (llHeart == null)
            return;
        // When linked, the device-type icon shows a headset or a band image, and the heart panel
        // follows the saved heart-function support setting.
        if (DataRepo.getInstance().getDevStatus() == Config.DevStatus.Linked) {
            llHaveDev.setVisibility(View.GONE);
            llNoDev.setVisibility(View.GONE);
            if (DataRepo.getInstance().getLinkedDevType() == Config.DevType.HeadSet)
                ivDevType.setBackgroundResource(R.drawable.erji);
            else
                ivDevType.setBackgroundResource(R.drawable.shouhuan);
            if (SPUtil.getInstance().isSupportHeartFunction()) {
                llHeart.setVisibility(View.VISIBLE);
            } else {
                llHeart.setVisibility(View.GONE);
            }
        } else {
            llHeart.setVisibility(View.GONE);
            llHaveDev.setVisibility(View.GONE);
            llNoDev.setVisibility(View.GONE);
            // Status text is set only for the UnBind and UnConnected states; any other non-linked
            // state keeps the previous text.
            if (DataRepo.getInstance().getDevStatus() == Config.DevStatus.UnBind) {
                txtUnLinkDevStatus.setText(StringUtil.getInstance().getStringResources(R.string.deviceAdd));
            } else if (DataRepo.getInstance().getDevStatus() == Config.DevStatus.UnConnected) {
                txtUnLinkDevStatus.setText(StringUtil.getInstance().getStringResources(R.string.bluetoothDisconnect));
            }
        }
        if (txtHeart != null) {
            // A non-zero cached heart rate from DataRepo is shown directly; zero falls back to the
            // last heart-rate record stored for the day.
            if (DataRepo.getInstance().getCurrentHeart() != 0) {
                String rateStr = DataRepo.getInstance().getCurrentHeart() + StringUtil.getInstance().getStringResources(R.string.bpm);
                txtHeart.setText(rateStr);
            } else {
                updateRateUI();
            }
        }
    }

    /**
     * Builds the weather panel from the stored seven-day forecast and caches temperature, icon id
     * and air quality in DataRepo; it returns early when the views are unbound or no forecast is
     * stored.
     */
    void updateWeatherState() {
        if (txtWeather == null)
            return;
        SevenDayWeatherInfo info = UTESQLOperate.getInstance(getContext()).querySevenDayWeather();
        if (info == null) {
            return;
        }
        int temp = info.getTodayTmpCurrent();
        DataRepo.getInstance().setCurrentWeather(temp);
        int unitIndex = SPUtil.getInstance().getTemperatureUnitStatus();
        final String weather = info.getNowWeatherCode();
        int weatherCode = 0;
        // An empty weather code stays 0; a non-empty code must be numeric, or parseInt throws.
        if (!TextUtils.isEmpty(weather))
            weatherCode = Integer.parseInt(weather);
        String sunrise = info.getTodaySunrise();
        String sunset = info.getTodaySunset();
        int sunriseTime = TempratureUtils.getInstance().timeStringToMinite(sunrise);
        int sunsetTime = TempratureUtils.getInstance().timeStringToMinite(sunset);
        int nowTime = TempratureUtils.getInstance().getPhoneCurrentMinute();
        boolean night = false;
        // Times are compared in minutes of the day; with sunrise at 360, sunset at 1110 and now at
        // 1200, the current minute is past sunset, so the night icon set is used.
        if (nowTime < sunriseTime || nowTime > sunsetTime) {
            night = true;
        }
        int resoutseId = WeatherUtil.getInstance(getContext()).getWeatherIconID(weatherCode, night);
        DataRepo.getInstance().setCurrentIvWeatherId(resoutseId);

        int weatherQulity = info.getTodayPm25();
        DataRepo.getInstance().setCurrentWeatherQuality(weatherQulity);
        // Unit index 1 means Fahrenheit, e.g. 20 °C passes through celsiusToFahrenheit and the
        // Fahrenheit unit string is added; any other index shows the stored Celsius value.
        if (unitIndex == 1) {
            int fTemp = TempratureUtils.getInstance().celsiusToFahrenheit(temp);
            txtWeather.setText(fTemp + StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
        } else {
            txtWeather.setText(temp + StringUtil.getInstance().getStringResources(R.string.celsius_unit));
        }
        // A resource id of 0 leaves the icon as it was, not clearing it.
        if (resoutseId != 0) {
            ivWeather.setImageResource(resoutseId);
        }
        // The PM2.5 grade is read back from DataRepo, where the value was stored just above.
        String modeStr = WeatherUtil.getInstance(getContext()).gradeOfPm25(DataRepo.getInstance().getCurrentWeatherQuality());
        txtWeatherQuality.setText(modeStr);
    }

    @Subscribe
    public void exerciseUpdate(ExerciseFinish event) {
        LogSports.i(ARGS_PAGE, "PageFragment exerciseUpdate ExerciseFinish");
        mHandler.sendEmptyMessage(INIT_DATA_MSG);
    }

    private boolean isOldSmallPhone(Context ac) {
        int den = ac.getResources().getDisplayMetrics().densityDpi;
        System.out.println("den:" + den);
        return den <= 320;
    }

    private boolean isMediaPhone(Context ac) {
        int den = ac.getResources().getDisplayMetrics().densityDpi;
        System.out.println("den:" + den);
        return den == 480;
    }

    /**
     * The three actions here must match the strings checked in mReceiver.onReceive.
     */
    private void registerReceiverMethod() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_weather_ok_action_noisefit");
        filter.addAction("action_gatt_connect_noisefit");
        filter.addAction("action_gatt_connect_failure_noisefit");
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiverMethod() {
        getContext().unregisterReceiver(mReceiver);
    }

    /**
     * Loads the heart-rate records for the date key returned by CalendarUtil.getCalendar(0).
     */
    private void updateRateUI() {
        String today = CalendarUtil.getCalendar(0);
        updateRateMainUI(today);
    }

    /**
     * Shows the last entry of that day's records; an empty list, or a last rate of 0, shows the
     * placeholder, and the query result is assumed to be a non-null list.
     */
    private void updateRateMainUI(String CurrentCalendar) {
        int rateValue = 0;
        int last = 0;
        List<RateDataInfo> list = UTESQLOperate.getInstance(MyApplication.getContext()).queryHeartRateDayInfo(CurrentCalendar);
        int listSize = list.size();
        if (listSize > 0) {
            last = listSize - 1;
            rateValue = list.get(last).getRate();
            if (rateValue == 0) {
                txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang) + StringUtil.getInstance().getStringResources(R.string.bpm));
            } else {
                txtHeart.setText(rateValue + StringUtil.getInstance().getStringResources(R.string.bpm));
            }
        } else {
            txtHeart.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang) + StringUtil.getInstance().getStringResources(R.string.bpm));
        }
    }

    /**
     * Shows a two-button dialog whose confirm action depends on type: 53 starts the map sport
     * screen, 54 starts SportNoMapActivity and 56 requests location permission; cancel opens the
     * permission settings screen only for type 56.
     */
    private void showNormalDialog(String log, int type) {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(getContext());
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.got_it),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 53:
                                Intent intent2;
                                if (SPUtil.getInstance().getEnableUseAdmap()) {
                                    intent2 = new Intent(getContext(), SportMapActivity.class);
                                } else {
                                    intent2 = new Intent(getContext(), GoogleSportMapActivity.class);
                                }
                                intent2.putExtra("sportType", mPage);
                                startActivity(intent2);
                                break;
                            case 54:
                                Intent intent1 = new Intent(getContext(), SportNoMapActivity.class);
                                intent1.putExtra("sportType", mPage);
                                startActivity(intent1);
                                break;
                            case 56:
                                if (getActivity() != null) {
                                    // On Android 11 (API 30) and above, foreground location is
                                    // requested first, and background location is requested only
                                    // after it is granted; startMapSport then runs whatever the
                                    // background answer was.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        String[] permissionS = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                                        rxPermissions.request(permissionS).subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean granted) {
                                                if (granted) {
                                                    LogSports.d(ARGS_PAGE, "先申请前台定位 =" + granted);
                                                    String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsBackground();
                                                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                                                    rxPermissions.request(permissions)
                                                            .subscribe(new Action1<Boolean>() {
                                                                @Override
                                                                public void call(Boolean granted) {
                                                                    LogSports.d(ARGS_PAGE, "再申请后台定位 =" + granted);
                                                                    startMapSport();
                                                                }
                                                            });
                                                }
                                            }
                                        });
                                    } else {
                                        // Below API 30 the background permission set is requested
                                        // in one step, and the map sport starts if it is granted
                                        // or if foreground permission is already held.
                                        String[] permission = UtePermissionsUtils.getInstance().locationPermissionsBackground();
                                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                                        rxPermissions.request(permission).subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean granted) {
                                                boolean PermissionLocationForeground = false;
                                                if (!granted) {
                                                    PermissionLocationForeground = UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity());
                                                }
                                                if (granted || PermissionLocationForeground) {
                                                    startMapSport();
                                                }

                                            }
                                        });
                                    }
                                }
                                break;
                        }
                        // Each confirm action, including those that start permission requests,
                        // dismisses the dialog right after it runs.
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 56) {
                            startActivity(new Intent(getActivity(), PermissionSettingsActivity.class));
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();

        builder.setMessage(log);
        // For the permission dialog only, both buttons get permission-specific labels along with
        // the message.
        if (type == 56) {
            builder.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm), StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel), log);
        }

    }

}

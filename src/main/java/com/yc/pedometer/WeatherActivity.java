/*
 * Shows the cached seven-day weather and keeps the watch's weather city in step with where the
 * phone is. After foreground location permission is granted, getCityNameforWeather starts a single
 * AMap fix. onLocationChanged then does one of three things: syncs the place to the device over
 * BLE, asks through showSwitchCityDialog whether to leave the saved city, or posts
 * USE_GOOGLE_TO_LOCATION_MSG. That message leads to startGoolgeLocation, whose platform
 * LocationManager listener makes the same decision once and then removes itself. Weather results
 * arrive as broadcasts that mReceiver turns into mHandler messages: success reloads the stored row
 * in updateWeatherUI, while a failure shows one exception dialog and uploads the day's weather
 * log. The flags isFirstLocationChanged and isFirstLocationChangedIN are shared by both location
 * paths and are reset before each start.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.amap.map3d.Utils;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.SwitchCityDialog;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;
import com.yc.pedometer.customview.WeatherExceptionDialog;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.WeartherInfo;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.log.upload.OssUploadFile;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.GPSUtils;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import com.yc.pedometer.weather.WeatherListAdapter;
import com.yc.pedometer.weather.WeatherRecyclerAdapter;
import com.yc.pedometer.weather.WeatherUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * Acts as its own click handler, pull-to-refresh listener and AMap location callback, so every
 * location start made here reports back into onLocationChanged below.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AMapLocationListener {
    /**
     * Application context set in onCreate; helpers, the database, the receiver broadcast and the
     * location client receive it, while dialogs and RxPermissions get the activity itself.
     */
    private Context mContext;
    private LinearLayout rl_weather_bg;
    private TextView weather_address, weather_update_time, temperature, climate, pm2_5, humidity, uv, today_temperature_forecast;
    private ImageView celsiusFahrenheit;

    private ListView MyListView;
    private WeatherListAdapter adapter;
    private WeatherRecyclerAdapter myRecyclerAdapter;
    private RecyclerView mRecyclerView;

    /**
     * 0 shows Celsius and 1 Fahrenheit. It is read from SPUtil in onCreate and flipped in onClick,
     * and both the recycler adapter and updateWeatherUI use it to decide whether to convert.
     */
    private int celsiusFahrenheitValue = 0;
    /**
     * The what codes understood by mHandler. mReceiver posts the two failure codes and the UI
     * update, and the location callbacks post the switch and fallback codes.
     */
    private final int UPDATE_UI_MSG = 0;
    private final int GET_WEATHER_FAIL_MSG = 1;
    private final int GET_LOCATION_FAIL_MSG = 2;
    private final int WHETHER_TO_SWITCH_MSG = 3;
    private final int USE_GOOGLE_TO_LOCATION_MSG = 4;

    private VpSwipeRefreshLayout swipeRefreshLayout;
    private LocationManager locationManager;

    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity, the
     * main thread; every case below therefore touches views safely, even when it was posted from a
     * receiver or a location callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI_MSG:
                    // The spinner is stopped before the reload, so a refresh ends even when
                    // updateWeatherUI returns early because no weather is stored yet.
                    swipeRefreshLayout.setRefreshing(false);
                    updateWeatherUI();
                    break;
                case GET_WEATHER_FAIL_MSG:
                    LogWeather.i("4");
                    swipeRefreshLayout.setRefreshing(false);
                    // arg1 and obj are filled by mReceiver from the broadcast's code and
                    // description extras, with -2 as the code when the extra is absent.
                    int getWeatherErrorCode = msg.arg1;
                    String getWeatherErrorDes = (String) msg.obj;
                    // Flag 41 makes showExceptionDialog use the weather-failure text with both the
                    // code and the description in brackets.
                    showExceptionDialog(41, getWeatherErrorCode, getWeatherErrorDes);
                    LogWeather.i("获取天气失败" + getWeatherErrorCode);
                    // Only acts when the network is up and today's weather log file exists.
                    upLoadWeatherLog();
                    break;
                case GET_LOCATION_FAIL_MSG:
                    LogWeather.i("5");
                    swipeRefreshLayout.setRefreshing(false);
                    int amapLocationErrorCode = msg.arg1;
                    // Flag 40 selects the location-failure text; the description is empty because
                    // location failures carry only a code.
                    showExceptionDialog(40, amapLocationErrorCode, "");
                    LogWeather.i("定位失败" + amapLocationErrorCode);
                    upLoadWeatherLog();
                    break;
                case WHETHER_TO_SWITCH_MSG:
                    // The dialog is shown only while TempratureUtils reports this class as
                    // running; otherwise the message is dropped and the saved city is neither
                    // synced nor changed.
                    if (TempratureUtils.getInstance().isActivityRunning(mContext, getClass().getName())) {
                        Bundle bundle = msg.getData();
                        // The keys match the Bundle built in both location listeners; arg1 is 1
                        // for a place outside China and 0 inside.
                        int outOfChina = bundle.getInt("arg1");
                        String city = bundle.getString("city");
                        String district = bundle.getString("district");
                        String countryCode = bundle.getString("countryCode");
                        double longitude = bundle.getDouble("longitude");
                        double latitude = bundle.getDouble("latitude");
                        showSwitchCityDialog(outOfChina, district, city, countryCode,longitude,latitude);
                    }
                    break;
                case USE_GOOGLE_TO_LOCATION_MSG:
                    // The message can be handled after finish(); the guard keeps a platform
                    // location listener from being registered for a closing screen.
                    if (!isFinishing()) {
                        startGoolgeLocation();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Binds the views, creates the refresh layout, requests location permission to start the first
     * fix, and ties pull-to-refresh to the scroll position.
     */
    private void mfindViewById() {
        LinearLayout ll_weather_address = (LinearLayout) findViewById(R.id.ll_weather_address);
        // Locale.toString gives values such as "zh_CN" or "zh_TW_#Hant", which contains still
        // matches. For "en_US" no listener is set, so tapping the address does nothing and the
        // city picker is never opened.
        String language = Locale.getDefault().toString();
        if (language.contains("zh_CN") || language.contains("zh_TW") ||language.contains("zh_MO") ||language.contains("zh_HK")) {
            ll_weather_address.setOnClickListener(this);
        }

        weather_address = (TextView) findViewById(R.id.weather_address);
        weather_update_time = (TextView) findViewById(R.id.weather_update_time);

        temperature = (TextView) findViewById(R.id.temperature);
        climate = (TextView) findViewById(R.id.climate);
        pm2_5 = (TextView) findViewById(R.id.pm2_5);
        humidity = (TextView) findViewById(R.id.humidity);
        uv = (TextView) findViewById(R.id.uv);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtil.getInstance().getStringResources(R.string.weather));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        celsiusFahrenheit = (ImageView) findViewById(R.id.settings);
        celsiusFahrenheit.setOnClickListener(this);

        rl_weather_bg = (LinearLayout) findViewById(R.id.rl_weather_bg);
        MyListView = (ListView) findViewById(R.id.MyListView);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        today_temperature_forecast = (TextView) findViewById(R.id.today_temperature_forecast);

        // Must run before the permission request below, because a grant delivered at once reaches
        // getCityNameforWeather, which may call setRefreshing on swipeRefreshLayout.
        initonRefresh();

        // If permission is denied, nothing further happens here; the screen keeps the cached
        // weather from the database.
        String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(permissions)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            getCityNameforWeather();
                        }
                    }
                });

        // Pull-to-refresh is enabled only while the scroll view sits at scrollY 0. Any other
        // position disables it, so a downward drag inside the content scrolls the content instead
        // of starting a refresh.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //监听滑动
                if (swipeRefreshLayout != null) {
                    if (scrollView.getScrollY() == 0) {
                        //监听滑动到顶部
                        if (!swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                    } else {
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            }
        });


    }


    /**
     * The order matters: views are bound first so the unit icon can be set, the receiver is
     * registered before any fetch can finish, and the adapter is attached before the queued UI
     * update runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        mContext = getApplicationContext();
        mfindViewById();

        // Only 0 and 1 change the icon; any other stored value leaves the layout's default image
        // while the value is still handed to the adapter.
        celsiusFahrenheitValue = SPUtil.getInstance().getTemperatureUnitStatus();
        if (celsiusFahrenheitValue == 0) {
            celsiusFahrenheit.setImageResource(R.drawable.icon_celsius);
        } else if (celsiusFahrenheitValue == 1) {
            celsiusFahrenheit.setImageResource(R.drawable.icon_fahrenheit);
        }

        registerReceiverMethod();

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Starts with a null list; updateWeatherUI later supplies the seven days and the unit.
        myRecyclerAdapter = new WeatherRecyclerAdapter(mContext, null, celsiusFahrenheitValue);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(myRecyclerAdapter);


        // Posted rather than called, so it runs after onCreate returns and fills the screen from
        // the database before any new location or fetch completes.
        mHandler.sendEmptyMessage(UPDATE_UI_MSG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiverMethod in onCreate; the receiver was registered once, so it
        // is unregistered once here.
        unRegisterReceiverMethod();
        // Location requests that have not delivered their fix yet end with the screen.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.settings:
                swipeRefreshLayout.setEnabled(true);
                // The unit can only change while SPUtil records a BLE connection; otherwise flag 1
                // shows either the connecting text or the not-connected text, and the unit stays
                // as it was.
                boolean connectState = SPUtil.getInstance().getBleConnectStatus();
                if (connectState) {
                    // A two-way toggle: 0 becomes 1, and anything else becomes 0 with the Celsius
                    // icon.
                    if (celsiusFahrenheitValue == 0) {
                        celsiusFahrenheit.setImageResource(R.drawable.icon_fahrenheit);
                        celsiusFahrenheitValue = 1;
                    } else {
                        celsiusFahrenheit.setImageResource(R.drawable.icon_celsius);
                        celsiusFahrenheitValue = 0;
                    }
                    SPUtil.getInstance().setTemperatureUnitStatus(celsiusFahrenheitValue);

                    // Device type 1 gets no BLE command here. Other types receive the step length
                    // and weight command after the new unit has been saved to SPUtil.
                    if (SPUtil.getInstance().getDeviceType() != 1) {
                        // When sync clicks are allowed the command goes out at once; otherwise
                        // it is queued.
                        if (GlobalVariable.SYNC_CLICK_ENABLE) {
                            WriteCommandToBLE.getInstance(mContext).sendStepLenAndWeightToBLE(true);
                        } else {
                            SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.STEP_LEN_AND_WEIGHT, true);
                        }
                    }

                    // Flag 28 shows a checkmark-only dialog with a 500 ms animation; the UI update
                    // then redraws the temperatures in the new unit.
                    showAlphaDismissDialog(28);
                    mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.ll_weather_address:
                //选择城市
                if (Build.VERSION.SDK_INT >= 21) {
                    Intent chooseCityIntent = new Intent(mContext, ActivitySwitchCity.class);
                    startActivityForResult(chooseCityIntent, 2);
                }
                break;
        }
    }

    /**
     * Binds the layout that mHandler, getCityNameforWeather and the scroll listener all use, and
     * routes swipes to onRefresh.
     */
    private void initonRefresh() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Scheme colors for animation
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        LogWeather.i("下拉刷新页面");
        String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(permissions)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            getCityNameforWeather();
                        } else {
                            // Without permission no location follows, so the spinner stops here.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });

    }


    /**
     * Rebuilds the whole screen from the single stored SevenDayWeatherInfo row and does no
     * fetching of its own. It fills the list, the current conditions, the day or night background
     * and the weather icon, in that order.
     */
    private void updateWeatherUI() {
        SevenDayWeatherInfo info = UTESQLOperate.getInstance(mContext).querySevenDayWeather();
        LogWeather.i("updateWeatherUI info =" + info + "," + new Gson().toJson(info));
        // A missing row leaves every view as it was.
        if (info == null) {
            return;
        }
        // A row without today's date or text counts as no weather yet, for example when the unit
        // is toggled before the first fetch has finished.
        if (info.getTodayDate() == null || info.getTodayWeatherTxt() == null) {
            LogWeather.i("第一次进入天气界面，没获取到天气信息就点击C/F切换");
            return;
        }

        // The days are added in order from today to the seventh day; the adapter receives raw
        // values together with the unit and does its own conversion.
        List<WeartherInfo> list = new ArrayList<>();
        list.add(new WeartherInfo(info.getTodayDate(), info.getTodayWeatherTxt(), info.getTodayWeatherCode()
                , info.getTodayTmpMax(), info.getTodayTmpMin()));
        list.add(new WeartherInfo(info.getSecondDayDate(), info.getSecondDayWeatherTxt(), info.getSecondDayWeatherCode()
                , info.getSecondDayTmpMax(), info.getSecondDayTmpMin()));
        list.add(new WeartherInfo(info.getThirdDayDate(), info.getThirdDayWeatherTxt(), info.getThirdDayWeatherCode()
                , info.getThirdDayTmpMax(), info.getThirdDayTmpMin()));
        list.add(new WeartherInfo(info.getFourthDayDate(), info.getFourthDayWeatherTxt(), info.getFourthDayWeatherCode()
                , info.getFourthDayTmpMax(), info.getFourthDayTmpMin()));
        list.add(new WeartherInfo(info.getFifthDayDate(), info.getFifthDayWeatherTxt(), info.getFifthDayWeatherCode()
                , info.getFifthDayTmpMax(), info.getFifthDayTmpMin()));
        list.add(new WeartherInfo(info.getSixDayDate(), info.getSixthDayWeatherTxt(), info.getSixthDayWeatherCode()
                , info.getSixthDayTmpMax(), info.getSixthDayTmpMin()));
        list.add(new WeartherInfo(info.getSeventhDayDate(), info.getSeventhDayWeatherTxt(), info.getSeventhDayWeatherCode()
                , info.getSeventhDayTmpMax(), info.getSeventhDayTmpMin()));

        myRecyclerAdapter.updateData(list, this.celsiusFahrenheitValue);


        int temperatureVaule = info.getTodayTmpCurrent();
        // DataRepo receives the stored current temperature before the Fahrenheit conversion below,
        // so it always holds the unconverted value.
        DataRepo.getInstance().setCurrentWeather(temperatureVaule);

        int highTemperature = info.getTodayTmpMax();
        int lowTemperature = info.getTodayTmpMin();

        // Only the three header values are converted; the list was already handed the unit above.
        if (celsiusFahrenheitValue == 1) {
            temperatureVaule = TempratureUtils.getInstance().celsiusToFahrenheit(temperatureVaule);
            highTemperature = TempratureUtils.getInstance().celsiusToFahrenheit(highTemperature);
            lowTemperature = TempratureUtils.getInstance().celsiusToFahrenheit(lowTemperature);
        }

        temperature.setText(temperatureVaule + "°");//当前温度
        weather_address.setText(info.getCityName());
        weather_update_time.setText(CalendarUtil.displayDateTimeSecond2(info.getUpdateTime()));
        climate.setText(info.getNowWeatherTxt());

        int pm25 = info.getTodayPm25();
        // Like the temperature, the raw PM2.5 value goes to DataRepo. The view shows the number
        // followed by the grade text from WeatherUtil.
        DataRepo.getInstance().setCurrentWeatherQuality(pm25);
        pm2_5.setText(pm25 + " " + WeatherUtil.getInstance(mContext).gradeOfPm25(pm25));
        humidity.setText(StringUtil.getInstance().getStringResourcesPercent(info.getHum()));
        uv.setText(gradeOfUV(info.getUv()));


        String todaySunrise = info.getTodaySunrise();
        String todaySunset = info.getTodaySunset();
        LogWeather.i("天气界面 todaySunrise=" + todaySunrise + ",todaySunset =" + todaySunset);
        // Both times are passed through TempratureUtils and compared with the phone's current
        // value from the same helper.
        int todaySunriseMinite = TempratureUtils.getInstance().timeStringToMinite(todaySunrise);
        int todaySunsetMinite = TempratureUtils.getInstance().timeStringToMinite(todaySunset);

        int phoneTimeMinite = TempratureUtils.getInstance().getPhoneCurrentMinute();
        LogWeather.i("天气界面 todaySunriseMinite=" + todaySunriseMinite + ",todaySunsetMinite =" + todaySunsetMinite + ",phoneTimeMinite =" + phoneTimeMinite);

        boolean isNight;
        // The range is closed at both ends. With sunrise 360 and sunset 1110, a phone value of
        // 1110 still picks the day background, while 1111 or 359 picks night.
        if (phoneTimeMinite >= todaySunriseMinite && phoneTimeMinite <= todaySunsetMinite) {
            rl_weather_bg.setBackgroundResource(R.drawable.weather_day_bg);
            LogWeather.i("天气界面 现在是白天时间");
            isNight = false;
        } else {
            rl_weather_bg.setBackgroundResource(R.drawable.weather_night_bg);
            LogWeather.i("天气界面 现在是夜间时间");
            isNight = true;
        }

        // Shown as low then high, using the values converted above.
        today_temperature_forecast.setText(lowTemperature + "°~" + highTemperature + "°");
        String weatherCodeS = info.getNowWeatherCode();
        // An empty or null code leaves 0, which is still passed to the icon lookup together with
        // the night flag.
        int weatherCode = 0;
        if (!TextUtils.isEmpty(weatherCodeS)) {
            weatherCode = Integer.parseInt(weatherCodeS);
        }
        int iconId = WeatherUtil.getInstance(mContext).getWeatherIconID(weatherCode, isNight);
        // A result of 0 means no icon, so the drawable from an earlier update stays. setBounds is
        // needed because setCompoundDrawables draws nothing for a drawable without bounds.
        if (iconId != 0) {
            Drawable drawableWeather = getResources().getDrawable(iconId);
            drawableWeather.setBounds(0, 0, drawableWeather.getMinimumWidth(), drawableWeather.getMinimumHeight());
            climate.setCompoundDrawables(drawableWeather, null, null, null);
        }
    }


    /**
     * Listens for the three broadcast actions that report weather success, weather failure and
     * location failure; onDestroy removes the registration.
     */
    private void registerReceiverMethod() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_weather_ok_action_noisefit");
        filter.addAction("get_weather_fail_action_noisefit");
        filter.addAction("get_location_fail_action_noisefit");

        registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiverMethod() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Does no UI work itself: each action becomes a handler message, and unknown actions are
     * ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("get_weather_ok_action_noisefit".equals(action)) {
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            } else if ("get_weather_fail_action_noisefit".equals(action)) {
                LogWeather.i("3");
                // -2 stands in when the sender left out the code. The platform location listener
                // in this class sends -1 on the location action.
                int getWeatherErrorCode = intent.getIntExtra("get_weather_error_code_key", -2);
                String getWeatherErrorDes = intent.getStringExtra("get_weather_error_des_key");
                Message msg = new Message();
                msg.what = GET_WEATHER_FAIL_MSG;
                msg.arg1 = getWeatherErrorCode;
                msg.obj = getWeatherErrorDes;
                mHandler.sendMessage(msg);
            } else if ("get_location_fail_action_noisefit".equals(action)) {
                LogWeather.i("2");
                int amapLocationErrorCode = intent.getIntExtra("amap_location_error_code_key", -2);
                Message msg = new Message();
                msg.what = GET_LOCATION_FAIL_MSG;
                msg.arg1 = amapLocationErrorCode;
                mHandler.sendMessage(msg);
            }
        }
    };

    //紫外线等级 0-2（最小）,3-4（小）,5-6（中）,7-9（高）,≥10（很高）
    private String gradeOfUV(int uvIndex) {
        // The ranges are 0 to 2, 3 to 4, 5 to 6, 7 to 9, and 10 or more, each with its own string.
        // For example, a UV index of 5 yields uv_hight_status and 10 yields uv_hightest_status;
        // negative values fall into the first branch.
        if (uvIndex <= 2) {
            return getStringResource(R.string.uv_low_status);
        } else if (uvIndex > 2 && uvIndex <= 4) {
            return getStringResource(R.string.uv_middle_status);
        } else if (uvIndex > 4 && uvIndex <= 6) {
            return getStringResource(R.string.uv_hight_status);
        } else if (uvIndex > 6 && uvIndex <= 9) {
            return getStringResource(R.string.uv_highter_status);
        } else if (uvIndex > 9) {
            return getStringResource(R.string.uv_hightest_status);
        }
        return getStringResource(R.string.uv_middle_status);
    }

    /**
     * Resolves through StringUtil, so the text follows that helper's language selection.
     */
    private String getStringResource(int resourceId) {
        return StringUtil.getInstance().getStringResources(resourceId);
    }

    /**
     * True while an exception dialog is up. Only its positive button clears it, so later failures
     * stay silent until the user taps that button.
     */
    private boolean isShowExceptionDialog = false;

    /**
     * Flag 40 builds the location text as "(code)". Flag 41 builds the weather text as
     * "(code,description)", so code 12 with description "timeout" gives "(12,timeout)".
     */
    private void showExceptionDialog(final int flag, int errorCode, String errorDes) {
        if (isShowExceptionDialog) {
            return;
        }
        WeatherExceptionDialog.Builder mBuilder = new WeatherExceptionDialog.Builder(WeatherActivity.this);
        mBuilder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.hao),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowExceptionDialog = false;
                        dialog.dismiss();
                    }
                });
        mBuilder.create().show();
        switch (flag) {
            case 40:
                LogWeather.i("6");
                mBuilder.setMessage(getStringResource(R.string.location_fail) + "(" + errorCode + ")");
                break;
            case 41:
                LogWeather.i("7");
                mBuilder.setMessage(getStringResource(R.string.get_weather_fail) + "(" + errorCode + "," + errorDes + ")");
                break;
        }
        isShowExceptionDialog = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogWeather.i("requestCode =" + requestCode + ",resultCode =" + resultCode);
        // The picker's result code for a chosen city: data is then expected to carry these
        // extras.
        if (resultCode == ActivitySwitchCity.RESULT_CODE_CITY) {
            // Without a network nothing is saved or synced, and flag 2 shows the no-network
            // notice.
            if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {

                String CityId = data.getStringExtra("CityIdKey");
                String selectCity = data.getStringExtra("selectCityKey");
                String leaderCity = data.getStringExtra("leaderCityKey");
                double longitude = data.getDoubleExtra("longitudeKey", 0);
                double latitude = data.getDoubleExtra("latitudeKey", 0);
                // A missing language flag counts as Chinese, and missing coordinates become 0.
                boolean isLanguageCn = data.getBooleanExtra("isLanguageCnKey", true);
                String countryCode = data.getStringExtra("CountryCodeKey");

                // Saved before the sync, so the next location fix compares against this city and
                // does not offer to switch back to it.
                SPUtil.getInstance().setWeatherLastCity(selectCity);
                SPUtil.getInstance().setWeatherLastLeaderCity(leaderCity);
                SPUtil.getInstance().setWeatherLastCountryCode(countryCode);
                LogWeather.i("requestCode =" + requestCode + ",resultCode =" + resultCode + ",CityId =" + CityId
                        + ",leaderCity =" + leaderCity + ",selectCity =" + selectCity
                        + ",longitude=" + longitude + ",latitude=" + latitude);

                // An empty country code leaves the stored China flag unchanged; any code other
                // than "CN" clears it.
                if (!TextUtils.isEmpty(countryCode)) {
                    if (countryCode.equals("CN")) {
                        SPUtil.getInstance().setWeatherLastCountryChina(true);
                    } else {
                        SPUtil.getInstance().setWeatherLastCountryChina(false);
                    }
                }

                // Device type 1 keeps the saved choice but gets no BLE weather sync.
                if (SPUtil.getInstance().getDeviceType() != 1) {
                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, CityId, leaderCity, selectCity, isLanguageCn,
                            countryCode,longitude,latitude);
                }
            } else {
                showAlphaDismissDialog(2);
                LogWeather.i(" onActivityResult 没有网络");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call starts exactly one AMap fix, with this activity as the listener, so the result
     * arrives in onLocationChanged.
     */
    private void getCityNameforWeather() {
        boolean isNetwork = NetworkUtils.getInstance(mContext).isNetworkAvailable();
        // Without a network the spinner is stopped here, since no location result will come back
        // to stop it.
        if (!isNetwork) {
            showAlphaDismissDialog(2);
            LogWeather.i(" 配置定位信息 没有网络");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        LogWeather.i("weather配置定位信息");

            // The client of an earlier start is released before a new one takes its place.
            if (mlocationClient != null) {
                mlocationClient.onDestroy();
            }
            // A new client and option object are made on each start, and the field keeps only the
            // latest client for onDestroy.
            mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();


        mlocationClient .setLocationListener(WeatherActivity.this);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // Asks for a single high-accuracy fix, so a later refresh has to start a new
                // client.
                mLocationOption.setOnceLocation(true);
                mlocationClient.setLocationOption(mLocationOption);

        LogWeather.i("启动定位");
        // Both flags are reset so that the first fix from this start is acted on.
        isFirstLocationChanged = true;
        isFirstLocationChangedIN = true;
        mlocationClient.startLocation();


    }


    /**
     * Shared by both location paths. After a start sets both to true, the first fix acts and
     * clears both; the next fix only sets isFirstLocationChanged back to true, and every fix after
     * that acts with both flags unchanged.
     */
    private boolean isFirstLocationChanged = true;
    private boolean isFirstLocationChangedIN = true;
    private boolean isShowSwitchCityDialog = false;
    private NestedScrollView scrollView;
    private AMapLocationClient mlocationClient = null;
    /**
     * Replaced on every start together with mlocationClient.
     */
    public AMapLocationClientOption mLocationOption = null;

  @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is success; any other code, or a null location, hands over to the
            // platform path through USE_GOOGLE_TO_LOCATION_MSG.
            if (amapLocation.getErrorCode() == 0) {
                LogWeather.i("定位成功" + " onLocationChanged");
                String city = amapLocation.getCity();
                String country = amapLocation.getCountry();
                String district = amapLocation.getDistrict();
                double longitude = amapLocation.getLongitude();
                double latitude = amapLocation.getLatitude();

                // The country code comes from GPSUtils' address for the same fix, since only the
                // country name is read from the AMap result itself.
                Address address = GPSUtils.getInstance().getAddress(mContext, amapLocation, Locale.getDefault());
                String countryCode = null;

                if (address != null) {
                    countryCode = address.getCountryCode();
                }

                LogWeather.i("AMap country1 =" + country + ",city = " + city + ",district =" + district + ",address =" + address);


                // With neither a city nor a district there is nothing to compare or sync, so the
                // platform listener is tried instead.
                if (TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
                    LogWeather.i("高德地图定位，城市和区都为空，切换到Google地图定位");
                    mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                    return;
                }

                // The country name is checked first, by the localized china string or three fixed
                // spellings. Only when the name is empty is the code consulted, and if both are
                // empty the place counts as China.
                boolean isChina = true;
                if (!TextUtils.isEmpty(country)) {
                    if (country.contains(StringUtil.getInstance().getStringResources(R.string.china)) ||
                            country.equals("china") || country.equals("China") || country.equals("CHINA")) {
                        isChina = true;
                    } else {
                        isChina = false;
                    }
                } else {
                    if (!TextUtils.isEmpty(countryCode)) {
                        if (countryCode.equals("CN")) {
                            isChina = true;
                        } else {
                            isChina = false;
                        }
                    }
                }

                // For example, an empty country name and a null code give isChina true, so the
                // code becomes "CN".
                if (TextUtils.isEmpty(countryCode) && isChina) {
                    countryCode = "CN";
                }
                // Results from this path are used only inside China; any other country restarts
                // the lookup through the platform listener.
                if (!isChina) {
                    mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
                    return;
                }

                if (isFirstLocationChanged) {
                    if (isFirstLocationChangedIN) {
                        isFirstLocationChanged = false;
                    }
                    // With no saved city there is nothing to compare against, so the located place
                    // is synced at once and no dialog is shown.
                    String weatherAddress = SPUtil.getInstance().getWeatherLastCity();
                    if (TextUtils.isEmpty(weatherAddress)) {
                        if (SPUtil.getInstance().getDeviceType() != 1) {
                            WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, isChina, countryCode,
                                    longitude, latitude);
                        }
                        SPUtil.getInstance().setWeatherLastCountryChina(isChina);
                    } else {
                        // The district is compared when present, and the city otherwise. A match
                        // in either direction counts, so a saved "Haidian District" and a located
                        // "Haidian" cause no prompt, while a different district posts the switch
                        // message.
                        boolean isWhetherToSwitch = true;
                        if (!TextUtils.isEmpty(district)) {
                            if (!weatherAddress.contains(district) && !district.contains(weatherAddress)) {
                                isWhetherToSwitch = true;
                            } else {
                                isWhetherToSwitch = false;
                            }
                        } else {
                            if (!TextUtils.isEmpty(city)) {
                                if (!weatherAddress.contains(city) && !city.contains(weatherAddress)) {
                                    isWhetherToSwitch = true;
                                } else {
                                    isWhetherToSwitch = false;
                                }
                            }
                        }

                        if (!isWhetherToSwitch) {
                            // The located place agrees with the saved one, so it is re-synced
                            // without asking; device type 1 only gets the China flag saved.
                            if (SPUtil.getInstance().getDeviceType() != 1) {
                                WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, isChina, countryCode,
                                        longitude, latitude);
                            }
                            SPUtil.getInstance().setWeatherLastCountryChina(isChina);
                        } else {
                            Message msg = new Message();
                            msg.what = WHETHER_TO_SWITCH_MSG;

                            Bundle bundle = new Bundle();
                            //1 表示不在中国 0表示在中国
                            if (isChina) {
                                bundle.putInt("arg1", 0);
                            } else {
                                bundle.putInt("arg1", 1);
                            }
                            bundle.putString("city", city);
                            bundle.putString("district", district);
                            bundle.putString("countryCode", countryCode);
                            bundle.putDouble("longitude", longitude);
                            bundle.putDouble("latitude", latitude);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    }
                } else {
                    isFirstLocationChanged = true;
                }
                isFirstLocationChangedIN = false;
            } else {

                //定位失败， 尝试google获取
                LogWeather.i("1");
                // Failure does not show a dialog here; the platform path gets a try first and
                // reports its own failure through the broadcast.
                mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);

                LogWeather.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            //定位失败， 尝试google获取
            mHandler.sendEmptyMessage(USE_GOOGLE_TO_LOCATION_MSG);
        }
    }

    /**
     * outOfChina is 1 for a place outside China and 0 inside. leaderCity receives the located city. The
     * positive button syncs and saves the new place; the negative button re-syncs the saved one.
     * The guard keeps a second dialog from stacking on the first.
     */
    private void showSwitchCityDialog(final int outOfChina, final String district, final String leaderCity, final String countryCode, final double longitude, final double latitude) {
        if (isShowSwitchCityDialog) {
            return;
        }
        SwitchCityDialog.Builder mBuilder = new SwitchCityDialog.Builder(WeatherActivity.this);
        String hao = StringUtil.getInstance().getStringResources(R.string.hao);
        // The title names the district, or the city when the district is empty.
        String title = StringUtil.getInstance().getStringResources(R.string.you_are_in) + (TextUtils.isEmpty(district) ? leaderCity : district);
        mBuilder.setPositiveButton(hao,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a network the dialog just closes, flag 2 is shown, and nothing
                        // is saved.
                        boolean isNetwork = NetworkUtils.getInstance(mContext).isNetworkAvailable();
                        if (!isNetwork) {
                            showAlphaDismissDialog(2);
                            LogWeather.i(" showSwitchCityDialog 没有网络");
                            dialog.dismiss();
                            isShowSwitchCityDialog = false;
                        } else {
                            // outOfChina only chooses the China flag that is sent and stored; the
                            // located city, district, code and coordinates are sent either way.
                            if (outOfChina == 1) {
                                if (SPUtil.getInstance().getDeviceType() != 1) {
                                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, leaderCity, district, false, countryCode,
                                    longitude,latitude);
                                }
                                SPUtil.getInstance().setWeatherLastCountryChina(false);
                            } else {
                                if (SPUtil.getInstance().getDeviceType() != 1) {
                                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, leaderCity, district, true, countryCode,
                                            longitude, latitude);
                                }
                                 SPUtil.getInstance().setWeatherLastCountryChina(true);
                            }
                            // The district, not the city, becomes the saved city that later fixes
                            // are compared against, so the same district will not prompt again.
                            SPUtil.getInstance().setWeatherLastCity(district);
                            SPUtil.getInstance().setWeatherLastLeaderCity(leaderCity);
                            SPUtil.getInstance().setWeatherLastCountryCode(countryCode);
                            SPUtil.getInstance().setWeatherLastLongitude(longitude);
                            SPUtil.getInstance().setWeatherLastLatitude(latitude);
                            dialog.dismiss();
                            isShowSwitchCityDialog = false;
                        }
                    }
                });

        mBuilder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean isNetwork = NetworkUtils.getInstance(mContext).isNetworkAvailable();
                        if (!isNetwork) {
                            showAlphaDismissDialog(2);
                            LogWeather.i(" showSwitchCityDialog 没有网络");
                            dialog.dismiss();
                            isShowSwitchCityDialog = false;
                        } else {
                            // Cancelling keeps the saved place and re-syncs it. The located
                            // district and city are passed into the two SPUtil getters as
                            // arguments.
                            boolean isChina = SPUtil.getInstance().getWeatherLastCountryChina();
                            String cityName = SPUtil.getInstance().getWeatherLastCity2(district);
                            String leaderCityName = SPUtil.getInstance().getWeatherLastLeaderCity(leaderCity);
                            String mcountryCode = SPUtil.getInstance().getWeatherLastCountryCode();
                            double longitude = SPUtil.getInstance().getWeatherLastLongitude();
                            double latitude = SPUtil.getInstance().getWeatherLastLatitude();
                            if (SPUtil.getInstance().getDeviceType() != 1) {
                                WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, leaderCityName, cityName, isChina, mcountryCode,
                                        longitude, latitude);
                            }
                            dialog.dismiss();
                            isShowSwitchCityDialog = false;
                        }
                    }
                });

        mBuilder.create().show();
        mBuilder.setMessage(StringUtil.getInstance().getStringResources(R.string.whether_to_switch));
        mBuilder.setTitle(title);
        // Set once the dialog is shown; both buttons clear it, but only after they finish their
        // work.
        isShowSwitchCityDialog = true;
    }


    /**
     * Resets both flags so the first platform fix is acted on, then registers locationListener
     * once permission is confirmed.
     */
    private void startGoolgeLocation() {
        LogWeather.i("startGoolgeLocation");
        isFirstLocationChanged = true;
        isFirstLocationChangedIN = true;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // Kept in the field so that stopGoolgeLocation and onDestroy can remove the same listener.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!isFinishing()) {
            String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.request(permissions)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                try {
                                    // The network provider is asked for updates at least 3000 ms
                                    // apart with no minimum distance, and the listener unregisters
                                    // itself after its first callback.
                                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, locationListener);
                                } catch (SecurityException e) {
                                    LogWeather.i("onMapReady SecurityException =" + e);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Called only from locationListener, which was registered through locationManager, so the
     * field is set by the time this runs.
     */
    private void stopGoolgeLocation() {
        LogWeather.i("stopGoolgeLocation");
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Follows the same decision as the AMap callback, with the city, district and country taken
     * from the geocoded address. Unlike that path, an empty city and district do not stop it, and
     * places outside China are synced or offered with arg1 set to 1.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                double geoLat = location.getLatitude();
                double geoLng = location.getLongitude();
                double altitude = location.getAltitude();
                float accuracy = location.getAccuracy();
                String city = null, district = null;

                // Locality becomes the city and subLocality the district; a null address leaves
                // all four null, and isChina then stays true with the code "CN".
                Address address = GPSUtils.getInstance().getAddress(mContext, location, Locale.getDefault());
                String country = null;
                String countryCode = null;
                if (address != null) {
                    country = address.getCountryName();
                    countryCode = address.getCountryCode();
                    city = address.getLocality();
                    district = address.getSubLocality();
                }

                LogWeather.i("provider=" + location.getProvider() + ",geoLat =" + geoLat + ",geoLng =" + geoLng + ",altitude =" + altitude
                        + ",accuracy =" + accuracy + "，outOfChina =" + Utils.outOfChina(geoLat, geoLng));
                LogWeather.i("Google country =" + country + ",countryCode = " + countryCode + ",city = " + city
                        + ",district =" + district);


                if (isFirstLocationChanged) {
                    if (isFirstLocationChangedIN) {
                        isFirstLocationChanged = false;
                    }
                    String weatherAddress = SPUtil.getInstance().getWeatherLastCity();
                    boolean isChina = true;
                    if (!TextUtils.isEmpty(country)) {
                        if (country.contains(StringUtil.getInstance().getStringResources(R.string.china)) ||
                                country.equals("china") || country.equals("China") || country.equals("CHINA")) {
                            isChina = true;
                        } else {
                            isChina = false;
                        }
                    } else {
                        if (!TextUtils.isEmpty(countryCode)) {
                            if (countryCode.equals("CN")) {
                                isChina = true;
                            } else {
                                isChina = false;
                            }
                        }
                    }

                    if (TextUtils.isEmpty(countryCode) && isChina) {
                        countryCode = "CN";
                    }

                    // This sync and the China flag can be reached with a null city and district
                    // when geocoding returned nothing.
                    if (TextUtils.isEmpty(weatherAddress)) {
                        if (SPUtil.getInstance().getDeviceType() != 1) {
                            WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, isChina, countryCode,
                                    geoLng, geoLat);
                        }
                        SPUtil.getInstance().setWeatherLastCountryChina(isChina);
                    } else {
                        boolean isWhetherToSwitch = true;
                        // With both district and city empty, no comparison is made and
                        // isWhetherToSwitch stays true, so the switch dialog is offered.
                        if (!TextUtils.isEmpty(district)) {
                            if (!weatherAddress.contains(district) && !district.contains(weatherAddress)) {
                                isWhetherToSwitch = true;
                            } else {
                                isWhetherToSwitch = false;
                            }
                        } else {
                            if (!TextUtils.isEmpty(city)) {
                                if (!weatherAddress.contains(city) && !city.contains(weatherAddress)) {
                                    isWhetherToSwitch = true;
                                } else {
                                    isWhetherToSwitch = false;
                                }
                            }
                        }

                        if (!isWhetherToSwitch) {
                            if (SPUtil.getInstance().getDeviceType() != 1) {
                                WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, city, district, isChina, countryCode,
                                        geoLng, geoLat);
                            }
                            SPUtil.getInstance().setWeatherLastCountryChina(isChina);
                        } else {
                            Message msg = new Message();
                            msg.what = WHETHER_TO_SWITCH_MSG;
                            Bundle bundle = new Bundle();
                            //1 表示不在中国
                            if (isChina) {
                                bundle.putInt("arg1", 0);
                            } else {
                                bundle.putInt("arg1", 1);
                            }
                            bundle.putString("city", city);
                            bundle.putString("district", district);
                            bundle.putString("countryCode", countryCode);
                            bundle.putDouble("longitude", geoLng);
                            bundle.putDouble("latitude", geoLat);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    }
                } else {
                    isFirstLocationChanged = true;

                }
                isFirstLocationChangedIN = false;


            } else {
                // A null location goes out as a broadcast to this activity's own receiver with
                // code -1, which ends in the flag 40 dialog and a log upload.
                Intent get_location_fail_intent = new Intent("get_location_fail_action_noisefit");
                get_location_fail_intent.putExtra("amap_location_error_code_key", -1);
                mContext.sendBroadcast(get_location_fail_intent);
            }
            // Runs after every callback, successful or not, so each startGoolgeLocation yields at
            // most one handled fix.
            stopGoolgeLocation();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Flags with a case set a message; any other flag shows the dialog without one. Flag 1 picks
     * the connecting text when CONNECTION_STATUS is 1 and the not-connected text otherwise.
     */
    private void showAlphaDismissDialog(int flag) {
        CustomAutoQuitDialog.Builder dismiss = new CustomAutoQuitDialog.Builder(WeatherActivity.this);
        // The 500 ms animation is set before create() so that flag 28's dialog uses it.
        if (flag == 28) {
            dismiss.setAnimDuration(500);
        }
        dismiss.create().show();
        switch (flag) {
            case 1:
                dismiss.setMessage(GlobalVariable.CONNECTION_STATUS == 1 ?
                        StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) :
                        StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                break;
            case 2:
                dismiss.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
                break;
            case 4:
                dismiss.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 5:
                dismiss.setMessage(StringUtil.getInstance().getStringResources(R.string.setting_successful));
                dismiss.setImageRes(R.drawable.icon_gou);
                break;
            case 21:
                dismiss.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                break;
            case 28:
                dismiss.setMessageVisible(false);
                dismiss.setImageRes(R.drawable.icon_gou);
                break;
        }
    }

    /**
     * Uploads only today's weather log and only when the network is up and the file exists;
     * nothing is retried if the upload fails.
     */
    private void upLoadWeatherLog() {
        boolean isNetwork = NetworkUtils.getInstance(mContext).isNetworkAvailable();
        if (isNetwork) {
            // Locale.US keeps the file name in ASCII digits whatever the device language, so the
            // name matches the pattern yyyy-MM-dd_weather.txt.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            String filePath = "" + getExternalFilesDir("logs/weather");
            String fileName = dateFormat.format(new Date()) + "_weather.txt";
            boolean isFile = isFileExists(filePath + "/" + fileName);
            LogWeather.i("uploadFile filePath=" + filePath + ",fileName=" + fileName + ",isFile=" + isFile);
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName)) {
                if (isFile) {
                    ossTask ossTask = new ossTask();
                    ossTask.execute(filePath + "/" + fileName, fileName);
                }
            }
        }
    }

    /**
     * params[0] is the full file path and params[1] the file name, uploaded under "weatherLog".
     * doInBackground runs off the main thread, and onPostExecute logs the result back on it.
     */
    private class ossTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            return OssUploadFile.getInstance(mContext).uploadFile(params[0], params[1], "weatherLog");
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            LogWeather.i("result=" + aBoolean);
        }
    }

    /**
     * 判断文件是否存在
     */
    private boolean isFileExists(String filePath) {
        // True only for an existing regular file; a directory or a missing path gives false.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return true;
        } else
            return false;
    }
}

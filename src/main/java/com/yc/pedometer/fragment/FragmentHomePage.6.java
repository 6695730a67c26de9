package com.yc.pedometer.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.appbar.AppBarLayout;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.BodyUtil;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.customview.SwitchCityDialog;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.info.StepOneHourInfo;
import com.yc.pedometer.listener.SyncTimeOutListener;
import com.yc.pedometer.log.LogBody;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.oxygen.OxygenRealListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.temperature.TemperatureListener;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.GattDeviveConnection;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import java.util.List;

/**
 * Home page fragment. It drives the collapsing title and pull-to-refresh from the app bar offset,
 * the device connection banner, the prompt to switch the weather city, and the body composition
 * card.
 */
public class FragmentHomePage extends Fragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        AMapLocationListener,
        AppBarLayout.OnOffsetChangedListener, SyncTimeOutListener, RateDetailsPointChartView.OnClickRateJumpLisenter, BpChartView.OnClickBpJumpLisenter, ECGViewHome.OnClickEcgJumpLisenter, TemperatureListener, OxygenRealListener {

    private Context mContext;
    private static FragmentHomePage instance;

    private Handler mHandler;

    private boolean isFirstInSync;//是否首次判断连接

    private VpSwipeRefreshLayout swipeRefreshLayout;
    private TextView homePageTitle, homePageTitleSteps;//标题
    private TextView tv_body_score_value, tv_body_water, tv_body_fat_value, tv_body_fat_time, tv_body_fat_level;// 身体得分值, 水分,身体脂纷, 身体脂纷时间, 身体状态,
    private ImageView tv_body_fat_up_down;
    private ImageView tv_body_water_up_down;

    private RelativeLayout rl_connect_help;
    private ImageView icon_connect_help;
    private TextView tv_refresh_connect_status;
    private ImageView iv_refresh;
    private ImageView iv_device;

    //life weather
    private LocationManager locationManager;

    private boolean isFirstLocationChanged;
    private boolean isFirstLocationChangedIN;
    private boolean isShowSwitchCityDialog;
    private boolean isOnResume;


    private final LocationListener locationListener;


    /**
     * 弹出切换城市框
     */
    private void showSwitchCityDialog(final int country, final String cityName, final String leaderCityName, final String countryCode, final double longitude, final double latitude) {
        // Only one switch-city dialog at a time. Both buttons clear this flag, so the next prompt
        // can appear only after the current one is answered.
        if (isShowSwitchCityDialog) {
            return;
        }
        // The prompt is shown only while the page is resumed. Location callbacks that arrive in
        // the background are dropped, not queued.
        if (!isOnResume) {
            return;
        }
        SwitchCityDialog.Builder builder = new SwitchCityDialog.Builder(mContext);
        String title = StringUtil.getInstance().getStringResources(R.string.hao);
        String message = StringUtil.getInstance().getStringResources(R.string.you_are_in) + cityName;//"您当前位置为" +
        builder.setPositiveButton(title, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // 发送切换城市命令  // 发送同步天气命令
                if (country == 1) {// 中国
                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, leaderCityName, cityName, false, countryCode, longitude, latitude);
                    // The flag sent to the device and the flag saved here are always the same
                    // value. A later cancel replays it unchanged through
                    // getWeatherLastCountryChina.
                    SPUtil.getInstance().setWeatherLastCountryChina(false);
                } else {//非中国
                    WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, leaderCityName, cityName, true, countryCode, longitude, latitude);
                    SPUtil.getInstance().setWeatherLastCountryChina(true);
                }
                SPUtil.getInstance().setWeatherLastCity(cityName);
                SPUtil.getInstance().setWeatherLastLeaderCity(leaderCityName);
                SPUtil.getInstance().setWeatherLastCountryCode(countryCode);
                // The (long) cast drops the fraction, so a longitude of 113.97 is saved as 113.
                // Cancel later sends back the whole-number value.
                SPUtil.getInstance().setWeatherLastLongitude((long) longitude);
                SPUtil.getInstance().setWeatherLastLatitude((long) latitude);

                dialog.dismiss();
                isShowSwitchCityDialog = false;
            }
        });

        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Cancel keeps the device on the previously saved location and re-sends it, rather
                // than sending the newly found city.
                boolean lastCountry2 = SPUtil.getInstance().getWeatherLastCountryChina();
                String temp2 = SPUtil.getInstance().getWeatherLastCity2(cityName);
                String lastCityName2 = SPUtil.getInstance().getWeatherLastLeaderCity(leaderCityName);
                String lastCountryCode2 = SPUtil.getInstance().getWeatherLastCountryCode();
                double lastLongitude = SPUtil.getInstance().getWeatherLastLongitude();
                double lastLatitude = SPUtil.getInstance().getWeatherLastLatitude();
                WriteCommandToBLE.getInstance(mContext).syncWeatherToBLE(mContext, lastCityName2, temp2, lastCountry2, lastCountryCode2, lastLongitude, lastLatitude);
                dialog.dismiss();
                isShowSwitchCityDialog = false;
            }
        });
        builder.create().show();
        builder.setMessage(StringUtil.getInstance().getStringResources(R.string.whether_to_switch));//是否切换
        builder.setTitle(message);
        isShowSwitchCityDialog = true;
    }


    /**
     * 集合转整型数组  按小时--》24个小时的值
     */
    private int[] hourListToIntArray(List<StepOneHourInfo> list) {
        // Returns 24 slots, one per hour. Hours with no entry stay 0. A null or empty list gives
        // 24 zeros.
        int[] array = new int[24]; //24小时
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // getTime() is in minutes here, so 615 / 60 = hour 10. A time of 1440 or more
                // gives hour 24 or more and is skipped. If two entries fall in the same hour, the
                // later one overwrites the earlier.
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
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. Pull-to-refresh is enabled only in the expanded or near-expanded states, so a
        // downward swipe elsewhere scrolls the bar instead of refreshing.
        if (verticalOffset == 0) {//完全展开
            homePageTitle.setVisibility(View.GONE);
            homePageTitleSteps.setVisibility(View.GONE);
            setToolbar1Alpha(255);

            // The isEnabled() checks keep the toggle and its log line from repeating on every
            // offset callback.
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
            // Over the first 255 px the first title fades: an offset of -100 gives alpha 155. Past
            // 255 px alpha goes negative, and the steps title takes over with the offset as its
            // alpha.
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
     * Both titles are white text; only the alpha (0–255) changes.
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
        // Views and string resources need the fragment attached, so every status update is skipped
        // when it is not.
        if (!isAdded()) {
            return;
        }
        LogHome.i("updateHomeConnectStatus :" + status + ",where:" + where);
        switch (status) {
            case 1:// 未绑定
                // Every status except 4 re-arms isFirstInSync. Repeated status 4 calls during one
                // sync then leave the banner alone after the first.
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
            case 3:// 断开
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
            case 2:// 连接中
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
            case 4:// 同步中
                if (isFirstInSync) {
                    isFirstInSync = false;
                    // While syncing, the banner stays visible but cannot be clicked. Statuses 1,
                    // 2, 3 and 5 make it clickable again.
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
            case 5:// 同步完成
                isFirstInSync = true;
                // Sync done hides the banner entirely. Status values outside 1–5 change nothing.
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

    public void updateConnectStatus() {
        if (!isAdded()) {
            return;
        }
        int bindDeviceStatus = SPUtil.getInstance().getBindDeviceStatus();
        LogConnect.i("\u7ed1\u5b9a\u72b6\u6001=" + bindDeviceStatus);
        // Status 1 means a device is bound. Any other value is shown as unbound.
        if (bindDeviceStatus == 1) {
            boolean ble_connect = SPUtil.getInstance().getBleConnectStatus();
            boolean isConnect = GattDeviveConnection.isConnect(mContext);
            LogConnect.i("ble_connect=" + ble_connect + ",isConnect=" + isConnect + ",SYNC_CLICK_ENABLE = " + GlobalVariable.SYNC_CLICK_ENABLE + ",SYNC_STEPS_SUCCESS = " + GlobalVariable.SYNC_STEPS_SUCCESS);
            // The saved connect flag and the live GATT check must both be true to count as
            // connected. Otherwise the page shows the disconnected state.
            if (ble_connect && isConnect) {
                // Connected but steps not yet synced shows "syncing". Once
                // GlobalVariable.SYNC_STEPS_SUCCESS is set, it shows "sync done".
                if (ble_connect && isConnect && !GlobalVariable.SYNC_STEPS_SUCCESS) {
                    //已经连接
                    updateHomeConnectStatus(4, 2);
                } else {
                    //同步完成，可以开始测试
                    updateHomeConnectStatus(5, 3);
                }
            } else {
                //重连
                updateHomeConnectStatus(3, 1);
            }

            //设备图片
            if (ble_connect && isConnect) {
                //连接成功
                if (GetFunctionList.isSupportFunction_Fourth(32768)) {
                    // The device picture is set again here because a repeated status 4 skips all
                    // drawing. This keeps the icon in step with the real connection.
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
            updateHomeConnectStatus(1, 4);
        }
    }


    /**
     * 判断手机是否开蓝牙
     */
    private boolean isOpenBluetooth() {
        // Returns false when there is no Bluetooth adapter. It also returns false while Bluetooth
        // is off and the user has refused fewer than two times. Once rejectBluetoothTimes reaches
        // 2, it returns true even with Bluetooth off, and no further enable request is made.
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled() && GlobalVariable.rejectBluetoothTimes < 2) {
                LogHome.i("\u5728FragmentHomePage\u5f00\u542f\u84dd\u7259");
                LogHome.i("\u5e94\u7528\u662f\u5426\u5728\u524d\u53f0=" + (!GlobalVariable.IS_APP_RUNNING_BACKGROUND));
                // The system enable dialog is launched only while the app is in the foreground. In
                // the background the call still returns false without asking.
                if (!GlobalVariable.IS_APP_RUNNING_BACKGROUND) {// app运行在前台时才去打开蓝牙
                    Intent intentBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intentBluetooth, 1);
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
        // Request code 1 matches the enable request in isOpenBluetooth.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                //打开蓝牙成功
                updateHomeConnectStatus(2, 5);
            } else {
                // Each refusal counts toward the limit of 2 checked in isOpenBluetooth.
                GlobalVariable.rejectBluetoothTimes += 1;
            }
        } else if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(mContext);
            }
        } else if (requestCode == 2) {//打开GPS
            // Request code 2 returns from the GPS screen; the follow-up work is handed to
            // mHandler.
            mHandler.sendEmptyMessage(61);
        }
    }


    /**
     * 开始谷歌定位天气
     */
    private void startGoolgeLocation() {
        LogWeather.i("startGoolgeLocation");
        // Both flags are re-armed so the next location callback is handled as the first one.
        isFirstLocationChanged = true;
        isFirstLocationChangedIN = true;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE); // 获取LocationManager对象

        // Uses the network provider, with updates at most every 3 s and no minimum distance.
        // Without location permission the framework throws SecurityException here.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3 * 1000, 0, locationListener);// 绑定监听
    }


    /**
     * 停止谷歌定位天气
     */
    private void stopGoolgeLocation() {
        LogWeather.i("stopGoolgeLocation");
        // locationManager is assigned only in startGoolgeLocation, so this must run after it.
        locationManager.removeUpdates(locationListener); // 移除监听器
    }

    /**
     * 更新体重的UI
     */
    private void updateBodyFatUi() {
        if (!isAdded()) {
            return;
        }
        // The body card is refreshed only when the device reports this feature bit. Otherwise the
        // card is left as it is.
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
        BodyInfo info = null;
        // The query is ascending, so the last element is the newest record.
        List<BodyInfo> bodyFatList = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        if (bodyFatList != null && bodyFatList.size() > 0) {
            info = bodyFatList.get(bodyFatList.size() - 1);
        }
        if (info != null) {
            String calendar = info.getCalendar();//日期
            int startTime = info.getStartTime();//开始时间
            float bodyFatValue = info.getBodyFat();//脂纷
            float bodyWater = info.getBodyWater();//水分
            info.isBodyGender();//性别
            int score = info.getBodyScore();//身体得分

            tv_body_score_value.setText(score + "");
            // Score 90 and above gets the first rating, 80–89 the second, and anything below 80
            // the third.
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
            bodyFat = tempUtils.roundingToFloatString(1, (float) bodyFatValue);
            fatWater = tempUtils.roundingToFloatString(1, (float) bodyWater);
            tv_body_fat_value.setText(StringUtil.getInstance().getStringResourcesPercent(bodyFat));
            tv_body_water.setText(StringUtil.getInstance().getStringResourcesPercent(fatWater));

            tv_body_fat_time.setText(CalendarUtil.displayCalendarTime(calendar, startTime));
            //上下浮动

            int bodyTypePaddingStatus = BodyUtil.getInstance().bodyTypePaddingStatus(1, info);
            // Water arrow: status 1 shows down, 3 shows up, and any other value shows the normal
            // arrow. The fat arrow below also treats 4 as up.
            if (bodyTypePaddingStatus == 1) {
                tv_body_water_up_down.setVisibility(View.VISIBLE);
                tv_body_water_up_down.setImageResource(R.drawable.body_arrow_down);
            } else if (bodyTypePaddingStatus == 3) {
                tv_body_water_up_down.setVisibility(View.VISIBLE);
                tv_body_water_up_down.setImageResource(R.drawable.body_arrow_up);
            } else {
                tv_body_water_up_down.setVisibility(View.VISIBLE);
                tv_body_water_up_down.setImageResource(R.drawable.body_arrow_normal);
            }

            int bodyTypePaddingStatus1 = BodyUtil.getInstance().bodyTypePaddingStatus(0, info);
            if (bodyTypePaddingStatus1 == 1) {
                tv_body_fat_up_down.setVisibility(View.VISIBLE);
                tv_body_fat_up_down.setImageResource(R.drawable.body_arrow_down);
            } else if (bodyTypePaddingStatus1 == 3 || bodyTypePaddingStatus1 == 4) {
                tv_body_fat_up_down.setVisibility(View.VISIBLE);
                tv_body_fat_up_down.setImageResource(R.drawable.body_arrow_up);
            } else {
                tv_body_fat_up_down.setVisibility(View.VISIBLE);
                tv_body_fat_up_down.setImageResource(R.drawable.body_arrow_normal);
            }

        } else {
            // With no record, both arrows are hidden and the values show the placeholder string,
            // so no stale numbers stay on screen.
            tv_body_fat_up_down.setVisibility(View.GONE);
            tv_body_water_up_down.setVisibility(View.GONE);

            SPUtil.getInstance().getPersonageGender();
            tv_body_score_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            tv_body_fat_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            tv_body_water.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            tv_body_fat_time.setText("");
            tv_body_fat_level.setText("");
        }
    }

}

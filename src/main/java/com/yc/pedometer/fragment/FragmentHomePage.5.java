package com.yc.pedometer.fragment;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.listener.SyncTimeOutListener;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.oxygen.OxygenRealListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.temperature.TemperatureListener;
import com.yc.pedometer.utils.GPSUtils;
import com.yc.pedometer.utils.HomeItemManageUtil;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.weather.WeatherUtil;
import com.yc.pedometer.wechat.UploadBandInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FragmentHomePage extends Fragment implements  View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        AMapLocationListener, AppBarLayout.OnOffsetChangedListener, SyncTimeOutListener, RateDetailsPointChartView.OnClickRateJumpLisenter
        , BpChartView.OnClickBpJumpLisenter, ECGViewHome.OnClickEcgJumpLisenter, TemperatureListener, OxygenRealListener {
    private Context mContext;
    private ImageView icon_weather;

    private Handler mHandler;
    private AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;

    private boolean isFirstLocationChanged, isFirstLocationChangedIN, isConnectLocation;

    private TextView tv_uv_value;

    private TextView temperature;
    private FragmentHomeItemAdapter myAdapter;
    private ImageView home_icon_switch;

    private void updateUVLevel(int uvIndex) {
        // Bands are 0–2, 3–4, 5–6, 7–9 and 10 and above. Negative values fall into the lowest
        // band.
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
    public void getCityNameforWeather(int status) {
        // With no network, no location is started and no message is posted, so the weather stays
        // as last shown.
        boolean isNetworkAvailable = NetworkUtils.getInstance(mContext).isNetworkAvailable();
        if (!isNetworkAvailable) {
            LogWeather.i("配置定位信息 没有网络");
            return;
        }
        LogWeather.i("homepage配置定位信息");
        mlocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is requested per start. A new client and option are built on every call.
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        LogWeather.i("启动定位");
        isFirstLocationChanged = true;
        isFirstLocationChangedIN = true;
        // Status 1 marks a location started by a connection. The flag is cleared on the first fix
        // accepted as China.
        if (status == 1) {
            isConnectLocation = true;
        } else {
            isConnectLocation = false;
        }
        mlocationClient.startLocation();
    }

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
                    mHandler.sendEmptyMessage(48);
                    return;
                }


                // Stays true when both the country name and the country code are empty, so a fix
                // with no country data is handled as China.
                boolean countryChina  = true;

                // The country name decides first. The ISO code "CN" is checked only when the name
                // is empty.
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

                // Locations outside China are also handed off with message 48, before any upload.
                if (!countryChina) {
                    mHandler.sendEmptyMessage(48);
                    return;
                }
                if (isConnectLocation) {
                    isConnectLocation = false;
                }
                LogWeather.i("高德地图定位成功，上传设备信息");
                // 上传地图定位的位置信息
                UploadBandInfo uploadBandInfo = new UploadBandInfo(mContext, district, city, country, countryCode);
                uploadBandInfo.start();

                // Within one start, the first successful fix clears this flag, so a repeat
                // callback skips the sync and sets the flag back. Syncing therefore happens on
                // alternate callbacks, but setOnceLocation normally gives only one callback per
                // start.
                if (isFirstLocationChanged) {
                    if (isFirstLocationChangedIN) {
                        isFirstLocationChanged = false;
                    }
                    String weatherLastCity = SPUtil.getInstance().getWeatherLastCity();
                    // With no remembered city, the band is synced right away. Otherwise the new
                    // place is compared with the remembered one first.
                    if (!TextUtils.isEmpty(weatherLastCity)) {
                        boolean isSameCity = false;
                        // The district is compared when present, the city only when the district
                        // is empty. A substring match in either direction counts, so "Nanshan" and
                        // "Nanshan District" match.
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
                        // A different place is posted as message 41 with the coordinates and
                        // country data, not synced here. The same place syncs the band directly
                        // and records the China flag.
                        if (!isSameCity) {
                            Message citySyncMsg = new Message();
                            citySyncMsg.what = 41;
                            Bundle arg = new Bundle();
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
                // Both a nonzero error code and a null location post message 48, like the other
                // rejected cases.
                mHandler.sendEmptyMessage(48);
                LogWeather.i("location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
            }

        } else {
            // location null
            mHandler.sendEmptyMessage(48);
        }
    }


    private void getOneDayBloodPressureinfo(String date) {
        // Skips the item refresh when the fragment is not attached to an activity.
        if(!isAdded())
        {
            return;
        }
        notifyOneItemDataChange(3);


    }

    private boolean isTimeBefore12hour() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY); // 24小时制
        // True from 06:00 up to 11:59 local time. At 12:00 it is false.
        return hour >= 6 && hour < 12;
    }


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
        int ivWeatherId = 0;
        // A null or empty code gives 0. Any other value must be numeric, or parseInt throws
        // NumberFormatException.
        if (weatherID != null && !weatherID.equals("")) {
            ivWeatherId = Integer.parseInt(weatherID);
        }

        LogWeather.i("主页 celsiusFahrenheitValue =" + celsiusFahrenheitValue + ",weatherCode =" + weatherID);
        // Only value 1 selects Fahrenheit. Any other stored value shows Celsius.
        if (celsiusFahrenheitValue == 1) {
            int i = TempratureUtils.getInstance().celsiusToFahrenheit(todayTmpCurrent);
            temperature.setText(i + StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
        } else {
            temperature.setText(todayTmpCurrent + StringUtil.getInstance().getStringResources(R.string.celsius_unit));
        }
        String todaySunrise = sevenDayWeatherInfo.getTodaySunrise();
        String todaySunset = sevenDayWeatherInfo.getTodaySunset();
        int sunriseAtMinute = TempratureUtils.getInstance().timeStringToMinite(todaySunrise);
        int sunsetAtMinute = TempratureUtils.getInstance().timeStringToMinite(todaySunset);
        int currentAtMinute = TempratureUtils.getInstance().getPhoneCurrentMinute();

        boolean isNight = false;
        // Both ends of the window count as day, so the exact sunrise and sunset minutes are not
        // night.
        if (currentAtMinute >= sunriseAtMinute && currentAtMinute <= sunsetAtMinute) {

        } else {
            isNight = true;
        }
        // Two different IDs come from the same code: one for the icon shown here, one stored in
        // DataRepo for other screens.
        int weatherType = WeatherUtil.getInstance(mContext).updateWeatherIcon(ivWeatherId, isNight);
        int ivWeatherId1 = WeatherUtil.getInstance(mContext).getWeatherIconID(ivWeatherId, isNight);

        icon_weather.setImageResource(weatherType);

        DataRepo.getInstance().setCurrentIvWeatherId(ivWeatherId1);
        int pm25 = sevenDayWeatherInfo.getTodayPm25();
        DataRepo.getInstance().setCurrentWeatherQuality(pm25);
    }


    /**
     * 提示
     */
    private void showAlphaDismissDialog(int type) {

        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(mContext);
        builder.create().show();
        // Types not listed here leave the dialog with no message set.
        switch (type) {
            case 1:
                // Picks between the connecting and not-connected messages from the global
                // connection status.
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

            if (bindDeviceStatus == 1) {
                int deviceType = SPUtil.getInstance().getDeviceType();
                // Device type 1 gets a fixed list, blood pressure then heart rate, with the switch
                // icon hidden. No support flags are read for it.
                if (deviceType == 1) {
                    home_icon_switch.setVisibility(View.GONE);
                    LogHome.i(" 定制血压手环");
                    list.add(new HomeItemInfo(3,1));
                    list.add(new HomeItemInfo(1,1));
                } else {
                    home_icon_switch.setVisibility(View.VISIBLE);
                    boolean supportFunctionEleven  = GetFunctionList.isSupportFunction_Third(64);
                    LogHome.i("是否支持体脂 ="+supportFunctionEleven);
                    if(supportFunctionEleven){
                        list.add(new HomeItemInfo(0,1));
                    }
                    boolean supportHeartRateFunction = SyncParameterUtils.getInstance(mContext).isSupportHeartRateFunction();
                    LogHome.i(" 是否支持心率 ="+supportHeartRateFunction);
                    if(supportHeartRateFunction){
                        list.add(new HomeItemInfo(1,1));
                    }

                    boolean supportFunctionTwelve  = GetFunctionList.isSupportFunction_Fourth(32768);
                    LogHome.i(" 是否支持睡眠 ="+supportFunctionTwelve);
                    // The sleep item is added only when this flag is clear, the opposite of the
                    // other support checks.
                    if(!supportFunctionTwelve){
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
                    boolean supportFunctionNinth  = GetFunctionList.isSupportFunction_Third(8192);
                    LogHome.i("是否支持心电 ="+ supportFunctionNinth);
                    if (supportFunctionNinth){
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
                // Saving the built list means later calls take the saved-settings branch, so the
                // device support flags are read only once per binding.
                SPUtil.getInstance().setHomeItemManageJson(new Gson().toJson(list));
            }else {
                LogHome.i("未绑定 只显示睡眠 ");
                home_icon_switch.setVisibility(View.VISIBLE);
                myAdapter.notifyData(spList);
            }
        }
    }
}

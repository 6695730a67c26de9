package com.yc.pedometer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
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
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.HomeWalkColumns;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.customview.SportsRingView;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.ecg.EcgEmptyActivity;
import com.yc.pedometer.ecg.EcgReportActivity;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.listener.SyncTimeOutListener;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.oxygen.OxygenDetailsActivity;
import com.yc.pedometer.oxygen.OxygenRealListener;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.temperature.TemperatureDetailsActivity;
import com.yc.pedometer.temperature.TemperatureListener;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.CommandTimeOut;
import com.yc.pedometer.utils.DistanceUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UnitUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 主页面
 */
public class FragmentHomePage extends Fragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AMapLocationListener,
        AppBarLayout.OnOffsetChangedListener, SyncTimeOutListener, RateDetailsPointChartView.OnClickRateJumpLisenter, BpChartView.OnClickBpJumpLisenter, ECGViewHome.OnClickEcgJumpLisenter, TemperatureListener, OxygenRealListener {
    private Context mContext;
    private DataProcessing mDataProcessing;
    private Updates mUpdates;
    private FragmentHomeItemAdapter myAdapter;

    private CommandTimeOut mCommandTimeOut;//检测同步是否超时
    private boolean isFirstOpenAPK;//是否第一次打开APK
    private int lastDay, currentDay;//上一次保存的天数，当前的天
    private String lastDayString, currentDayString;//上一次保存的天数，当前的天
    private boolean isMetriceUnit;//是否是公制单位
    private boolean isFirstOnResumeSync;//是否第一次OnResume的时候同步数据
    private TextView tv_refresh_connect_status;//同步文字状态

    private VpSwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_steps, homePageTitleSteps, tv_steps_item, step_goal_done_value, tv_distance, tv_calories;
    private SportsRingView mSportsRingView;
    private HomeWalkColumns stepCurveLine;
    private boolean RequestLocationPermissionsForWeather;//是否是请求获取定位权限,天气用
    private Handler mHandler;

    private BroadcastReceiver mReceiver;
    private boolean isSecondList;
    private boolean hasNewApkVersion;
    private boolean isOnResume;
    private boolean isWarn;

    @Override
    public void onRefresh() {
        // The pull spinner is stopped at once. Progress is shown through the status text set by
        // updateHomeConnectStatus.
        swipeRefreshLayout.setRefreshing(false);
        boolean bleConnectStatus = SPUtil.getInstance().getBleConnectStatus();
        // With Bluetooth off, nothing is queued and no toast or status change is made.
        if (!isOpenBluetooth()) {
            return;
        }
        if (bleConnectStatus) {
            GlobalVariable.IS_SYNC_FROM_REFRESH = true;
            if (SPUtil.getInstance().getDeviceType() == 1) {
                // If a manual sync can proceed, the pending timeout is cancelled before the next
                // group starts so it cannot fire against the new group. Otherwise the indices are
                // only queued for a later sync.
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    mCommandTimeOut.cancelCommandTimeOut();//取消手动同步的超时回调
                    isSecondList = true;
                    SyncParameterUtils.getInstance(mContext).syncCommandIndex();//手动同步下一组
                } else {
                    // Device type 1 queues four command indices; other devices queue a single one
                    // through addCommandIndex.
                    SyncParameterUtils.getInstance(mContext).getCommandIndex().add(105);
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
                    SyncParameterUtils.getInstance(mContext).addCommandIndex(4);
                }
            }

            updateHomeConnectStatus(4, 6);
        } else {
            String toastContent;
            // Unbound takes precedence. Only a bound device is further split into connecting and
            // not connected.
            if (SPUtil.getInstance().getBindDeviceStatus() == 0) {
                updateHomeConnectStatus(1, 7);
                toastContent = StringUtil.getInstance().getStringResources(R.string.unbind);
            } else {//未连接或者连接断开
                if (GlobalVariable.CONNECTION_STATUS == 1) {
                    toastContent = StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting);
                    updateHomeConnectStatus(2, 8);
                } else {
                    toastContent = StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble);
                    updateHomeConnectStatus(3, 9);
                }
            }
            Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_sleep_item://睡眠
                Intent sleep = new Intent(mContext, SleepDetailsActivity.class);
                mContext.startActivity(sleep);
                break;
            case R.id.rl_today_fold://今天
            case R.id.circle_main_sports:
                Intent made = new Intent(mContext, StepDetailsActivity.class);
                mContext.startActivity(made);
                break;
            case R.id.rl_connect_help://帮助
                int bindDeviceStatus = SPUtil.getInstance().getBindDeviceStatus();
                if (bindDeviceStatus == 1) {
                    // The help page is blocked while syncing by comparing the shown status text
                    // with the "syncing" string resource, so both must stay identical.
                    if (!tv_refresh_connect_status.getText().toString().equals(StringUtil.getInstance().getStringResources(R.string.syncing))) {
                        Intent refreshqu = new Intent(getActivity(), ConnectHelp.class);
                        mContext.startActivity(refreshqu);
                    }
                } else {
                    // With no bound device, the click sends the pairing broadcast instead of
                    // opening help.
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
                if (UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity())) {
                    mContext.startActivity(new Intent(mContext, WeatherActivity.class));
                } else {
                    // The flag records that the location permission request came from the weather
                    // item.
                    RequestLocationPermissionsForWeather = true;
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_weather), 56);
                }
                break;

            case R.id.home_icon_switch:      // 图标切换
                Intent intent = new Intent(mContext, HomeItemManageActivity.class);
                // The item management result comes back under request code 2.
                startActivityForResult(intent, 2);
                break;
        }
    }

    private void updateRateUI() {
        // Skips the item refresh when the fragment is not attached.
        if (!isAdded()) return;
        notifyOneItemDataChange(1);
    }


    /**
     * @param stepGlobal 步数
     * @param kilometer  公里
     * @param calories   卡路里
     */
    public void updateSteps(int stepGlobal, float kilometer, float calories) {
        boolean sportStepDataOrder = GetFunctionList.isSupportFunction_Fourth(0x400000);

        int stepsMul = 0;
        float distance = 0;
        float caloriesMul = 0;
        LogHome.i("steps111 =" + stepGlobal + ",distance=" + kilometer + ",calories=" + calories);
        // Only when this function bit is set are today's stored exercise step, distance and
        // calorie values added on top of the values passed in.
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
        int steps = stepGlobal + stepsMul;
        kilometer = kilometer + distance;
        // When the exercise record has calories, both parts are truncated to whole numbers before
        // adding (12.7 + 3.4 gives 15). When it has none, the fractional calories passed in are
        // kept.
        if (caloriesMul != 0) {
            calories = (int) calories + (int) caloriesMul;
        }
        LogHome.i("steps333 =" + steps + ",distance=" + kilometer + ",calories=" + calories);
        String stringSteps;
        // A zero or negative sum is shown as "0".
        if (steps > 0) {
            stringSteps = steps + "";
        } else {
            stringSteps = "0";
        }

        int targetSteps = SPUtil.getInstance().getTodayStepsTargetInt();
        // Integer division runs before the 0.5f is added, so the percentage is truncated: 1999
        // steps of a 4000 target gives 49, not 50.
        int i = (int) ((steps * 100 / targetSteps) + 0.5f);
        LogHome.i("tv_steps.setText =" + stringSteps);

        tv_steps.setText(stringSteps);
        homePageTitleSteps.setText(stringSteps);
        tv_steps_item.setText(stringSteps);
        StringUtil.getInstance().getStringResources(R.string.goals_kong);
        StringUtil.getInstance().getStringResources(R.string.goal_done);
        StringUtil.getInstance().getStringResourcesPercent(i);
        // Remaining steps are not clamped. 12000 steps against a 10000 target shows -2000.
        step_goal_done_value.setText(targetSteps - steps + "");
        mSportsRingView.updateProgress(i);

        if (isMetriceUnit) {
            tv_distance.setText(DistanceUtils.getInstance().distanceToDisplay(kilometer));
        } else {
            // The distance is converted before formatting, so the shared formatter gets miles in
            // imperial mode.
            kilometer = UnitUtils.kmToMale(kilometer);
            tv_distance.setText(DistanceUtils.getInstance().distanceToDisplay(kilometer));
        }


        tv_calories.setText(TempratureUtils.getInstance().roundingToFloat(1, calories) + "");

        StepOneDayAllInfo mInfo = UTESQLOperate.getInstance(mContext).queryRunWalkInfo(CalendarUtil.getCalendar(0));
        LogHome.i("mInfo =" + mInfo);
        if (mInfo != null) {
            String hourDetails = mInfo.getHourDetails();
            int[] intervalDetailsMap = hourListToIntArray(JsonObjectUntil.jsonStringToStepList(hourDetails));
            LogHome.i("data =" + Arrays.toString(intervalDetailsMap));
            stepCurveLine.SetInfo(intervalDetailsMap);
        } else {
            // One zero per hour, so the chart still gets a full day when today has no record.
            int[] data = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            stepCurveLine.SetInfo(data);
        }
    }


    //---------------------------------生命周期-------------------------

    @Override
    public void onResume() {
        super.onResume();

        mHandler.sendEmptyMessage(28);
        updateConnectStatus();
        isOnResume = true;
        // An app update dialog takes precedence. The firmware dialog is shown only when there is
        // no app update and a device is connected; both need isWarn.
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
        isOnResume = false;
        LogHome.i("FragmentHomePage--onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isOnResume = false;
        unRegisterReceiverMethod();
    }

    /**
     * 判断是否是新的一天，新的一天重置今日数据
     */
    private void JudgeNewDayWhenResume() {
        isFirstOpenAPK = SPUtil.getInstance().getFirstOpenMain();//第一次打开 = true
        // The first-open flag is cleared straight after reading, so only the very first run takes
        // the first-open branch.
        SPUtil.getInstance().setFirstOpenMain(false);
        lastDay = SPUtil.getInstance().getLastDayNumber();//上次保存的天
        lastDayString = SPUtil.getInstance().getLastOpenAppDate();//上次打开APP的日期
        // The new-day decision compares the day-of-year number. The date string is saved alongside
        // but not compared.
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);//这天是今年的第几天
        currentDayString = CalendarUtil.getCalendar(0);//今天的日期
        // On first open there is no earlier day to compare with, so today is stored as the last
        // day and nothing is reset.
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
                mHandler.sendEmptyMessage(3);
                //保存当前数据
                lastDay = currentDay;
                lastDayString = currentDayString;
                SPUtil.getInstance().setLastDayNumber(lastDay);//保存当前天

                SPUtil.getInstance().setLastOpenAppDate(lastDayString);//保存当前天
                // The step reset is skipped if mDataProcessing has not been set.
                if (mDataProcessing != null) {
                    mDataProcessing.reSetSteps();
                }
                // This re-arms the one-time morning sync check used in the same-day branch below.
                isFirstOnResumeSync = true;
            } else {//如果不是新的一天
                LogHome.i("currentDay == lastDay");
                LogHome.i("isTimeBefore12hour() =" + isTimeBefore12hour());
                if (isTimeBefore12hour()) {
                    boolean syncAllDataOK = SPUtil.getInstance().getHasSyncAllData();
                    LogHome.i("syncAllDataOK =" + syncAllDataOK);
                    if (!syncAllDataOK && isFirstOnResumeSync) {//isFirstOnResumeSync,为了解决在onResume的时候只调用一次
                        LogHome.i("睡眠数据没同步过或者没同步成功过，(为了解决早上起来没有手动同步，有计步数据没睡眠数据的问题，");
                        // The flag is cleared before sending, so later resumes on the same day do
                        // not send message 3 again.
                        isFirstOnResumeSync = false;
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }
        }


    }


    /**
     * 今天没有步数数据时，重置今天的步数，距离，卡路里为0
     */
    private void resetValues() {
        StepOneDayAllInfo mInfo = UTESQLOperate.getInstance(mContext).queryRunWalkInfo(CalendarUtil.getCalendar(0));
        // "Empty" means no record for today or a record with zero steps. Only then are the stored
        // and shown totals zeroed.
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

        // The remaining-steps text is always reset to the full target and the sleep item
        // refreshed, even when step data exists.
        int targetSteps = SPUtil.getInstance().getTodayStepsTargetInt();
        StringUtil.getInstance().getStringResources(R.string.goals_kong);
        StringUtil.getInstance().getStringResources(R.string.goal_done);
        StringUtil.getInstance().getStringResourcesPercent("0");
        step_goal_done_value.setText(targetSteps + "");

        myAdapter.notifySleepItemData(2);

    }


    /**
     * 刷新睡眠数据项
     */
    private void querySleepInfo() {
        notifyOneItemDataChange(2);
    }


    @Override
    public void onSyncTimeOut() {
        // The timeout goes through mHandler as message 24 rather than touching views from the
        // callback.
        Message message = new Message();
        message.what = 24;
        LogSync.i("同步数据超时了,通过回调方法gone掉进度条");
        mHandler.sendMessage(message);
    }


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
        // ACTION_TIME_TICK is only delivered to receivers registered in code, which is why this
        // filter is registered at runtime.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);//系统广播,一分钟执行一次
        intentFilter.addAction("download_data_to_sql_failed_action_noisefit");
        intentFilter.addAction("upload_data_to_service_failed_action_noisefit");
        intentFilter.addAction("update_location_for_weather_action_noisefit");
        intentFilter.addAction("get_weather_ok_action_noisefit");

        // Every action listed above goes to mReceiver, which must stay registered until onDestroy.
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 注销广播
     */
    private void unRegisterReceiverMethod() {
        // unregisterReceiver throws IllegalArgumentException if mReceiver was never registered, so
        // registerReceiverMethod must have run first.
        mContext.unregisterReceiver(mReceiver);
    }


    /**
     * 判断什么单位：true-公制，false-英制
     */
    private boolean isMetrice() {
        return SPUtil.getInstance().isKmType();
    }

    private boolean isSupportUVFunction() {
        // A supported function bit decides first. Otherwise the local image version string is
        // checked.
        if (GetFunctionList.isSupportFunction(0x200000)) {
            return true;
        }
        String imgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
        String substring = null;
        // The prefix before the first "V" must contain "UH". For example, "XUH12V3" gives "XUH12"
        // and returns true. A leading "V" gives an empty prefix and false.
        if (imgLocalVersion.contains("V") && imgLocalVersion.length() > 2) {
            substring = imgLocalVersion.substring(0, imgLocalVersion.indexOf("V"));
        }
        if (substring != null && substring.contains("UH")) {
            return true;
        }
        return false;
    }


}

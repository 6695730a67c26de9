/*
 * Runs the device-settings screen. It inflates one layout and wires each settings row, a
 * three-column grid of shortcut items and four blood-pressure timed-test rows to click handlers,
 * then refreshes all of them on every onResume from SPUtil preferences, GetFunctionList capability
 * checks and the BLE connection flag. A click either opens another activity, usually only while
 * connected, or opens a confirm dialog whose type code picks the action: 11 for factory reset, 30
 * for unbind, 56 for a location permission. Quick-switch changes, firmware-update results,
 * timed-test edits and the delayed refresh after unbinding are posted to mHandler as message codes
 * and applied there. View fields are filled only in mfindViewById, so the refresh methods expect
 * onCreateView to have run first.
 */
package com.yc.pedometer.fragment;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.ute.camera.CameraActivity;
import com.yc.gloryfit.R;
import com.yc.pedometer.CallRemindActivity;
import com.yc.pedometer.ConnectHelp;
import com.yc.pedometer.ContactsActivity;
import com.yc.pedometer.DoNotDisturbActivity;
import com.yc.pedometer.FirmwareActivity;
import com.yc.pedometer.Friends.FriendsHttpPostUtils;
import com.yc.pedometer.GeneralSettingActivity;
import com.yc.pedometer.PermissionSettingsActivity;
import com.yc.pedometer.PushMessageActivity;
import com.yc.pedometer.Rate24HourSetting;
import com.yc.pedometer.RateMonitorActivity;
import com.yc.pedometer.ScanHeadsetGuiActivity;
import com.yc.pedometer.SitReminderActivity;
import com.yc.pedometer.SmsRemindActivity;
import com.yc.pedometer.TurnWristActivity;
import com.yc.pedometer.WristDetectionSwitchActivity;
import com.yc.pedometer.alarm.AlarmClockActivity;
import com.yc.pedometer.ble.SearchDeviceActivity;
import com.yc.pedometer.bpprotocol.BpProtocolUtils;
import com.yc.pedometer.bpprotocol.BpTimedTestInfo;
import com.yc.pedometer.bpprotocol.BpTimedTestTimeSetDialog;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.event.EventActivity;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogQuickSwitch;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.onlinedial.OnlineDialActivity;
import com.yc.pedometer.oxygen.OxygenSettingActivity;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.entity.SportItemChanged;
import com.yc.pedometer.temperature.TemperatureSettingActivity;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CommandTimeOut;
import com.yc.pedometer.utils.GattDeviveConnection;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncDateUtils;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 说明:"设置主页"功能
 */
public class FragmentSmartPlay extends Fragment implements View.OnClickListener{

    /**
     * Shared instance handed out by getInstance. It is only assigned there, so after the first
     * call every caller, including other fragments and the handler, gets the same object with the
     * same view fields.
     */
    private static FragmentSmartPlay instance = null;
    private static final String TAG  = "FragmentSmartPlay";
    /**
     * Cached copy of SPUtil.getBindDeviceStatus(), where 1 means a device is bound. It is
     * refreshed in mfindViewById, in onResume and in handler case 107. The firmware-update clicks
     * read this copy rather than the preference, so between refreshes it can differ from the
     * stored value.
     */
    private int bindStatus = 0;
    private final int UPDATE_HAS_NEW_VERSION_INFO_MSG = 200;
    private final int UPDATE_NO_NEW_VERSION_INFO_MSG = 201;
    //固件有新版本，更新红点显示
    private final int UPDATE_NEW_VERSION_INFO_MSG = 202;
    //定时测试命令
    private final int UPDATE_BP_TIMED_TEST_MSG = 2;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static FragmentSmartPlay getInstance(){
        if (instance == null){
            instance = new FragmentSmartPlay();
        }
        return instance;
    }

    /**
     * Root view inflated in onCreateView. It is the view that mfindViewById searches.
     */
    private View view;
    /**
     * Hosting activity, stored in onCreateView. Every intent, dialog builder and SDK singleton in
     * this class is created with it, so it is null until onCreateView has run.
     */
    private Context mContext;
    private SPUtil mSPUtil;

    private RelativeLayout rl_raise_hand_bright_screen, rl_general_settings, rl_camera;
    private ImageView iv_battery_level;
    private TextView tv_battery, tv_device_value,tv_mac, tv_mac_value, ble_version_des, ble_version,call_remind_status, sms_remind_status,
            sit_remind_status,app_remind_status, alarm_remind_status,event_remind_status,raise_hand_bright_status,
            version_update_status,do_not_disturb_status,heart_rate_monitoring_status,oxygen_setting_status,
            temperature_setting_status;
    private RelativeLayout rl_call_remind, rl_sms_remind, rl_app_remind, rl_alarm_remind,
            rl_sit_remind, rl_dial_setting, rl_ble_update, rl_clear_data,rl_do_not_disturb,rl_event_remind,
            rl_heart_rate_monitoring,rl_oxygen_setting,rl_temperature_setting,rl_contacts,rl_wrist_detection_switch;
    private Button btn_bind_status;
    private LinearLayout rl_band;
    private RelativeLayout rl_headset;
    private ImageView icon_disconnection_band;
    private LinearLayout layout_unbind;
    private ViewGroup layout_bind;
    private RelativeLayout rl_connect_help;
    private LinearLayout layout_device_function, layout_custom_blood_pressure;
    private ImageView iv_connect_device_type;
    private View thick_dividing_line1, thick_dividing_line2;
    private ImageView iv_has_new_version_ble;
    /**
     * Grid adapter over a list of item numbers from 0 to 16. showSupportedFunctions replaces that
     * list through updateData each time it runs.
     */
    private SmartPlayRecyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Update helper, fetched lazily in updateHasVersionInfo. The cancel path of a type-13 confirm
     * dialog also calls it.
     */
    private Updates mUpdates;

    /**
     * Four parallel widget sets for the blood-pressure timed tests. Index n here pairs with the
     * SPUtil getters and setters ending in n (SwitchN, HourN, MinuteN) and with timed-test id n in
     * BpTimedTestInfo.
     */
    private CheckBox bp_timed_test_switch_1, bp_timed_test_switch_2, bp_timed_test_switch_3, bp_timed_test_switch_4;
    private RelativeLayout rl_bp_timed_test_1, rl_bp_timed_test_2, rl_bp_timed_test_3, rl_bp_timed_test_4;
    private TextView bp_timed_test_time_1, bp_timed_test_time_2, bp_timed_test_time_3, bp_timed_test_time_4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_smartplay_main, container, false);

                // Stored before mfindViewById because the adapter built there receives this
                // context.
                mContext = getActivity();
                mSPUtil = SPUtil.getInstance();
                // Has to run before initTimedTest, which paints the checkbox and time views that
                // this call looks up.
                mfindViewById(view);
        // Registers the listener with the Updates singleton so firmware and app version results
        // reach this screen. The callback sets global flags and posts UPDATE_NEW_VERSION_INFO_MSG
        // to mHandler.
        Updates.getInstance(mContext).setOnServerCallbackListener_smartPlay(serverCallbackListener);
        // Paints the four timed-test switches and times from stored preferences once per view
        // creation. Later edits go through updateTimedTest.
        initTimedTest();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume because binding and unbinding can finish in other screens
        // while this fragment is paused.
        bindStatus = SPUtil.getInstance().getBindDeviceStatus();
        // 判断是否支持不同功能显示/隐藏
        showSupportedFunctions();
        //设置连接状态
        updateConnectStatus();
        // Redraws the battery icon from the last stored battery value, so the header is correct
        // without waiting for a fresh reading.
        updateBattery(SPUtil.getInstance().getBleBatteryValue());
        // Restarts the notification listener component, but only when notification access is
        // already granted.
        toggleNotificationListenerService();

        // This block decides last which header layout is visible, using the bind status read at
        // the top of this method.
        if (bindStatus == 1) {
            layout_bind.setVisibility(View.VISIBLE);
            layout_unbind.setVisibility(View.GONE);
        } else {
            layout_bind.setVisibility(View.GONE);
            layout_unbind.setVisibility(View.VISIBLE);
        }

        // Shows or hides the firmware-update red dot using the stored firmware version and the
        // global update flag.
        updateHasVersionInfo();
        // 获取不同开关状态
        updateSwitchStatus();

        // Registers the quick-switch listener again on every resume. Its callback only posts
        // message 1 to mHandler, and updateQuickSwitchStatus then runs from that message.
        DataProcessing.getInstance(mContext).setOnQuickSwitchListener(mQuickSwitchListener);
    }

    /**
     * Finds each view once and registers this fragment as click listener for the rows, the unbind
     * button and the timed-test checkboxes and rows. All of those clicks end in onClick, which
     * switches on the view id. The method finishes by building the grid, whose taps go to
     * doItemClick instead.
     */
    private void mfindViewById(View view) {
        rl_raise_hand_bright_screen = (RelativeLayout) view.findViewById(R.id.rl_raise_hand_bright_screen);
        rl_raise_hand_bright_screen.setOnClickListener(this);
        rl_general_settings = (RelativeLayout) view.findViewById(R.id.rl_general_settings);
        rl_general_settings.setOnClickListener(this);
        rl_camera = (RelativeLayout) view.findViewById(R.id.rl_camera);
        rl_camera.setOnClickListener(this);
        iv_battery_level = (ImageView) view.findViewById(R.id.iv_battery_level);
        iv_connect_device_type = (ImageView) view.findViewById(R.id.iv_connect_status);
        icon_disconnection_band = (ImageView) view.findViewById(R.id.icon_disconnection_band);
        tv_mac = (TextView) view.findViewById(R.id.tv_mac);
        tv_battery = (TextView) view.findViewById(R.id.tv_battery);
        ble_version = (TextView) view.findViewById(R.id.ble_version);
        ble_version_des = (TextView) view.findViewById(R.id.ble_version_des);
        tv_device_value = (TextView) view.findViewById(R.id.tv_device_value);
        tv_mac_value = (TextView) view.findViewById(R.id.tv_mac_value);
        // Read here as well so bindStatus already holds the stored value before the first
        // onResume.
        bindStatus = SPUtil.getInstance().getBindDeviceStatus();
        layout_unbind = (LinearLayout) view.findViewById(R.id.layout_unbind);
        layout_bind = (ViewGroup) view.findViewById(R.id.layout_bind);
        rl_connect_help = (RelativeLayout) view.findViewById(R.id.rl_connect_help);
        rl_connect_help.setOnClickListener(this);
        rl_band = (LinearLayout) view.findViewById(R.id.rl_band);
        rl_band.setOnClickListener(this);
        rl_headset = (RelativeLayout) view.findViewById(R.id.rl_headset);
        rl_headset.setOnClickListener(this);
        rl_call_remind = (RelativeLayout) view.findViewById(R.id.rl_call_remind);
        rl_call_remind.setOnClickListener(this);
        rl_sms_remind = (RelativeLayout) view.findViewById(R.id.rl_sms_remind);
        rl_sms_remind.setOnClickListener(this);
        rl_app_remind = (RelativeLayout) view.findViewById(R.id.rl_app_remind);
        rl_app_remind.setOnClickListener(this);
        rl_alarm_remind = (RelativeLayout) view.findViewById(R.id.rl_alarm_remind);
        rl_alarm_remind.setOnClickListener(this);
        rl_sit_remind = (RelativeLayout) view.findViewById(R.id.rl_sit_remind);
        rl_sit_remind.setOnClickListener(this);
        btn_bind_status = (Button) view.findViewById(R.id.btn_bind_status);
        btn_bind_status.setOnClickListener(this);

        call_remind_status = (TextView) view.findViewById(R.id.call_remind_status);
        sms_remind_status = (TextView) view.findViewById(R.id.sms_remind_status);
        app_remind_status = (TextView) view.findViewById(R.id.app_remind_status);
        alarm_remind_status = (TextView) view.findViewById(R.id.alarm_remind_status);
        event_remind_status = (TextView) view.findViewById(R.id.event_remind_status);
        sit_remind_status = (TextView) view.findViewById(R.id.sit_remind_status);
        raise_hand_bright_status = (TextView) view.findViewById(R.id.raise_hand_bright_status);
        version_update_status = (TextView) view.findViewById(R.id.version_update_status);
        do_not_disturb_status = (TextView) view.findViewById(R.id.do_not_disturb_status);
        heart_rate_monitoring_status = (TextView) view.findViewById(R.id.heart_rate_monitoring_status);

        rl_dial_setting = (RelativeLayout) view.findViewById(R.id.rl_dial_setting);
        rl_heart_rate_monitoring = (RelativeLayout) view.findViewById(R.id.rl_heart_rate_monitoring);
        rl_do_not_disturb = (RelativeLayout) view.findViewById(R.id.rl_do_not_disturb);
        rl_event_remind = (RelativeLayout) view.findViewById(R.id.rl_event_remind);
        rl_ble_update = (RelativeLayout) view.findViewById(R.id.rl_ble_update);
        rl_clear_data = (RelativeLayout) view.findViewById(R.id.rl_clear_data);
        rl_dial_setting.setOnClickListener(this);
        rl_heart_rate_monitoring.setOnClickListener(this);
        rl_do_not_disturb.setOnClickListener(this);
        rl_event_remind.setOnClickListener(this);
        rl_ble_update.setOnClickListener(this);
        rl_clear_data.setOnClickListener(this);

        thick_dividing_line1 = view.findViewById(R.id.thick_dividing_line1);
        thick_dividing_line2 = view.findViewById(R.id.thick_dividing_line2);

        iv_has_new_version_ble = (ImageView) view.findViewById(R.id.iv_has_new_version_ble);

        rl_temperature_setting = (RelativeLayout) view.findViewById(R.id.rl_temperature_setting);
        rl_temperature_setting.setOnClickListener(this);
        temperature_setting_status = (TextView) view.findViewById(R.id.temperature_setting_status);

        rl_oxygen_setting = (RelativeLayout) view.findViewById(R.id.rl_oxygen_setting);
        rl_oxygen_setting.setOnClickListener(this);
        oxygen_setting_status = (TextView) view.findViewById(R.id.oxygen_setting_status);

        rl_contacts = (RelativeLayout) view.findViewById(R.id.rl_contacts);
        rl_contacts.setOnClickListener(this);

        rl_wrist_detection_switch = (RelativeLayout) view.findViewById(R.id.rl_wrist_detection_switch);
        rl_wrist_detection_switch.setOnClickListener(this);

        layout_device_function = (LinearLayout) view.findViewById(R.id.layout_device_function);
        layout_custom_blood_pressure = (LinearLayout) view.findViewById(R.id.layout_custom_blood_pressure);

        bp_timed_test_switch_1 = (CheckBox) view.findViewById(R.id.bp_timed_test_switch_1);
        bp_timed_test_switch_1.setOnClickListener(this);
        bp_timed_test_switch_2 = (CheckBox) view.findViewById(R.id.bp_timed_test_switch_2);
        bp_timed_test_switch_2.setOnClickListener(this);
        bp_timed_test_switch_3 = (CheckBox) view.findViewById(R.id.bp_timed_test_switch_3);
        bp_timed_test_switch_3.setOnClickListener(this);
        bp_timed_test_switch_4 = (CheckBox) view.findViewById(R.id.bp_timed_test_switch_4);
        bp_timed_test_switch_4.setOnClickListener(this);

        rl_bp_timed_test_1 = (RelativeLayout) view.findViewById(R.id.rl_bp_timed_test_1);
        rl_bp_timed_test_1.setOnClickListener(this);
        rl_bp_timed_test_2 = (RelativeLayout) view.findViewById(R.id.rl_bp_timed_test_2);
        rl_bp_timed_test_2.setOnClickListener(this);
        rl_bp_timed_test_3 = (RelativeLayout) view.findViewById(R.id.rl_bp_timed_test_3);
        rl_bp_timed_test_3.setOnClickListener(this);
        rl_bp_timed_test_4 = (RelativeLayout) view.findViewById(R.id.rl_bp_timed_test_4);
        rl_bp_timed_test_4.setOnClickListener(this);

        bp_timed_test_time_1 = (TextView) view.findViewById(R.id.bp_timed_test_time_1);
        bp_timed_test_time_2 = (TextView) view.findViewById(R.id.bp_timed_test_time_2);
        bp_timed_test_time_3 = (TextView) view.findViewById(R.id.bp_timed_test_time_3);
        bp_timed_test_time_4 = (TextView) view.findViewById(R.id.bp_timed_test_time_4);

        // The adapter starts with setDefaultItem, which holds only the items that
        // showSupportedFunctions never removes. The full capability-filtered list replaces it on
        // resume.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mAdapter = new SmartPlayRecyclerAdapter(mContext,setDefaultItem());
        // Three grid columns. With all 17 items that gives six rows, the last one holding two
        // items.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // Grid taps are forwarded with the position the adapter reports, and doItemClick
        // interprets that value.
        mAdapter.setOnItemClickListener(new SmartPlayRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                doItemClick(position);
            }
        });
    }

    /**
     * Dispatches a grid tap. Cases 0 to 16 use the same numbering as setAllItem and the
     * removeOneItem calls: for example, 12 is removed when raise-hand is unsupported, and case 12
     * opens TurnWristActivity. The connection flag is read once at entry. Items that talk to the
     * watch show the not-connected dialog (type 1) instead of opening when that flag is false.
     */
    private void doItemClick(int position) {
        boolean ble_connected = SPUtil.getInstance().getBleConnectStatus();
        switch (position){
            case 0:
                //表盘设置
                new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean){
                            startActivity(new Intent(mContext, OnlineDialActivity.class));
                        }
                    }
                });

                break;
            case 1:
                //联系人
                mContext.startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
            case 2:
                //心率检测
                if(GetFunctionList.isSupportFunction_Second(16384) || GetFunctionList.isSupportFunction_Fourth(32768)){
                    startActivity(new Intent(mContext, Rate24HourSetting.class));
                }else{
                    startActivity(new Intent(mContext, RateMonitorActivity.class));
                }
                break;
            case 3:
                //抬手检测开关
                mContext.startActivity(new Intent(mContext, WristDetectionSwitchActivity.class));
                break;
            case 4:
                //手表温度检测设置
                mContext.startActivity(new Intent(getActivity(), TemperatureSettingActivity.class));
                break;
            case 5:
                //手表氧气检测设置
                mContext.startActivity(new Intent(getActivity(), OxygenSettingActivity.class));
                break;
            case 6:
                //来电提醒
                if (ble_connected) {
                    startActivity(new Intent(mContext, CallRemindActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case 7:
                //短信提醒
                if (ble_connected) {
                    startActivity(new Intent(mContext, SmsRemindActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case 8:
                //APP消息提醒
                startActivity(new Intent(mContext, PushMessageActivity.class));
                break;
            case 9:
                //久坐提醒
                startActivity(new Intent(mContext, SitReminderActivity.class));
                break;
            case 10:
                //日程提醒
                if (ble_connected) {
                    startActivity(new Intent(mContext, EventActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case 11:
                //闹钟提醒
                if (ble_connected) {
                    startActivity(new Intent(mContext, AlarmClockActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case 12:
                //抬手亮屏
                if (ble_connected) {
                    startActivity(new Intent(mContext, TurnWristActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case 13:
                //免打扰模式
                startActivity(new Intent(mContext, DoNotDisturbActivity.class));
                break;
            case 14:
                //通用设置
                startActivity(new Intent(mContext, GeneralSettingActivity.class));
                break;
            case 15:
                // Firmware update only opens for a bound device. When unbound, the tap does
                // nothing and gives no feedback.
                if (bindStatus == 1) {
                    startActivity(new Intent(getActivity(), FirmwareActivity.class));
                }
                break;
            case 16:
                //恢复出厂设置
                if (ble_connected) {
                    // Asks for confirmation with type 11. Confirming runs resetAPP, which wipes
                    // device and local data.
                    showNormalDialog(getResources().getString(R.string.factory_data_reset_tip),11);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks on the fixed rows, the timed-test switches and rows, and the unbind
        // button, keyed by view id. Many cases mirror doItemClick and use the same connection
        // gating and dialog type 1.
        boolean ble_connected = SPUtil.getInstance().getBleConnectStatus();
        switch (v.getId()) {
            case R.id.rl_band:
                // getActivity() can be null while detached, and both the permission check and the
                // RxPermissions request below need an activity.
                if (getActivity() != null) {
                    // With foreground location permission the search starts directly. Without it,
                    // dialog 56 explains the need, and confirming it requests the permission. Bind
                    // device type 0 is stored before SearchDeviceActivity opens, on both paths.
                    if (UtePermissionsUtils.getInstance().checkPermissionLocationForeground(getActivity())) {
                        SPUtil.getInstance().setBindDeviceType(0);
                        // 绑定设备
                        startActivity(new Intent(mContext, SearchDeviceActivity.class));
                    } else {
                        showNormalDialog(StringUtil.getInstance().getStringResources(R.string.permission_location_for_bind),56);
                    }
                }
                break;
            case R.id.rl_call_remind:
                if (ble_connected) {
                    startActivity(new Intent(mContext, CallRemindActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_sms_remind:
                if (ble_connected) {
                    startActivity(new Intent(mContext, SmsRemindActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_app_remind:
                startActivity(new Intent(mContext, PushMessageActivity.class));
                break;
            case R.id.rl_ble_update:
                //固件升级
                if (bindStatus == 1) {
                    startActivity(new Intent(getActivity(), FirmwareActivity.class));
                }
                break;
            case R.id.rl_clear_data:
                // 清除蓝牙数据
                if (ble_connected) {
                    showNormalDialog(StringUtil.getInstance().getStringResources(R.string.factory_data_reset_tip),11);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_connect_help:
                //连接帮助
                mContext.startActivity(new Intent(getActivity(), ConnectHelp.class));
                break;
            case R.id.rl_headset:
                //弹出扫描耳机的充电器引导
                startActivity(new Intent(mContext, ScanHeadsetGuiActivity.class));
                break;
            // Unbinding is always allowed, even when disconnected. Confirming dialog type 30 runs
            // the unbind sequence in showNormalDialog.
            case R.id.btn_bind_status:
                showNormalDialog(StringUtil.getInstance().getStringResources(R.string.unbundled_tip),30);
                break;
            case R.id.rl_dial_setting:
                //表盘设置
                new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean){
                            startActivity(new Intent(mContext, OnlineDialActivity.class));
                        }
                    }
                });

                break;
            case R.id.rl_event_remind:
                //日程提醒
                if (ble_connected) {
                    startActivity(new Intent(mContext, EventActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_alarm_remind:
                //闹钟提醒
                if (ble_connected) {
                    startActivity(new Intent(mContext, AlarmClockActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_sit_remind:
                //久坐提醒
                startActivity(new Intent(mContext, SitReminderActivity.class));
                break;
            case R.id.rl_do_not_disturb:
                //免打扰模式
                startActivity(new Intent(mContext, DoNotDisturbActivity.class));
                break;
            case R.id.rl_general_settings:
                //通用设置
                startActivity(new Intent(mContext, GeneralSettingActivity.class));
                break;
            case R.id.rl_camera:
                startActivity(new Intent(mContext, CameraActivity.class));
                break;
            case R.id.rl_heart_rate_monitoring:
                //心率检测
                boolean isSupport24HourRate = GetFunctionList.isSupportFunction_Second(16384);
                LogHome.i(TAG,"isSupport24HourRate="+isSupport24HourRate);
                if(isSupport24HourRate || GetFunctionList.isSupportFunction_Fourth(32768)){
                    startActivity(new Intent(mContext, Rate24HourSetting.class));
                }else{
                    startActivity(new Intent(mContext, RateMonitorActivity.class));
                }
                break;
            case R.id.rl_temperature_setting:
                //手表温度检测设置
                mContext.startActivity(new Intent(getActivity(), TemperatureSettingActivity.class));
                break;
            case R.id.rl_oxygen_setting:
                //手表氧气检测设置
                mContext.startActivity(new Intent(getActivity(), OxygenSettingActivity.class));
                break;
            case R.id.rl_raise_hand_bright_screen:
                //抬手亮屏
                if (ble_connected) {
                    startActivity(new Intent(mContext, TurnWristActivity.class));
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_contacts:
                //联系人
                mContext.startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
            case R.id.rl_wrist_detection_switch:
                //抬手检测开关
                mContext.startActivity(new Intent(mContext, WristDetectionSwitchActivity.class));
                break;
            case R.id.bp_timed_test_switch_1:
                //定时测试开关 1
                if (ble_connected) {
                    boolean isOpen = mSPUtil.getBpTimedTestSwitch1();
                    if(isOpen){
                        bp_timed_test_switch_1.setBackgroundResource(R.drawable.switch_off);
                    }else{
                        bp_timed_test_switch_1.setBackgroundResource(R.drawable.switch_on);
                    }
                    isOpen = !isOpen;
                    mSPUtil.setBpTimedTestSwitch1(isOpen);
                    sendBpTmedCommand();
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.bp_timed_test_switch_2:
                //定时测试开关 2
                if (ble_connected) {
                // Same toggle as switch 1, applied to the second slot's preference and checkbox.
                boolean isOpen = mSPUtil.getBpTimedTestSwitch2();
                if(isOpen){
                    bp_timed_test_switch_2.setBackgroundResource(R.drawable.switch_off);
                }else{
                    bp_timed_test_switch_2.setBackgroundResource(R.drawable.switch_on);
                }
                isOpen = !isOpen;
                mSPUtil.setBpTimedTestSwitch2(isOpen);
                sendBpTmedCommand();
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.bp_timed_test_switch_3:
                //定时测试开关 3
                if (ble_connected) {
                // Same toggle as switch 1, applied to the third slot's preference and checkbox.
                boolean isOpen = mSPUtil.getBpTimedTestSwitch3();
                if(isOpen){
                    bp_timed_test_switch_3.setBackgroundResource(R.drawable.switch_off);
                }else{
                    bp_timed_test_switch_3.setBackgroundResource(R.drawable.switch_on);
                }
                isOpen = !isOpen;
                mSPUtil.setBpTimedTestSwitch3(isOpen);
                sendBpTmedCommand();
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.bp_timed_test_switch_4:
                //定时测试开关 4
                if (ble_connected) {
                // Same toggle as switch 1, applied to the fourth slot's preference and checkbox.
                boolean isOpen = mSPUtil.getBpTimedTestSwitch4();
                if(isOpen){
                    bp_timed_test_switch_4.setBackgroundResource(R.drawable.switch_off);
                }else{
                    bp_timed_test_switch_4.setBackgroundResource(R.drawable.switch_on);
                }
                isOpen = !isOpen;
                mSPUtil.setBpTimedTestSwitch4(isOpen);
                sendBpTmedCommand();
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_bp_timed_test_1:
                //定时测试 1
                if (ble_connected) {
                    // Builds a snapshot of slot 1 from preferences to seed the time dialog.
                    // Nothing is saved until the dialog confirms and mHandler passes the edited
                    // info to updateTimedTest.
                    BpTimedTestInfo bpTimedTestInfo = new BpTimedTestInfo();
                    bpTimedTestInfo.setTimedTestId(1);
                    bpTimedTestInfo.setTimedTestSwitch(mSPUtil.getBpTimedTestSwitch1());
                    bpTimedTestInfo.setHour(mSPUtil.getBpTimedTestHour1());
                    bpTimedTestInfo.setMinute(mSPUtil.getBpTimedTestMinute1());
                    showAlarmTimeSetDialog(bpTimedTestInfo);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_bp_timed_test_2:
                //定时测试 2
                if (ble_connected) {
                    // Slot 2 snapshot. The dialog flow is the same as for slot 1.
                    BpTimedTestInfo bpTimedTestInfo = new BpTimedTestInfo();
                    bpTimedTestInfo.setTimedTestId(2);
                    bpTimedTestInfo.setTimedTestSwitch(mSPUtil.getBpTimedTestSwitch2());
                    bpTimedTestInfo.setHour(mSPUtil.getBpTimedTestHour2());
                    bpTimedTestInfo.setMinute(mSPUtil.getBpTimedTestMinute2());
                    showAlarmTimeSetDialog(bpTimedTestInfo);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_bp_timed_test_3:
                //定时测试 3
                if (ble_connected) {
                    // Slot 3 snapshot. The dialog flow is the same as for slot 1.
                    BpTimedTestInfo bpTimedTestInfo = new BpTimedTestInfo();
                    bpTimedTestInfo.setTimedTestId(3);
                    bpTimedTestInfo.setTimedTestSwitch(mSPUtil.getBpTimedTestSwitch3());
                    bpTimedTestInfo.setHour(mSPUtil.getBpTimedTestHour3());
                    bpTimedTestInfo.setMinute(mSPUtil.getBpTimedTestMinute3());
                    showAlarmTimeSetDialog(bpTimedTestInfo);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_bp_timed_test_4:
                //定时测试 4
                if (ble_connected) {
                    // Slot 4 snapshot. The dialog flow is the same as for slot 1.
                    BpTimedTestInfo bpTimedTestInfo = new BpTimedTestInfo();
                    bpTimedTestInfo.setTimedTestId(4);
                    bpTimedTestInfo.setTimedTestSwitch(mSPUtil.getBpTimedTestSwitch4());
                    bpTimedTestInfo.setHour(mSPUtil.getBpTimedTestHour4());
                    bpTimedTestInfo.setMinute(mSPUtil.getBpTimedTestMinute4());
                    showAlarmTimeSetDialog(bpTimedTestInfo);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
        }
    }

    /**
     * 判断app是否安装
     *
     * @param packageName 包名(app在清单文件中的包名)
     * @return true 已经安装, false 未安装
     */
    private boolean isInstall(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so
        // reaching the return means it is installed.
        PackageManager pm = context.getPackageManager();//应用程序管理类
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // 没查到说明未安装
            return false;
        }
    }

    /**
     * 设置默认显示的item
     * @return
     */
    private List<Integer> setDefaultItem(){
        // Holds exactly the eight item numbers that showSupportedFunctions never removes, so these
        // stay visible whatever the device supports or its connection state.
        List<Integer> list = new ArrayList<>();
        list.add(6);
        list.add(7);
        list.add(8);
        list.add(9);
        list.add(11);
        list.add(14);
        list.add(15);
        list.add(16);
        return list;
    }

    /**
     * 显示所有的item
     * @return
     */
    private List<Integer> setAllItem(){
        // All 17 item numbers, 0 to 16, in display order. showSupportedFunctions starts from this
        // list for a non-headset device and then removes unsupported items.
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(5);
        list.add(6);
        list.add(7);
        list.add(8);
        list.add(9);
        list.add(10);
        list.add(11);
        list.add(12);
        list.add(13);
        list.add(14);
        list.add(15);
        list.add(16);
        return list;
    }

    /**
     * 移除一个item
     * @param oneItem
     */
    private List<Integer> removeOneItem(int oneItem,List<Integer> list){
        // Integer.valueOf makes Java choose List.remove(Object). With a plain int it would pick
        // remove(int index); removing 12 would then drop whatever sits at index 12. The same list
        // is changed and returned, which allows the nested calls used for the disconnected case. A
        // missing value leaves the list as it was.
        if (list.contains(oneItem)){
            list.remove(Integer.valueOf(oneItem));
        }
        return list;
    }

    /**
     * Sets row visibility and the grid list in two stages. First the headset capability hides
     * every watch row and leaves the list empty; any other device shows every row and starts from
     * all 17 items. Then, when connected, each optional feature is checked and hidden if
     * unsupported; when disconnected, all of them are hidden. Example: a connected band lacking
     * only the temperature flag ends with 16 items, because item 4 is removed.
     */
    public void showSupportedFunctions() {
        boolean isSupport = GetFunctionList.isSupportFunction_Fourth(32768);//耳机设备
        LogHome.d("headSet", "headSet =" + isSupport);
        // Returns before touching any view when onCreateView has not yet filled the fields, as
        // when getInstance() callers reach this method early.
        if(iv_connect_device_type == null){
            return;
        }
        // Starts empty, so a headset device shows no grid items. The removals below leave an empty
        // list unchanged.
        List<Integer> list = new ArrayList<>();
        if (isSupport) {// 支持耳机功能强制隐藏部分功能
            iv_connect_device_type.setImageResource(R.drawable.device_top_headset_icon_disabled);
            rl_dial_setting.setVisibility(View.GONE);
            rl_heart_rate_monitoring.setVisibility(View.GONE);
            rl_call_remind.setVisibility(View.GONE);
            rl_app_remind.setVisibility(View.GONE);
            rl_sit_remind.setVisibility(View.GONE);
            rl_event_remind.setVisibility(View.GONE);
            rl_alarm_remind.setVisibility(View.GONE);
            rl_raise_hand_bright_screen.setVisibility(View.GONE);
            rl_do_not_disturb.setVisibility(View.GONE);
            rl_general_settings.setVisibility(View.GONE);
            rl_camera.setVisibility(View.GONE);
            thick_dividing_line1.setVisibility(View.GONE);
            thick_dividing_line2.setVisibility(View.GONE);
            rl_temperature_setting.setVisibility(View.GONE);
            rl_oxygen_setting.setVisibility(View.GONE);
            rl_contacts.setVisibility(View.GONE);
            rl_wrist_detection_switch.setVisibility(View.GONE);
        } else {
            iv_connect_device_type.setImageResource(R.drawable.device_top_band_icon_disabled);
            rl_dial_setting.setVisibility(View.VISIBLE);
            rl_heart_rate_monitoring.setVisibility(View.VISIBLE);
            rl_call_remind.setVisibility(View.VISIBLE);
            rl_app_remind.setVisibility(View.VISIBLE);
            rl_sit_remind.setVisibility(View.VISIBLE);
            rl_event_remind.setVisibility(View.VISIBLE);
            rl_alarm_remind.setVisibility(View.VISIBLE);
            rl_raise_hand_bright_screen.setVisibility(View.VISIBLE);
            rl_do_not_disturb.setVisibility(View.VISIBLE);
            rl_general_settings.setVisibility(View.VISIBLE);
            rl_camera.setVisibility(View.VISIBLE);
            thick_dividing_line1.setVisibility(View.VISIBLE);
            thick_dividing_line2.setVisibility(View.VISIBLE);
            rl_temperature_setting.setVisibility(View.VISIBLE);
            rl_oxygen_setting.setVisibility(View.VISIBLE);
            rl_contacts.setVisibility(View.VISIBLE);
            rl_wrist_detection_switch.setVisibility(View.VISIBLE);

            // Non-headset devices start from all items, and the checks below remove them again.
            list = setAllItem();
        }

        // The same variable now holds the connection flag. From here on it is reused for each
        // feature check.
        isSupport = SPUtil.getInstance().getBleConnectStatus();
        if (isSupport) {// 连接时根据不同功能显示
            // 抬手亮屏
            isSupport = GetFunctionList.isSupportFunction(64);
            if (isSupport){
                rl_raise_hand_bright_screen.setVisibility(View.VISIBLE);
            }else{
                rl_raise_hand_bright_screen.setVisibility(View.GONE);
                list = removeOneItem(12,list);
            }
            // 心率
            isSupport = SPUtil.getInstance().getSupportDynamicStatic()
                   || GetFunctionList.isSupportFunction_Second(16384);
            if (isSupport){
                rl_heart_rate_monitoring.setVisibility(View.VISIBLE);
            }else{
                rl_heart_rate_monitoring.setVisibility(View.GONE);
                list = removeOneItem(2,list);
            }
            // 勿扰
            isSupport = GetFunctionList.isSupportFunction(8);
            if (isSupport){
                rl_do_not_disturb.setVisibility(View.VISIBLE);
            }else{
                rl_do_not_disturb.setVisibility(View.GONE);
                list = removeOneItem(13,list);
            }
            // 是否显示日程功能
            isSupport = GetFunctionList.isSupportFunction(262144);
            if (isSupport){
                rl_event_remind.setVisibility(View.VISIBLE);
            }else{
                rl_event_remind.setVisibility(View.GONE);
                list = removeOneItem(10,list);
            }
            //是否显示表盘设置
            isSupport = GetFunctionList.isSupportFunction_Third(256);
            if (isSupport){
                rl_dial_setting.setVisibility(View.VISIBLE);
            }else{
                rl_dial_setting.setVisibility(View.GONE);
                list = removeOneItem(0,list);
            }
            //是否显示 手表温度检测设置
            isSupport = GetFunctionList.isSupportFunction_Fifth(8);
            if (isSupport){
                rl_temperature_setting.setVisibility(View.VISIBLE);
            }else{
                rl_temperature_setting.setVisibility(View.GONE);
                list = removeOneItem(4,list);
            }

            isSupport = GetFunctionList.isSupportFunction_Fifth(64);
            //是否显示 手表氧气检测设置
            if (isSupport){
                rl_oxygen_setting.setVisibility(View.VISIBLE);
            }else{
                rl_oxygen_setting.setVisibility(View.GONE);
                list = removeOneItem(5,list);
            }


            isSupport = GetFunctionList.isSupportFunction_Fifth(8192);
            //是否显示 APP通知联系人列表设置
            if (isSupport){
                rl_contacts.setVisibility(View.VISIBLE);
            }else{
                rl_contacts.setVisibility(View.GONE);
                list = removeOneItem(1,list);
            }

            isSupport = GetFunctionList.isSupportFunction_Fifth(65536);
            //是否显示 抬手检测开关
            if (isSupport){
                rl_wrist_detection_switch.setVisibility(View.VISIBLE);
            }else{
                rl_wrist_detection_switch.setVisibility(View.GONE);
                list = removeOneItem(3,list);
            }

        } else {// 未连接时都不显示
            rl_raise_hand_bright_screen.setVisibility(View.GONE);
            rl_heart_rate_monitoring.setVisibility(View.GONE);
            rl_do_not_disturb.setVisibility(View.GONE);
            rl_event_remind.setVisibility(View.GONE);
            rl_dial_setting.setVisibility(View.GONE);
            rl_temperature_setting.setVisibility(View.GONE);
            rl_oxygen_setting.setVisibility(View.GONE);
            rl_contacts.setVisibility(View.GONE);
            rl_wrist_detection_switch.setVisibility(View.GONE);

            //移除所有连接蓝牙后才能设置的item
            list = removeOneItem(3,removeOneItem(1,removeOneItem(5,removeOneItem(4,removeOneItem(0,removeOneItem(10,removeOneItem(13,removeOneItem(2,removeOneItem(12,list)))))))));
        }
        // The new list reaches the grid before the header refresh. The header refresh does not
        // read the list.
        mAdapter.updateData(list);
        updateConnectStatus();
    }

    /**
     * Shows the battery icon only while connected; otherwise it is made INVISIBLE, so the header
     * keeps its size. Device type 1 ignores value and maps the stored level 1 to 6 to its own
     * images; any other level leaves the previous image. Other devices bucket the value with
     * strict thresholds. For example, 80 gives b_04, 75 gives b_03, 26 gives b_02, 13 gives b_01,
     * and 12 or less gives b_00.
     */
    public void updateBattery(int value) {
        if(iv_battery_level!=null){
            if (SPUtil.getInstance().getBleConnectStatus()){
                iv_battery_level.setVisibility(View.VISIBLE);
                if (SPUtil.getInstance().getDeviceType() == 1){
                    switch (SPUtil.getInstance().getBleCustomBloodBbattery()) {
                        case 1:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_1);
                            break;
                        case 2:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_2);
                            break;
                        case 3:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_3);
                            break;
                        case 4:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_4);
                            break;
                        case 5:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_5);
                            break;
                        case 6:
                            iv_battery_level.setImageResource(R.drawable.custom_blood_battery_6);
                            break;
                        default:
                            break;
                    }
                }else {
                    if (value > 75) {
                        iv_battery_level.setImageResource(R.drawable.b_04);
                    } else if (value > 50) {
                        iv_battery_level.setImageResource(R.drawable.b_03);
                    } else if (value > 25) {
                        iv_battery_level.setImageResource(R.drawable.b_02);
                    } else if (value > 12) {
                        iv_battery_level.setImageResource(R.drawable.b_01);
                    } else {
                        iv_battery_level.setImageResource(R.drawable.b_00);
                    }
                }

            }else{

                iv_battery_level.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills the device header. It first forces the bound layout visible, and the unbound branch at
     * the end reverses that. isAdded() is required because getResources() on a detached androidx
     * Fragment throws. A bound device shows its address, version and name or disconnect reason; an
     * unbound one greys the labels and swaps in the unbind layout.
     */
    public void updateConnectStatus(){
        if(layout_bind!=null){
            layout_bind.setVisibility(View.VISIBLE);
        }
        if(layout_unbind!=null){
            layout_unbind.setVisibility(View.GONE);
        }
        if(tv_device_value==null || tv_mac == null || !isAdded()){
            return;
        }else {
            if (SPUtil.getInstance().getBindDeviceStatus() == 1) {
                tv_mac.setTextColor(getResources().getColor(R.color.white));
                tv_battery.setTextColor(getResources().getColor(R.color.white));

                tv_device_value.setVisibility(View.VISIBLE);
                tv_mac_value.setVisibility(View.VISIBLE);
                iv_battery_level.setVisibility(View.VISIBLE);

                boolean ble_connected = SPUtil.getInstance().getBleConnectStatus();
                String connectedMac = SPUtil.getInstance().getLastConnectDeviceAddress();
                tv_mac_value.setText(connectedMac);
                ble_version_des.setText(StringUtil.getInstance().getStringResources(R.string.version_information)+":");
                // The stored version string "0" is shown as "(null)"; any other stored value v is
                // shown as "(v)".
                if (SPUtil.getInstance().getImgLocalVersion().equals("0")) {
                    ble_version.setText("(null)");
                } else {
                    ble_version.setText("(" + SPUtil.getInstance().getImgLocalVersion() + ")");
                }
                // The name is shown only when both the stored flag and GattDeviveConnection report
                // a connection. If either says no, the disconnect branch runs.
                boolean isConnect = GattDeviveConnection.isConnect(mContext);
                if (ble_connected && isConnect) {
                    // 已连接时显示设备名称

                    String deviceName = StringUtil.getInstance().getStringResources(com.umeng.umzid.R.string.app_name);
                    // The live GATT object is reached through the BLE service, and either link can
                    // be null. Both are checked before the device address is read.
                    BluetoothGatt mGatt = null;
                    if (BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                        mGatt = BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt;
                    }
                    boolean customDeviceNameStatus = false;
                    if (mGatt != null) {
                        customDeviceNameStatus = SPUtil.getInstance().getCustomDeviceNameStatus(mGatt.getDevice().getAddress());
                    }
                    // When the custom-name flag is set for the live device's address, the device's
                    // own name is used only if it equals its address. Otherwise the stored connect
                    // name is read with the app name passed in. When the live device has no flag,
                    // the flag for the last connected address is checked instead.
                    if (customDeviceNameStatus) {
                        if (mGatt != null) {
                            if (mGatt.getDevice().getName() != null && mGatt.getDevice().getName().equals(mGatt.getDevice().getAddress())) {
                                deviceName = mGatt.getDevice().getName();
                            } else {
                                deviceName = SPUtil.getInstance().getConnectDeviceName(deviceName);
                            }
                        }
                    } else {
                        customDeviceNameStatus = SPUtil.getInstance().getCustomDeviceNameStatus(connectedMac);
                        if (customDeviceNameStatus) {
                            deviceName = SPUtil.getInstance().getConnectDeviceName(deviceName);
                        }
                    }
                    tv_device_value.setText(deviceName);

                    icon_disconnection_band.setVisibility(View.GONE);
                    rl_connect_help.setVisibility(View.GONE);
                } else {
                    // The disconnect text tells the user that Bluetooth is off only when an
                    // adapter exists and is disabled. A missing service or adapter falls back to
                    // the generic disconnect text.
                    BLEServiceOperate mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                    if (mBLEServiceOperate != null) {
                        if (mBLEServiceOperate.getBluetoothAdapter() != null) {
                            if (!mBLEServiceOperate.getBluetoothAdapter().isEnabled()) {
                                tv_device_value.setText(StringUtil.getInstance().getStringResources(R.string.bluetooth_not_open));
                            } else {
                                tv_device_value.setText(StringUtil.getInstance().getStringResources(R.string.disconnect));
                            }

                        } else {
                            tv_device_value.setText(StringUtil.getInstance().getStringResources(R.string.disconnect));
                        }
                    } else {
                        tv_device_value.setText(StringUtil.getInstance().getStringResources(R.string.disconnect));
                    }

                    icon_disconnection_band.setVisibility(View.VISIBLE);
                    rl_connect_help.setVisibility(View.VISIBLE);

                }

                // Device type 1, the same value that selects the segmented battery icons, replaces
                // the normal function list with the custom blood-pressure block that holds the
                // timed tests.
                if (SPUtil.getInstance().getDeviceType() == 1){
                    layout_device_function.setVisibility(View.GONE);
                    layout_custom_blood_pressure.setVisibility(View.VISIBLE);
                }else {
                    layout_device_function.setVisibility(View.VISIBLE);
                    layout_custom_blood_pressure.setVisibility(View.GONE);
                }

            } else {

                // An unbound device hides the value views and the battery. It also sets the unbind
                // layout itself, overriding the forced-visible bound layout from the top of this
                // method.
                tv_mac.setTextColor(getResources().getColor(R.color.device_detail_text_uncon));
                tv_battery.setTextColor(getResources().getColor(R.color.device_detail_text_uncon));
                tv_device_value.setVisibility(View.GONE);
                tv_mac_value.setVisibility(View.GONE);
                iv_battery_level.setVisibility(View.INVISIBLE);
                layout_bind.setVisibility(View.GONE);
                layout_unbind.setVisibility(View.VISIBLE);

            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHome.i(TAG,"FragmentSmartPlay--onActivityResult,requestCode="+requestCode+",resultCode="+resultCode);
    }

    /**
     * The firmware red dot needs a connected device plus either a status of 1 from
     * getBLEVersionStatus for the stored firmware version or the global flag set by the update
     * callback. A pending update stays hidden while disconnected.
     */
    private void updateHasVersionInfo() {
        if(mUpdates == null){
            mUpdates = Updates.getInstance(mContext);
        }
        boolean ble_connected = SPUtil.getInstance().getBleConnectStatus();
        String currentBleVersion = SPUtil.getInstance().getImgLocalVersion();
        int status = mUpdates.getBLEVersionStatus(currentBleVersion);
        LogUpdate.i("SMARTPALY updateHasVersionInfo--status="+status+",IS_BLE_HAS_NEW_VERSION="+ GlobalVariable.IS_BLE_HAS_NEW_VERSION);
        if (( status == 1 || GlobalVariable.IS_BLE_HAS_NEW_VERSION ) && ble_connected) {
            iv_has_new_version_ble.setVisibility(View.VISIBLE);
        }else{
            iv_has_new_version_ble.setVisibility(View.GONE);
        }
    }

    /**
     * Sets each status label to the open or closed string from its stored source: SPUtil
     * preferences, or UTESQLOperate for alarms and events. App reminders use the combined check in
     * getAPPSwitchStatus. Do-not-disturb counts as open when any of its three switches is on.
     */
    private void updateSwitchStatus(){
        //call remind
        if(mSPUtil.getCallRemindSwitch()){
            call_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            call_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        //sms remind
        if(mSPUtil.getSmsRemindSwitch()){
            sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        //app remind
        if(getAPPSwitchStatus()){
            app_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            app_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        //alarm remind
        if(UTESQLOperate.getInstance(mContext).isAlarmClockOpen()){
            alarm_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            alarm_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        //event remind
        if(UTESQLOperate.getInstance(mContext).isEventOpen()){
            event_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            event_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        //sit remind
        if(mSPUtil.getSittingRemindSwitch()){
            sit_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            sit_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        //raise hand remind
        if(mSPUtil.getRaiseHandBrightScreenSwitch()){
            raise_hand_bright_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            raise_hand_bright_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        //do not disturb
        if(mSPUtil.getDoNotDisturbTimeSwitch() || mSPUtil.getDoNotDisturbMotorSwitch() || mSPUtil.getDoNotDisturbMessageSwitch()){
            do_not_disturb_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            do_not_disturb_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        //Whether to support all-day heart rate
        boolean isSupport24HourRate = GetFunctionList.isSupportFunction_Second(16384);
        LogHome.i(TAG,"isSupport24HourRate="+isSupport24HourRate);
        if(isSupport24HourRate){
            heart_rate_monitoring_status.setVisibility(View.VISIBLE);
            if(mSPUtil.getRate24HourSwitch()){
                heart_rate_monitoring_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
            }else{
                heart_rate_monitoring_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
            }
        }else{
            heart_rate_monitoring_status.setVisibility(View.GONE);
        }
        //temperature setting
        if(mSPUtil.getTemperatureAutoSwitch()){
            temperature_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            temperature_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
        //oxygen setting
        if(mSPUtil.getOxygenAutoSwitch()){
            oxygen_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        }else{
            oxygen_setting_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }
    }

    /**
     * 获取APP提醒界面的开关状态
     */
    private boolean getAPPSwitchStatus(){
        // Returns true as soon as any per-app reminder switch in the sequence is on, and false
        // only when all are off. The early returns only spare the preference reads after the first
        // true one; the order does not change the result.
        boolean isOpen = false;
        isOpen = mSPUtil.getLinkedinRemindSwitch();

        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getInstagramRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getViberRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getKakaoTalkRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getVkontakteRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getSnapchatRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getGooglePlusRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getGmailRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getQQRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getWechatRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getFacebookRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getFacebookMessengerRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getTwitterRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getWhatsappRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getLineRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getSkypeRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getHangoutsRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getFlickrRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getTumblrRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getPinterestRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        isOpen = isOpen || mSPUtil.getYoutubeRemindSwitch();
        if(isOpen){
            return isOpen;
        }
        // Last switch in the sequence. Its value is the result when every earlier switch was off.
        isOpen = isOpen || mSPUtil.getTelegramRemindSwitch();
        return isOpen;
    }

    /**
     * 显示双按钮确认弹窗
     * @param msg
     */
    private void showNormalDialog(String msg, final int type){
        // Builds a two-button dialog whose actions depend on type. Confirm runs 11 (reset), 30
        // (unbind) or 56 (request location permission). Cancel runs 13 (clear update setting) or
        // 56 (open the permission settings screen). Any other type only dismisses.
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(mContext);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type){
                    //恢复出厂设置
                    case 11:
                        resetAPP();
                        break;
                    //取消绑定
                    case 30:
                        // Unbinding clears the stored sync dates, the device capability list, the
                        // language and push-message display values, and the sport selections. It
                        // then resets the body, physiological and home-item preferences and the
                        // last password preference, and stores bind status 0 and device type 0, so
                        // capability checks and bind-status reads see an unbound device.
                        SyncDateUtils.getInstance().removeAllSyncDate();
                        //清除支持的功能和语言
                        SPUtil.getInstance().clearFunctionList();
                        SPUtil.getInstance().setBandLanguageDisplay1(0);
                        SPUtil.getInstance().setBandLanguageDisplay2(0);
                        SPUtil.getInstance().setBandLanguageDisplay3(0);
                        SPUtil.getInstance().setBandLanguageDisplay4(0);
                        SPUtil.getInstance().setBandLanguageDisplay5(0);
                        SPUtil.getInstance().setPushMessageDisplay1(0);
                        SPUtil.getInstance().setPushMessageDisplay2(0);
                        SPUtil.getInstance().setSupSport("");
                        SPUtil.getInstance().setSelectedSport("");
                        SPUtil.getInstance().removeBodyConfirmNoLongerRemind();
                        SPUtil.getInstance().setLastPassWord("1234");
                        SPUtil.getInstance().setBindDeviceStatus(0);
                        SPUtil.getInstance().setShowPhysiological(true);
                        SPUtil.getInstance().setFirstOpenPhysiological(true);
                        SPUtil.getInstance().setPhysiologicalSwitch(false);
                        SPUtil.getInstance().removeHomeItemManageJson();
                        SPUtil.getInstance().setDeviceType(0);//解绑时清除设备类型
                        mSPUtil.setBleConnectStatus(false);
                        // Disconnects and resets the GATT object. The reset is skipped when no BLE
                        // service exists.
                        BLEServiceOperate.getInstance(mContext).disConnect();
                        if (BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                            BLEServiceOperate.getInstance(mContext).getBleService().resetBluetoothGatt();
                        }
                        // Broadcasts the connect-failure action so other receivers react as if the
                        // link had dropped.
                        mContext.sendBroadcast(new Intent("action_gatt_connect_failure_noisefit"));
                        // Server-side unbind runs off the main thread. Its result is only logged,
                        // so a failed or offline request does not stop the local unbind.
                        new aysncTaskUnbindDeviceOnUser().execute();
                        // Cancelling the timeout and clearing queued commands keeps commands meant
                        // for the old device from being sent or timed out later.
                        CommandTimeOut.getInstance().cancelCommandTimeOut();
                        //删除未发送的命令
                        SyncParameterUtils.getInstance(mContext).removeCommandAll();
                        // 要做多个更新，需要延迟更新
                        mHandler.sendEmptyMessageDelayed(107,500);
                        break;
                    case 56:
                        if(getActivity() != null){
                            String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                            // Permission is requested only after the user confirms the
                            // explanation. A grant goes straight to device search, and a denial
                            // does nothing more.
                            new RxPermissions(getActivity()).request(permissions).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if(aBoolean){
                                        // 绑定设备
                                        SPUtil.getInstance().setBindDeviceType(0);
                                        startActivity(new Intent(mContext, SearchDeviceActivity.class));
                                    }
                                }
                            });
                        }
                        break;
                }
                // Dismisses after any confirm action, including types with no case.
                dialog.dismiss();
            }
        });
        // 设置Negative按钮，并添加监听器
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type){
                    case 13:
                        mUpdates.clearUpdateSetting();
                        break;
                    case 56:
                        startActivity(new Intent(mContext, PermissionSettingsActivity.class));
                        break;
                }
                dialog.dismiss();
            }
        });
        // The dialog is created and shown before the message is set. Type 56 also replaces both
        // button labels with the permission texts through updateMessage.
        builder.create().show();
        builder.setMessage(msg);
        if(type==56){
            builder.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm),StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel),msg);
        }
    }

    /**
     * 显示dialog
     * @param type
     */
    private void showAlphaDismissDialog(int type){
        // Shows a self-dismissing toast-like dialog chosen by type. Type 28 gets a 500 ms
        // animation, which is set before create. Type 1 says "connecting" when
        // GlobalVariable.CONNECTION_STATUS is 1 and "not connected" otherwise. Types without a
        // case are shown with no message or image set here.
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(mContext);
        //sync data to device
        if (type == 28){
            builder.setAnimDuration(500);
        }
        builder.create().show();
        switch(type){
            case 1:
                //BLE设备未连接. Ble device is not connected
                String msg = GlobalVariable.CONNECTION_STATUS == 1?StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting):StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble);
                builder.setMessage(msg);
                break;
            case 2:
                //无网络，不能访问服务器. Network is not available
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
                break;
            case 4:
                // 离线同步已开启,线上同步被阻止
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 5:
                // 已经搜索到该手环,可以点击连接
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.has_find_band));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 18:
                //本地没有安装要跳转的应用
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.no_apps_installed));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 28:
                //服务器同步数据到手表
                builder.setMessageVisible(false);
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 31:
                // 解绑成功
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.unbundled_success));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 32:
                // 目前正在进行心率检测
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                builder.setImageRes(R.drawable.icon_cha);
                break;
            case 33:
                // 目前正在进行血压检测
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.bp_detecting));
                builder.setImageRes(R.drawable.icon_cha);
                break;
        }
    }

    /**
     * 检查是否开启了通知提醒功能
     * @param context
     * @return
     */
    private boolean isNotificationListenerServiceEnabled(Context context) {
        // Notification access is granted exactly when this app's package is in the set of enabled
        // listener packages. A null set is treated as not granted.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames == null) {
            return false;
        } else if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 通知监听已开启时,将 StatusbarMsgNotificationListener 重新Disable和Enable一次
     */
    private void toggleNotificationListenerService() {
        // Disables and then enables the listener component with DONT_KILL_APP. This is a common
        // way to make the system unbind and rebind a notification listener. It is skipped when
        // access is not granted, because there would be no listener to rebind.
        PackageManager pm = mContext.getPackageManager();

        if(isNotificationListenerServiceEnabled(mContext)){

            pm.setComponentEnabledSetting(new ComponentName(mContext, StatusbarMsgNotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            pm.setComponentEnabledSetting(new ComponentName(mContext, StatusbarMsgNotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            LogHome.d(TAG,"toggleNotificationListenerService 完成后 isNotificationListenerServiceEnabled ="+isNotificationListenerServiceEnabled(mContext));

        }
    }

    /**
     * 在主线程处理界面更新消息
     */
    private class MyHandler extends Handler {
        /**
         * Applies updates from listeners, dialogs and the unbind flow by code: 1 for a
         * quick-switch label, 107 for the post-unbind refresh, UPDATE_NEW_VERSION_INFO_MSG for the
         * firmware red dot, and UPDATE_BP_TIMED_TEST_MSG for saving a timed-test edit. The
         * no-argument Handler binds to the looper of the thread that constructs the fragment.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //处理快捷键开关状态
                    int functionType = msg.getData().getInt("QuickSwitchFunctionType");
                    boolean isOpen = msg.getData().getBoolean("QuickSwitchIsOpen");
                    updateQuickSwitchStatus(functionType,isOpen);
                    break;
                case 107:
                    //解绑完成后更新连接状态
                    SPUtil.getInstance().setLastConnectDeviceAddress("00:00:00:00:00:00");
                    showAlphaDismissDialog(31);
                    // The bind status was set to 0 during unbinding, so this refresh shows the
                    // unbound layout, the disconnected grid and a hidden battery.
                    bindStatus = SPUtil.getInstance().getBindDeviceStatus();
                    showSupportedFunctions();// 判断是否支持不同功能显示/隐藏
                    updateConnectStatus();
                    updateBattery(SPUtil.getInstance().getBleBatteryValue());
                    if (bindStatus == 1) {
                        layout_bind.setVisibility(View.VISIBLE);
                        layout_unbind.setVisibility(View.GONE);
                    } else {
                        layout_bind.setVisibility(View.GONE);
                        layout_unbind.setVisibility(View.VISIBLE);
                    }
                    // Refreshes the home page and posts SportItemChanged(0) to EventBus, so other
                    // screens also drop their bound-device state.
                    FragmentHomePage.getInstance().updateConnectStatus();
                    FragmentHomePage.getInstance().setItemVisible();
                    EventBus.getDefault().post(new SportItemChanged(0));
                    break;
                case UPDATE_NEW_VERSION_INFO_MSG:

                    // The update callback can arrive while the fragment is detached. In that case
                    // the red dot is not touched.
                    if(isAdded()){
                        LogUpdate.i("SMARTPALY updateNewVersionImg--IS_BLE_HAS_NEW_VERSION="+GlobalVariable.IS_BLE_HAS_NEW_VERSION);
                       if(GlobalVariable.IS_BLE_HAS_NEW_VERSION){
                           iv_has_new_version_ble.setVisibility(View.VISIBLE);
                       }else{
                           iv_has_new_version_ble.setVisibility(View.GONE);
                       }

                    }
                    break;
                case UPDATE_BP_TIMED_TEST_MSG:
                    // The object comes from showAlarmTimeSetDialog, which puts the dialog's edited
                    // BpTimedTestInfo here.
                    updateTimedTest((BpTimedTestInfo) msg.obj);
                    break;
            }
        }

    }
    /**
     * Single handler shared by the listeners, the dialogs and the delayed unbind refresh.
     */
    private Handler mHandler = new MyHandler();

    /**
     * Factory reset. It tells the device to delete all its data, wipes every local table, and
     * zeroes stored and in-memory steps, distance and calories on this screen and on the home
     * page. The connection flag is cleared before showSupportedFunctions, so the grid drops every
     * connection-only item, and updateBattery(0) then hides the icon.
     */
    private void resetAPP() {
        WriteCommandToBLE.getInstance(mContext).deleteDevicesAllData();
        //清空界面显示的数据
        UTESQLOperate.getInstance(mContext).isDeleteAllSQLTable();
        SPUtil.getInstance().setYcPedSteps(0);
        SPUtil.getInstance().setYcPedDistance(0);
        SPUtil.getInstance().setYcPedCalories(0);
        DataProcessing.getInstance(mContext).reSetSteps();
        FragmentHomePage.getInstance().updateSteps(0,0,0);

        SPUtil.getInstance().setBleConnectStatus(false);
        showSupportedFunctions();// 判断是否支持不同功能显示/隐藏
        updateConnectStatus();
        updateBattery(0);
        FragmentHomePage.getInstance().updateConnectStatus();
    }

    /**
     * Receives server results from Updates. Only the version callback acts: it stores the firmware
     * and app update flags in globals, then posts the red-dot refresh to mHandler.
     */
    private OnServerCallbackListener serverCallbackListener = new OnServerCallbackListener() {
        @Override
        public void OnServerCallback(int status,String url) {
            LogUpdate.i("SMARTPALY 收到服务器请求成功回调--status"+status);
        }

        @Override
        public void OnUpdateCallBack(boolean apkHasNewVersion,boolean bleHasNewVersion,boolean romHasNewVersion) {

            LogUpdate.i("SMARTPALY 收到回调 apkHasNewVersion="+apkHasNewVersion+",bleHasNewVersion="+bleHasNewVersion+",ble_connected="+SPUtil.getInstance().getBleConnectStatus());
            // The globals simply mirror the callback arguments. updateHasVersionInfo reads the
            // firmware flag on the next resume.
            if(apkHasNewVersion){
                GlobalVariable.IS_APK_HAS_NEW_VERSION = true;
            }else{
                GlobalVariable.IS_APK_HAS_NEW_VERSION = false;
            }
            if (bleHasNewVersion){
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = true;
            }else {
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
            }
            mHandler.sendEmptyMessage(UPDATE_NEW_VERSION_INFO_MSG);
        }
    };

    /**
     * Tells the server the device is no longer bound to the user. It returns 0 without a request
     * when the network is unavailable; otherwise it returns the flag from unbindDeviceOnUser. Both
     * hooks only log.
     */
    private class aysncTaskUnbindDeviceOnUser extends AsyncTask<Integer, Integer, Integer> {

        int flag = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            long starttime = System.currentTimeMillis();
            if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                flag = FriendsHttpPostUtils.getInstance(mContext).unbindDeviceOnUser();
                LogWeb.i("unbindDeviceOnUser flag =" + flag);
            } else {
                LogWeb.i("没网络，不需要绑定设备到用户");
            }
            long customtime = System.currentTimeMillis() - starttime;
            LogWeb.i(" 耗时" + customtime + " 豪秒");
            return flag;

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            LogWeb.i("onPostExecute flag =" + result);

        }

    }

    /**
     * Updates one status label for a quick-switch code from the device. The codes handled here
     * match the labels named in the inline comments; any other code changes nothing. The SMS code
     * is handled on its own: it shows open only when isOpen is true and both SMS and contacts
     * permissions are granted.
     */
    private void updateQuickSwitchStatus(int functionType ,boolean isOpen){
        String msg;
        if(isOpen){
            msg  = StringUtil.getInstance().getStringResources(R.string.has_open);
        }else{
            msg  = StringUtil.getInstance().getStringResources(R.string.has_close);
        }
        //Lifting bright screen
        if(functionType == 131072){
            raise_hand_bright_status.setText(msg);
        } else if(functionType == 262144){
            //Sedentary reminder
            sit_remind_status.setText(msg);
        }else if(functionType == 524288){
            //One-click do not disturb function
            do_not_disturb_status.setText(msg);
        }else if(functionType == 4194304){
            //heart rate quick switch
            heart_rate_monitoring_status.setText(msg);
        }
        if(functionType == 2097152){
            //SMS reminder status depends on SMS and contacts permissions
            new RxPermissions(getActivity()).request(Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_CONTACTS)
                    .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if(aBoolean){
                        //Permissions granted
                        if(isOpen){
                            sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
                        }else{
                            sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
                        }
                    }else{
                        //Without the permissions the SMS reminder is shown as closed
                        sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
                    }
                }
            });
        }
    }

    // 快捷开关回调
    private QuickSwitchListener mQuickSwitchListener = new QuickSwitchListener() {
        // Wraps the callback values in a Bundle message so that mHandler applies the label change
        // rather than the listener's calling thread.
        @Override
        public void OnSwitchChange(int functionType, boolean isOpen) {
            LogQuickSwitch.i("smart functionType="+functionType+",isOpen="+isOpen);
            Message msg = new Message();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("QuickSwitchFunctionType",functionType);
            bundle.putBoolean("QuickSwitchIsOpen",isOpen);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 定时测试 初始化
     */
    private void initTimedTest(){
        // Paints each slot's switch drawable from its stored flag. The drawable, not the CheckBox
        // checked state, is what these slots use to show on and off.
        if (mSPUtil.getBpTimedTestSwitch1()){
            bp_timed_test_switch_1.setBackgroundResource(R.drawable.switch_on);
        }else {
            bp_timed_test_switch_1.setBackgroundResource(R.drawable.switch_off);
        }

        if (mSPUtil.getBpTimedTestSwitch2()){
            bp_timed_test_switch_2.setBackgroundResource(R.drawable.switch_on);
        }else {
            bp_timed_test_switch_2.setBackgroundResource(R.drawable.switch_off);
        }

        if (mSPUtil.getBpTimedTestSwitch3()){
            bp_timed_test_switch_3.setBackgroundResource(R.drawable.switch_on);
        }else {
            bp_timed_test_switch_3.setBackgroundResource(R.drawable.switch_off);
        }

        if (mSPUtil.getBpTimedTestSwitch4()){
            bp_timed_test_switch_4.setBackgroundResource(R.drawable.switch_on);
        }else {
            bp_timed_test_switch_4.setBackgroundResource(R.drawable.switch_off);
        }
        // Each time label is formatted from its stored hour and minute by
        // BpProtocolUtils.timeStringFormat.
        bp_timed_test_time_1.setText(BpProtocolUtils.getInstance().timeStringFormat(SPUtil.getInstance().getBpTimedTestHour1(),SPUtil.getInstance().getBpTimedTestMinute1()));
        bp_timed_test_time_2.setText(BpProtocolUtils.getInstance().timeStringFormat(SPUtil.getInstance().getBpTimedTestHour2(),SPUtil.getInstance().getBpTimedTestMinute2()));
        bp_timed_test_time_3.setText(BpProtocolUtils.getInstance().timeStringFormat(SPUtil.getInstance().getBpTimedTestHour3(),SPUtil.getInstance().getBpTimedTestMinute3()));
        bp_timed_test_time_4.setText(BpProtocolUtils.getInstance().timeStringFormat(SPUtil.getInstance().getBpTimedTestHour4(),SPUtil.getInstance().getBpTimedTestMinute4()));

    }

    /**
     * 定时测试 更新
     */
    private void updateTimedTest(BpTimedTestInfo info){
        // Saves the dialog's switch, hour and minute for the matching slot, repaints that slot,
        // and then sends the timed-test command. An id outside 1 to 4 saves nothing but still
        // sends the command.
        switch (info.getTimedTestId()){
            case 1:
                mSPUtil.setBpTimedTestSwitch1(info.isTimedTestSwitch());
                mSPUtil.setBpTimedTestHour1(info.getHour());
                mSPUtil.setBpTimedTestMinute1(info.getMinute());
                if (info.isTimedTestSwitch()){
                    bp_timed_test_switch_1.setBackgroundResource(R.drawable.switch_on);
                }else {
                    bp_timed_test_switch_1.setBackgroundResource(R.drawable.switch_off);
                }
                bp_timed_test_time_1.setText(BpProtocolUtils.getInstance().timeStringFormat(info.getHour(),info.getMinute()));
                break;
            case 2:
                mSPUtil.setBpTimedTestSwitch2(info.isTimedTestSwitch());
                mSPUtil.setBpTimedTestHour2(info.getHour());
                mSPUtil.setBpTimedTestMinute2(info.getMinute());
                if (info.isTimedTestSwitch()){
                    bp_timed_test_switch_2.setBackgroundResource(R.drawable.switch_on);
                }else {
                    bp_timed_test_switch_2.setBackgroundResource(R.drawable.switch_off);
                }

                bp_timed_test_time_2.setText(BpProtocolUtils.getInstance().timeStringFormat(info.getHour(),info.getMinute()));
                break;
            case 3:
                mSPUtil.setBpTimedTestSwitch3(info.isTimedTestSwitch());
                mSPUtil.setBpTimedTestHour3(info.getHour());
                mSPUtil.setBpTimedTestMinute3(info.getMinute());
                if (info.isTimedTestSwitch()){
                    bp_timed_test_switch_3.setBackgroundResource(R.drawable.switch_on);
                }else {
                    bp_timed_test_switch_3.setBackgroundResource(R.drawable.switch_off);
                }

                bp_timed_test_time_3.setText(BpProtocolUtils.getInstance().timeStringFormat(info.getHour(),info.getMinute()));
                break;
            case 4:
                mSPUtil.setBpTimedTestSwitch4(info.isTimedTestSwitch());
                mSPUtil.setBpTimedTestHour4(info.getHour());
                mSPUtil.setBpTimedTestMinute4(info.getMinute());
                if (info.isTimedTestSwitch()){
                    bp_timed_test_switch_4.setBackgroundResource(R.drawable.switch_on);
                }else {
                    bp_timed_test_switch_4.setBackgroundResource(R.drawable.switch_off);
                }
                bp_timed_test_time_4.setText(BpProtocolUtils.getInstance().timeStringFormat(info.getHour(),info.getMinute()));
                break;
        }
        LogSync.i("发送定时测试指令");
        sendBpTmedCommand();
    }

    /**
     * 发送定时测试指令
     */
    private void sendBpTmedCommand(){
        // When GlobalVariable.SYNC_CLICK_ENABLE is true, the command is written at once and
        // BP_PROTOCOL_LAST is queued. Otherwise BP_PROTOCOL and BP_PROTOCOL_LAST are both appended
        // to the command index for later sending. Either way dialog 28 shows a check mark with no
        // text.
        if (GlobalVariable.SYNC_CLICK_ENABLE){
            WriteCommandToBLE.getInstance(mContext).syncBpProtocol(0);
            SyncParameterUtils.getInstance(mContext).addCommandIndex(SyncParameterUtils.BP_PROTOCOL_LAST);
        }else{
            SyncParameterUtils.getInstance(mContext).getCommandIndex().add(SyncParameterUtils.BP_PROTOCOL);
            SyncParameterUtils.getInstance(mContext).getCommandIndex().add(SyncParameterUtils.BP_PROTOCOL_LAST);
        }
        showAlphaDismissDialog(28);
    }

    /**
     * 显示定时测试时间设置弹窗
     * @param info
     */
    private void showAlarmTimeSetDialog(BpTimedTestInfo info){
        // Opens the time-wheel dialog. Confirm posts the builder's current BpTimedTestInfo to
        // mHandler, so nothing is saved or sent on cancel.
        BpTimedTestTimeSetDialog.Builder builder = new BpTimedTestTimeSetDialog.Builder(mContext);
        builder.setConfirmButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg= new Message();
                msg.what=UPDATE_BP_TIMED_TEST_MSG;
                msg.obj =builder.getBpTimedTestInfo();
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });
        builder.setCancelButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        // The wheels are seeded from info only after the dialog has been created and shown.
        builder.initWheelWiew(info);

    }

}

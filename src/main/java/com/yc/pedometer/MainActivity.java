/*
 * Hosts the app's four-tab main screen and drives reconnection to a bound BLE device. Bottom-bar
 * clicks go through setTabSelection, which resets every tab's look and then highlights one page of
 * the ViewPager. Connection work flows through broadcasts. A delayed check in onCreate sends a
 * scan action to this activity's own receiver, which schedules autoConnectRunnable. Connect
 * success or failure broadcasts then cancel or schedule connectStatusRunnable to refresh the
 * fragments. onResume asks to enable Bluetooth and repairs a stale connected flag, and a slide-up
 * quit bar handles Back.
 */
package com.yc.pedometer;

import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.fragment.CustomViewPager;
import com.yc.pedometer.fragment.FragAdapter;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.fragment.FragmentSmartPlay;
import com.yc.pedometer.fragment.ScannerFragment;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.fragment.HomepageFragment;
import com.yc.pedometer.utils.GattDeviveConnection;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Passed to ScannerFragment.getInstance in showSelectDevicesDialog, so the earphone picked in that
 * dialog can come back through onDeviceSelected.
 */
public class MainActivity extends BaseDrawsActivity implements View.OnClickListener, ScannerFragment.OnDeviceSelectedListener {
    private Context mContext;
    private ImageButton bottom_img_homepage;
    private TextView bottom_text_homepage;
    private ImageButton bottom_img_weekly;
    private TextView bottom_text_weekly;
    private ImageButton bottom_img_smartplay;
    private TextView bottom_text_smartplay;
    private ImageButton bottom_img_personalcenter;
    private TextView bottom_text_personalcenter;
    private LinearLayout mHomePage;
    private LinearLayout mWeekly;
    private LinearLayout mSmartPlay;
    private BLEServiceOperate mBLEServiceOperate;
    private BluetoothLeService mBluetoothLeService;
    private WriteCommandToBLE mWriteCommand;

    private FragmentHomePage mFragmentHomePage;
    private FragmentSmartPlay mFragmentSmartPlay;
    private FragmentMine mFragmentMine;
    private HomepageFragment mHomepageFragment;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so every
     * delayed task here runs on that thread. removeCallbacks only cancels copies queued on this
     * handler.
     */
    private Handler mHandler = new Handler();

    //ViewPager contains Fragments
    private CustomViewPager vp;
    private FragAdapter adapter;
    private LinearLayout mPersonalCenter;

    /**
     * Set when the enable-Bluetooth request is launched, so a second onResume does not launch it
     * again while the request is open. onStop clears it.
     */
    private boolean isRequestBluetoothPermissions = false;

    /**
     * Page order fixes the tab indexes used by setTabSelection and onClick: 0 FragmentHomePage, 1
     * HomepageFragment, 2 FragmentSmartPlay, 3 FragmentMine.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHome.i("生命周期--onCreate");
        setContentView(R.layout.activity_main);
        mContext = getApplicationContext();
        // 退出程序的时候,开启service
        SPUtil.getInstance().setExitRestartService(true);

        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        LogHome.i("mmBLEServiceOperate=" + mBLEServiceOperate + ",mBluetoothLeService=" + mBluetoothLeService);
        // The service may not be bound yet, in which case it gets no activity reference here.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setActivity(this);
        }
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);
        initView();
        initViewPage();

        // Without a bound device (status other than 1) the user lands on tab 2, the
        // FragmentSmartPlay page; otherwise on tab 0.
        if (SPUtil.getInstance().getBindDeviceStatus() != 1) {
            setTabSelection(2);
        } else {
            setTabSelection(0);
        }
        // Registered before the delayed check below, so the scan broadcast that check may send is
        // received.
        registerReceiverMethod();
        // One second after start-up, the scan action is broadcast to this activity's receiver if
        // three things hold: the phone has BLE, the service exists, and it has no GATT connection.
        // The receiver then starts auto-connect.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(mContext, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
                } else {
                    if (BLEServiceOperate.getInstance(mContext).getBleService() != null && BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt == null) {
                        if (mBluetoothAdapter == null) {
                            if (!BLEServiceOperate.getInstance(mContext).isSupportBle4_0()) {
                                finish();
                            }
                        }
                        mBluetoothAdapter = BLEServiceOperate.getInstance(mContext).getBluetoothAdapter();
                        if (mBluetoothAdapter.isEnabled()) {
                            sendBroadcast(new Intent("ble_scan_action_noisefit"));
                        }
                    }
                }

            }
        }, 1000);
        // Quit bar views must be found here, before any Back press reaches OnKeyBack.
        initQuitBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHome.i("onSaveInstanceState  outState =" + outState);
        if (outState != null) {
            // Dropping the support library's saved fragment key keeps old fragments from being
            // restored on re-creation, leaving the instances added in initViewPage.
            outState.remove("android:support:fragments");
        }
    }

    private void initView() {
        mHomePage = (LinearLayout) findViewById(R.id.bottom_layout_homepage);
        mSmartPlay = (LinearLayout) findViewById(R.id.bottom_layout_smartplay);
        mPersonalCenter = (LinearLayout) findViewById(R.id.bottom_layout_personalcenter);
        mWeekly = (LinearLayout) findViewById(R.id.bottom_layout_weekly);
        bottom_img_homepage = (ImageButton) findViewById(R.id.bottom_img_homepage);
        bottom_img_smartplay = (ImageButton) findViewById(R.id.bottom_img_smartplay);
        bottom_img_personalcenter = (ImageButton) findViewById(R.id.bottom_img_personancenter);
        bottom_img_weekly = (ImageButton) findViewById(R.id.bottom_img_weekly);
        bottom_text_homepage = (TextView) findViewById(R.id.bottom_text_homepage);
        bottom_text_smartplay = (TextView) findViewById(R.id.bottom_text_smartplay);
        bottom_text_personalcenter = (TextView) findViewById(R.id.bottom_text_personalcenter);
        bottom_text_weekly = (TextView) findViewById(R.id.bottom_text_weekly);
        mHomePage.setOnClickListener(this);
        mSmartPlay.setOnClickListener(this);
        mPersonalCenter.setOnClickListener(this);
        mWeekly.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Handles both the four bottom tabs and the three quit-bar buttons, since initQuitBar also
        // registers this activity as their listener.
        switch (v.getId()) {
            case R.id.bottom_layout_homepage:
                setTabSelection(0);
                break;
            case R.id.bottom_layout_weekly:
                setTabSelection(1);
                break;
            case R.id.bottom_layout_smartplay:
                setTabSelection(2);
                break;
            case R.id.bottom_layout_personalcenter:
                setTabSelection(3);
                break;
            // 返回桌面
            case R.id.yc_quit_bar_trunback:
                // Brings the home screen to the front without finishing this activity.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            //退出
            case R.id.yc_quit_bar_quit:
                // The restart flag is cleared, and the device disconnected and unbound, before
                // finish. System.exit is delayed 100 ms so finish() is called first.
                SPUtil.getInstance().setExitRestartService(false);
                GlobalVariable.BLE_UPDATE = false;
                mBLEServiceOperate.disConnect();
                mBLEServiceOperate.unBindService();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 100);
                finish();
                break;
            case R.id.yc_quit_bar_cancel:
                // Cancel only hides the bar when it is showing; OnKeyBack toggles, so calling it
                // while hidden would show the bar.
                if (back) {
                    OnKeyBack();
                }
                break;
        }
    }

    private void initViewPage() {
        vp = (CustomViewPager) findViewById(R.id.vp_main);
        mFragmentHomePage = FragmentHomePage.getInstance();
        mFragmentSmartPlay = FragmentSmartPlay.getInstance();
        mFragmentMine = FragmentMine.getInstance();
        mHomepageFragment = HomepageFragment.getInstance();
        fragments.add(mFragmentHomePage);
        fragments.add(mHomepageFragment);
        fragments.add(mFragmentSmartPlay);
        fragments.add(mFragmentMine);
        adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // A limit of 4 exceeds the three other pages, so no page is destroyed when switching tabs
        // and the receiver's direct fragment calls reach live fragments.
        vp.setOffscreenPageLimit(4);
        vp.setPagingEnabled(false);
    }

    /**
     * Index must be 0 to 3 to match the fragments list; any other value leaves every tab in the
     * cleared style.
     */
    private void setTabSelection(int index) {
        // 清除掉所有的选中状态。
        clearSelection();
        // 把所选中的Fragment在ViewPager中显示出来
        vp.setCurrentItem(index);
        switch (index) {
            case 0:
                // 当点击了主页tab时，改变控件的图片和文字颜色
                bottom_img_homepage.setImageResource(R.drawable.tabbar_home_selected);
                bottom_text_homepage.setTextColor(getResources().getColor(R.color.white));
                mHomePage.setBackground(getResources().getDrawable(R.drawable.bg_main_bottom));
                break;
            case 1:
                bottom_img_weekly.setImageResource(R.drawable.tabbar_sport_selected);
                bottom_text_weekly.setTextColor(getResources().getColor(R.color.white));
                mWeekly.setBackground(getResources().getDrawable(R.drawable.bg_main_bottom));
                break;
            case 2:
                bottom_img_smartplay.setImageResource(R.drawable.tabbar_device_selected);
                bottom_text_smartplay.setTextColor(getResources().getColor(R.color.white));
                mSmartPlay.setBackground(getResources().getDrawable(R.drawable.bg_main_bottom));
                break;
            case 3:
                bottom_img_personalcenter.setImageResource(R.drawable.tabbar_my_selected);
                bottom_text_personalcenter.setTextColor(getResources().getColor(R.color.white));
                mPersonalCenter.setBackground(getResources().getDrawable(R.drawable.bg_main_bottom));
                break;
        }
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        // Every tab gets its default icon, grey text and no background, so after setTabSelection
        // exactly one tab of the four looks selected.
        bottom_img_homepage.setImageResource(R.drawable.tabbar_home_default);
        bottom_text_homepage.setTextColor(Color.parseColor("#cccccc"));
        bottom_img_smartplay.setImageResource(R.drawable.tabbar_device_default);
        bottom_text_smartplay.setTextColor(Color.parseColor("#cccccc"));
        bottom_img_personalcenter.setImageResource(R.drawable.tabbar_my_default);
        bottom_text_personalcenter.setTextColor(Color.parseColor("#cccccc"));
        bottom_img_weekly.setImageResource(R.drawable.tabbar_sport_default);
        bottom_text_weekly.setTextColor(Color.parseColor("#cccccc"));
        mHomePage.setBackground(null);
        mWeekly.setBackground(null);
        mSmartPlay.setBackground(null);
        mPersonalCenter.setBackground(null);
    }

    /**
     * Every action handled in mReceiver must be added here, or its branch never runs.
     */
    private void registerReceiverMethod() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("ble_scan_action_noisefit");
        mFilter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        mFilter.addAction("action_gatt_connect_noisefit");
        mFilter.addAction("action_gatt_connect_failure_noisefit");
        mFilter.addAction("setting_exit_action_noisefit");
        mFilter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        mFilter.addAction(Intent.ACTION_LOCALE_CHANGED);// 监听语言切换
        mFilter.addAction("switch_to_smartplay_action_noisefit");
        LogHome.i("注册广播啦");
        // Not exported (from API 33, as in FirmwareActivity; androidx.core 1.3 has no
        // ContextCompat.registerReceiver), so only broadcasts from inside this app reach the
        // receiver, including the scan action this activity sends itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mFilter);
        }
    }

    private void unRegisterReceiverMethod() {
        LogHome.i("解除注册广播啦");
        try {
            // unregisterReceiver throws if the receiver is not registered; the catch keeps
            // onDestroy from crashing in that case.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            LogHome.i("解除注册广播异常啦 " + e);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogHome.i("MainActivity action =" + action);
            // The device tab is shown when the saved address is 00:00:00:00:00:00 or empty, or the
            // bind status is 0. Otherwise auto-connect is scheduled one second later.
            if (action.equals("ble_scan_action_noisefit")) {
                String lastConnectAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
                if (lastConnectAddress.equals("00:00:00:00:00:00") || lastConnectAddress.equals("") || SPUtil.getInstance().getBindDeviceStatus() == 0) {
                    setTabSelection(2);
                } else {
                    mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                    // Returns without scheduling while Bluetooth is off; after the user enables
                    // it, onActivityResult schedules the same runnable.
                    if (!(mBLEServiceOperate.getBluetoothAdapter().isEnabled()))
                        return;
                    // Each postDelayed of the same Runnable queues another copy;
                    // autoConnectRunnable removes the remaining copies when it runs.
                    mHandler.postDelayed(autoConnectRunnable, 1000);
                }
            } else if (action.equals(GlobalVariable.READ_BLE_VERSION_ACTION)) {
                if (mFragmentSmartPlay != null) {
                    mFragmentSmartPlay.showSupportedFunctions();
                }
                // The version check and report run only while the saved connect flag is true.
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    String localVersion = SPUtil.getInstance().getImgLocalVersion();
                    // Takes the text before the first V as versionEdition, keeping RM07 when there
                    // is no V or the string is two characters or shorter. Example: RM07V1.2 gives
                    // index 4 and RM07. A result containing TM leads to doDiscovery.
                    int index = -1;
                    String versionEdition = "RM07";
                    if (localVersion.contains("V")) {
                        index = localVersion.indexOf("V");
                        if (localVersion.length() > 2) {
                            versionEdition = localVersion.substring(0, index);
                        }
                    }
                    // Device info is reported on every version broadcast received while connected.
                    postVersionToUmeng();
                    if (null != versionEdition && versionEdition.contains("TM")) {
                        LogHome.i(" 刚连接的是通话设备");
                        doDiscovery();
                    }
                }
            } else if ("action_gatt_connect_noisefit".equals(action)) {
                // A successful connection marks the device bound and cancels any refresh still
                // queued by an earlier failure broadcast.
                SPUtil.getInstance().setBindDeviceStatus(1);
                mFragmentSmartPlay.updateConnectStatus();
                mFragmentHomePage.updateConnectStatus();

                LogHome.i("收到连接成功的广播");
                mHandler.removeCallbacks(connectStatusRunnable);

            } else if (action.equals("action_gatt_connect_failure_noisefit")) {
                LogHome.i("收到连接失败的广播");
                // Failure is not shown at once: the fragments refresh five seconds later unless a
                // success broadcast cancels it first.
                mHandler.postDelayed(connectStatusRunnable, 5000);
            } else if (action.equals("setting_exit_action_noisefit")) {
                finish();
                System.exit(0);
            } else if (action.equals(GlobalVariable.READ_BATTERY_ACTION)) {
                if (mFragmentSmartPlay != null) {
                    int bleBatteryValue = SPUtil.getInstance().getBleBatteryValue();
                    mFragmentSmartPlay.updateBattery(bleBatteryValue);
                }
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                // A language change ends the whole process, so no screen keeps text from the old
                // locale.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else if (action.equals("switch_to_smartplay_action_noisefit")) {
                setTabSelection(2);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LogHome.i("主界面生命周期--onResume");
        // Clears GlobalVariable.isManualDisconnect before checkConnectStatus, which may start a
        // reconnect.
        GlobalVariable.isManualDisconnect = false;
        checkConnectStatus();

        MobclickAgent.onResume(this);
        // If the quit bar was left open, it is hidden without animation and back is reset, so the
        // next Back press opens it again.
        if (back) {
            quit_bar.setVisibility(View.GONE);
            back = !back;
        }

        if (mBluetoothAdapter == null) {
            if (!BLEServiceOperate.getInstance(mContext).isSupportBle4_0()) {
                finish();
            }
        }
        mBluetoothAdapter = BLEServiceOperate.getInstance(mContext).getBluetoothAdapter();
        if (!(mBluetoothAdapter.isEnabled())) {
            // Prompting stops after two refusals, counted in onActivityResult; the counter is a
            // static global, so it lasts as long as the process.
            if (GlobalVariable.rejectBluetoothTimes < 2) {
                if (!isRequestBluetoothPermissions) {
                    LogConnect.i("在MainActivity开启蓝牙");
                    isRequestBluetoothPermissions = true;
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The result arrives in onActivityResult with ENABLE_BT; RESULT_OK schedules
                    // auto-connect one second later.
                    startActivityForResult(enableBtIntent, ENABLE_BT);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHome.i("onStop");
        // Lets onResume prompt for Bluetooth again after the user comes back from elsewhere.
        isRequestBluetoothPermissions = false;
    }

    /**
     * Reconnects to the saved device when it is bound and CONNECTION_STATUS is not 1; with no
     * usable saved address or bind status 0, it shows tab 2 instead. The service is fetched again,
     * since it may have been null in onCreate.
     */
    private Runnable autoConnectRunnable = new Runnable() {

        @Override
        public void run() {
            String lastAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
            if (mBLEServiceOperate != null) {
                mBluetoothLeService = mBLEServiceOperate.getBleService();
            }
            if (mBluetoothLeService != null) {
                if (!mBLEServiceOperate.isSupportBle4_0()) {
                    Toast.makeText(mContext, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
                } else {
                    if (lastAddress.equals("00:00:00:00:00:00") || lastAddress.equals("") || SPUtil.getInstance().getBindDeviceStatus() == 0) {
                        setTabSelection(2);
                    } else {
                        LogHome.i("MianActivity里面建立重新连接已绑定的设备" + " CONNECTION_STATUS =" + GlobalVariable.CONNECTION_STATUS);
                        if (GlobalVariable.CONNECTION_STATUS != 1) {
                            mBluetoothLeService.connect(lastAddress, 20);
                        }
                    }
                }
            }
            // Cancels copies still queued by repeated broadcasts or results, so they do not repeat
            // the attempt.
            mHandler.removeCallbacks(autoConnectRunnable);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiverMethod();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogHome.i("生命周期--onPause");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHome.i("MainActivity--onActivityResult,requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                mHandler.postDelayed(autoConnectRunnable, 1000);
            } else {
                // Each refusal counts toward the limit of two checked in onResume.
                GlobalVariable.rejectBluetoothTimes = GlobalVariable.rejectBluetoothTimes + 1;
            }
        }
    }

    /**
     * Request code matched in onActivityResult for the enable-Bluetooth prompt.
     */
    private final int ENABLE_BT = 1;

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly. It toggles the quit bar, whose buttons go home,
        // quit or cancel.
        OnKeyBack();
    }

    private LinearLayout quit_bar;
    private TextView yc_quit_bar_trunback;
    private TextView yc_quit_bar_quit;
    private TextView yc_quit_bar_cancel;

    private void initQuitBar() {
        quit_bar = (LinearLayout) findViewById(R.id.quit_bar);
        yc_quit_bar_trunback = (TextView) findViewById(R.id.yc_quit_bar_trunback);
        yc_quit_bar_quit = (TextView) findViewById(R.id.yc_quit_bar_quit);
        yc_quit_bar_cancel = (TextView) findViewById(R.id.yc_quit_bar_cancel);
        yc_quit_bar_quit.setOnClickListener(this);
        yc_quit_bar_trunback.setOnClickListener(this);
        yc_quit_bar_cancel.setOnClickListener(this);
    }

    /**
     * True while the quit bar is shown or sliding in; flipped by OnKeyBack and reset in onResume.
     */
    private boolean back = false;

    /**
     * Hiding slides the bar 400 px down over 200 ms, then sets GONE. Showing slides it up from 400
     * px over 400 ms and sets VISIBLE after 200 ms. back flips at once, so a second press during
     * an animation reverses it.
     */
    private void OnKeyBack() {
        if (back) {
            Animation mExitAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, 400f);
            mExitAnim.setDuration(200);
            quit_bar.startAnimation(mExitAnim);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quit_bar.setVisibility(View.GONE);
                }
            }, 200);
            back = !back;
        } else {
            Animation mEnterAnim = new TranslateAnimation(0.0f, 0.0f, 400f, 0.0f);
            mEnterAnim.setDuration(400);
            quit_bar.startAnimation(mEnterAnim);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    quit_bar.setVisibility(View.VISIBLE);
                }
            }, 200);
            back = !back;
        }
    }

    /**
     * Returns quietly if a bonded device has the exact name checked below. Otherwise it offers to
     * scan for an earphone, with at most one dialog open at a time.
     */
    private void doDiscovery() {
        if (mBLEServiceOperate == null) {
            mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        }
        if (mBLEServiceOperate == null) {
            return;
        }
        mBluetoothAdapter = mBLEServiceOperate.getBluetoothAdapter();
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if ("TalkBand X1".equals(device.getName())) {
                        LogHome.i("已有TalkBand X1配对");
                        return;
                    }
                }
            }
            // The flag stops a second dialog while one is open; both buttons reset it.
            if (!isScanEarphoneDialogShow) {
                showIsScanEarphoneDialog();
                isScanEarphoneDialogShow = true;
            }
        } else {
            LogHome.i("doDiscovery  mBluetoothAdapter =" + mBluetoothAdapter);
        }
    }

    private boolean isScanEarphoneDialogShow = false;

    private void showIsScanEarphoneDialog() {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(this);
        String title = StringUtil.getInstance().getStringResources(R.string.is_scan_bluetooth_earphone);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isScanEarphoneDialogShow = false;
                LogHome.i("启动扫描配对蓝牙耳机界面");
                showSelectDevicesDialog();
            }
        });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LogHome.i("取消启动扫描配对蓝牙耳机界面");
                isScanEarphoneDialogShow = false;
            }
        });
        builder.create().show();
        builder.setMessage(title);
    }

    private void showSelectDevicesDialog() {
        final FragmentManager fm = getFragmentManager();
        final ScannerFragment dialog = ScannerFragment.getInstance(this);
        // With setCancelable(false), Back or a touch outside cannot dismiss the scan dialog.
        dialog.setCancelable(false);
        dialog.show(fm, "scan_fragment");
    }

    /**
     * Fixed service UUID used for the RFCOMM socket opened in onDeviceSelected.
     */
    private static final String MY_UUID = "00001203-0000-1000-8000-00805f9b34fb";
    public static BluetoothSocket _socket = null;

    @Override
    public void onDeviceSelected(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        try {
            _socket = device.createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
            LogHome.i("_socket=" + _socket);
            // Socket发起连接
            _socket.connect();
            LogHome.i("连接成功！");
        } catch (IOException e) {
            LogHome.i("连接失败1--e =" + e);
        }
        try {
            if (_socket != null) {
                // Closed in its own try, so a socket whose connect failed is still closed.
                _socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        _socket = null;
    }

    /**
     * Sends one analytics event with four fields. The combined field is the manufacturer, model,
     * Android plus the release, the country in brackets, then the firmware string. For example,
     * release 13 with no SIM country gives Android13(cn) followed by the firmware. An empty SIM
     * country becomes cn.
     */
    private void postVersionToUmeng() {
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso = telManager.getSimCountryIso();
        if (TextUtils.isEmpty(countryIso))
            countryIso = "cn";
        String phoneRelease = android.os.Build.VERSION.RELEASE;
        String bleVersion2 = SPUtil.getInstance().getImgLocalVersion2();
        String phone = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android" + phoneRelease;
        String phone_CountryIso_bleVersion = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android" + phoneRelease + "(" + countryIso + ")" + bleVersion2;
        LogUpDownload.d("getDeviceInfo", "phone_CountryIso_bleVersion=" + phone_CountryIso_bleVersion);
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("CountryIso", countryIso);
        deviceInfo.put("bleVersion", bleVersion2);
        deviceInfo.put("phone", phone);
        deviceInfo.put("phone_CountryIso_bleVersion", phone_CountryIso_bleVersion);
        MobclickAgent.onEvent(mContext, "deviceInfo", deviceInfo);
    }

    /**
     * Pushes the current connect state, stored battery value and supported functions to the
     * fragments that exist. Removing itself drops extra copies queued by repeated failure
     * broadcasts.
     */
    private Runnable connectStatusRunnable = new Runnable() {
        @Override
        public void run() {
            LogHome.i("将连接状态通知各个界面");
            if (mFragmentSmartPlay != null) {
                mFragmentSmartPlay.updateConnectStatus();
                mFragmentSmartPlay.updateBattery(SPUtil.getInstance().getBleBatteryValue());
                mFragmentSmartPlay.showSupportedFunctions();
            }
            if (mFragmentHomePage != null) {
                mFragmentHomePage.updateConnectStatus();
            }
            mHandler.removeCallbacks(this);
        }
    };

    /**
     * Reconnects when the stored flag says connected but the GATT check says not. This happens
     * only for a bound device, a CONNECTION_STATUS other than 1, a saved address other than
     * 00:00:00:00:00:00 and an existing service.
     */
    private void checkConnectStatus() {
        if (SPUtil.getInstance().getBindDeviceStatus() != 1) {
            return;
        }
        boolean ble_connect = SPUtil.getInstance().getBleConnectStatus();
        boolean isConnect = GattDeviveConnection.isConnect(mContext);
        LogConnect.i("主界面--判断是否是假连接--ble_connect =" + ble_connect
                + ",isConnect =" + isConnect
                + ",CONNECTION_STATUS=" + GlobalVariable.CONNECTION_STATUS);
        if (ble_connect && !isConnect) {
            if (GlobalVariable.CONNECTION_STATUS != 1) {
                String lastAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
                if (!lastAddress.equals("00:00:00:00:00:00")) {
                    if (BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                        BLEServiceOperate.getInstance(mContext).getBleService().connect(lastAddress, 21);
                    }
                }
            }
        }
    }
}

/*
 * Scans for nearby Bluetooth LE devices, filters each result by signal strength, name and
 * advertisement bytes, lists the matches, and connects to the one the user taps. A scan starts
 * from onResume, from the Bluetooth-enable or location-settings result, or from a retry button,
 * but only after the adapter, location permission and, on Android 6.0+, the GPS provider are
 * checked; scanRunnable ends each scan after SCAN_PERIOD. Scan callbacks are moved to the UI
 * thread, where addDevice updates mLeDevices and the list adapter. A connect attempt starts a
 * 35-second timer; service broadcasts and that timer both post message 15 to mHandler, which
 * updates the progress dialog, closes it 500 ms later and finishes the screen on success.
 */
package com.yc.pedometer.ble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.ConnectHelp;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomCardProgressDialog;
import com.yc.pedometer.customview.OpenGpsDialog;
import com.yc.pedometer.info.SupportDynamicAndStaticDevices;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.UtePermissionsUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * Acts as the click listener for the back, retry and help views and as the item listener for the
 * device list.
 */
public class SearchDeviceActivity extends BaseDrawsActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //初始化UI
    private ListView mListView;
    /**
     * Title text that updateListView switches between the searching, not-found and select-a-device
     * strings.
     */
    private TextView tv_searching_device;
    //添加新设备，当能搜索到设备时显示
    private TextView add_device;
    //查看帮助
    private TextView tv_help;
    //再尝试一次,搜索不到设备时显示
    private RelativeLayout rl_search_again;
    //再尝试一次,搜索不到设备时显示
    private Button search_again;
    //再次搜索，能搜索到设备时显示
    private Button search_again_found;
    // 应用上下文
    private Context mContext;
    // 保存搜索到的设备的列表
    private ArrayList<BleDevices> mLeDevices;
    /**
     * Manager and adapter are filled lazily by initialize(); onResume finishes the activity when
     * initialize() fails.
     */
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    private BLEServiceOperate mBLEPedometerService;
    /**
     * The pending connect timeout; startConnectTimer sets mTimerTask and mTimer together, so a
     * non-null mTimerTask implies a non-null mTimer.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;
    //返回
    private ImageView back;
    /**
     * Non-null only while a connecting dialog is up; showConnectingDialog uses null to avoid
     * building a second dialog.
     */
    private CustomCardProgressDialog.Builder mConnecteDialog;
    //搜索时间
    private int SCAN_PERIOD = 7500;
    /**
     * Request codes that onActivityResult uses to tell the Bluetooth-enable prompt apart from the
     * location-settings screen.
     */
    private final int ENABLE_BT = 1;
    private final int GPS_RE = 2;
    /**
     * Read from an intent extra with a default of 1; this class only logs it.
     */
    private int comeFromKey = 0;
    /**
     * When true, doFinish opens MainActivity before closing this screen.
     */
    private boolean isFromSetting = false;
    //搜索标题
    private LinearLayout ll_searching_title;
    /**
     * Addresses whose advertisement held the extra byte pattern in the scan callback; recreated in
     * onResume, cleared at each scan start, and read by the receiver after a connection.
     */
    private ArrayList<SupportDynamicAndStaticDevices> mSupportDynamicAndStaticDevices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        // Application context, used for toasts, the list adapter and service lookups so they do
        // not hold this activity.
        mContext = getApplicationContext();
        bindDeviceType = SPUtil.getInstance().getBindDeviceType();
        //初始化数据,用来存放搜索到的蓝牙设备
        mLeDevices = new ArrayList<BleDevices>();
        //获得intent
        Intent intent = getIntent();
        // Missing extras fall back to 1 and false.
        comeFromKey = intent.getIntExtra("web_bind_device_key", 1);
        isFromSetting = intent.getBooleanExtra("is_visibility_next", false);
        mBLEPedometerService = BLEServiceOperate.getInstance(mContext);
        mBluetoothLeService = mBLEPedometerService.getBleService();
        //判断是否支持蓝牙ble
        if (!mBLEPedometerService.isSupportBle4_0()) {
            Toast.makeText(mContext, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //注册广播，接收从服务发来的连接状态和通讯状态
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_gatt_connect_noisefit");
        filter.addAction("action_gatt_connect_failure_noisefit");
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("connecte_time_out_action_noisefit");
        registerReceiver(mReceiverDeviceScanActivityM01, filter);

        // Views and the list adapter must exist before any scan, because updateListView and
        // addDevice touch them.
        mfindViewById();
        //申请定位权限
        String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        // Asks for location permissions on entry; the result is ignored here because onResume and
        // the click handlers check the permission again before scanning.
        new RxPermissions(this).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            }
        });
    }

    /**
     * Returns false when the system has no BluetoothManager or no adapter; the manager is cached,
     * while the adapter is fetched again on every call.
     */
    private boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter
        // through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                // Unable to initialize BluetoothManager.
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * Binds the views and wires the listeners; the adapter created here is the one onItemClick
     * later reads addresses from.
     */
    private void mfindViewById() {
        tv_searching_device = (TextView) findViewById(R.id.tv_searching_device);
        let_device_clone_to_phone = (TextView) findViewById(R.id.let_device_clone_to_phone);
        //列表
        mListView = (ListView) findViewById(R.id.xListView);
        mListView.setOnItemClickListener(this);
        //添加新设备，当能搜索到设备时显示
        add_device = (TextView) findViewById(R.id.add_device);
        //返回
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        //查看帮助
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_help.setOnClickListener(this);


        //再尝试一次,搜索不到设备时显示
        rl_search_again = (RelativeLayout) findViewById(R.id.rl_search_again);
        search_again = (Button) findViewById(R.id.search_again);
        search_again.setOnClickListener(this);
        // 再次搜索
        search_again_found = (Button) findViewById(R.id.search_again_found);
        search_again_found.setOnClickListener(this);

        //搜索标题
        ll_searching_title = (LinearLayout) findViewById(R.id.ll_searching_title);

        mLeDeviceListAdapter = new LeDeviceListAdapter(mContext);
        mListView.setAdapter(mLeDeviceListAdapter);
    }

    /**
     * Runs on every return to the foreground, so a fresh scan starts each time the screen becomes
     * visible with Bluetooth on and permission granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogConnect.i("onResume");
        // A new list drops addresses flagged during any earlier visit.
        mSupportDynamicAndStaticDevices = new ArrayList<>();

        if (mBluetoothAdapter == null) {
            if (!initialize()) {
                finish();
                return;
            }
        }
        //判断是否打开了蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // onResume runs again when the system enable prompt closes, so this flag keeps the
            // prompt from being launched twice; scanRunnable clears it once a scan ends.
            if (!isTurnOnBtIntent) {
                isTurnOnBtIntent = true;
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), ENABLE_BT);
            }
            //判断是否打开GPS,android>6.0需要打开手机GPS才能搜索到蓝牙设备
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // On Android 6.0+ isGpsOpen shows the GPS dialog and returns false when GPS is off, so
            // the scan waits until the user returns through GPS_RE.
            if (isAndroid_6()) {
                if (isGpsOpen()) {
                    // 设置中蓝牙搜索功能
                    scanLeDevice(true);
                }
            } else {
                scanLeDevice(true);
            }
        }
    }

    /**
     * Handles returns from the Bluetooth-enable prompt and the location settings screen,
     * restarting the scan through the same permission and GPS checks as onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogConnect.i("onActivityResult");
        if (requestCode == ENABLE_BT) {
            // If the user declined to turn Bluetooth on, no scan is possible, so the screen
            // closes.
            if (resultCode == Activity.RESULT_OK) {
                String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                new RxPermissions(this).request(permissions).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if (isAndroid_6()) {
                                if (isGpsOpen()) {
                                    // 设置中蓝牙搜索功能
                                    scanLeDevice(true);
                                }
                            } else {
                                scanLeDevice(true);
                            }
                        }
                    }
                });

            } else {
                finish();
            }
        } else if (requestCode == GPS_RE) {
            // resultCode is not consulted here; the GPS provider state is read again instead.
            if (isAndroid_6()) {
                if (isGpsOpen()) {
                    // 设置中蓝牙搜索功能
                    scanLeDevice(true);
                }
            } else {
                scanLeDevice(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stops the scan while the screen is hidden; the stop runs inside the permission callback,
     * only when it reports true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogConnect.i("onPause");
        String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
        new RxPermissions(this).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // 设置中蓝牙搜索功能
                    scanLeDevice(false);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mReceiverDeviceScanActivityM01);
        } catch (Exception e) {
            // 广播可能未注册
        }
    }

    private LeDeviceListAdapter mLeDeviceListAdapter;
    private boolean isTurnOnBtIntent = false;

    /**
     * Main-thread dispatcher: 19 refreshes the list, 13 shows the connecting dialog, 15 applies a
     * connection status from arg1, and 14 closes the dialog and may finish the screen. A status
     * flows 15 → UpdateConnectStatusDialog → 14 posted 500 ms later → dismissConnectingDialog and
     * finishIfConnected.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 19: // 发现设备
                    // Passing isScaning lets one message show the searching layout at scan start
                    // and the found/not-found layout after scanRunnable clears the flag.
                    updateListView(isScaning);
                    break;
                case 13: // 显示连接对话框
                    showConnectingDialog();
                    break;
                case 14: // 关闭连接对话框
                    dismissConnectingDialog();
                    // arg1 carries the status passed on by UpdateConnectStatusDialog; only 16
                    // finishes the screen.
                    int status2 = msg.arg1;
                    LogConnect.i("DISMISS_CONNECTING_DIALOG  status2=" + status2);
                    finishIfConnected(status2);
                    break;
                case 15: // 更新连接对话框
                    int status = msg.arg1;
                    LogConnect.i("UPDATE_CONNECTING_DIALOG  status=" + status);
                    UpdateConnectStatusDialog(status);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    //保存搜索状态
    private boolean isScaning = false;
    //扫描设备
    private Runnable scanRunnable = new Runnable() {

        @Override
        public void run() {
            if (mBluetoothAdapter == null) {
                initialize();
            }
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            LogConnect.i("stopLeScan");
            isScaning = false;
            mHandler.sendEmptyMessage(19);
            //关闭handle
            mHandler.removeCallbacks(scanRunnable);
            isTurnOnBtIntent = false;
        }
    };

    /**
     * 扫描设备
     *
     * @param enable true 开始扫描 ，false 关闭扫描
     */
    @SuppressLint("NewApi")
    private void scanLeDevice(final boolean enable) {
        // Starting a scan restarts any running one and empties the result lists; stopping only
        // halts the adapter scan and clears the flag, leaving scanRunnable queued.
        if (mBluetoothAdapter == null) {
            initialize();
        }
        LogConnect.i("scanLeDevice enable ,mBluetoothAdapter =" + mBluetoothAdapter);
        if (enable) {
            //关闭扫描
            if (isScaning) {
                // On Android 7.0 (API 24) a call made while already scanning returns at once,
                // leaving the running scan and its pending timeout as they are.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    return;
                } else {
                    // On other versions the running scan is stopped and its timeout removed, so
                    // only one scanRunnable is ever pending.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    LogConnect.i("stopLeScan2");
                    isScaning = false;
                    mHandler.removeCallbacks(scanRunnable);
                }
            }
            //开启扫描
            this.mSupportDynamicAndStaticDevices.clear();
            clear();

            LogConnect.i("GlobalVariable.SYNC_CLICK_ENABLE =" + GlobalVariable.SYNC_CLICK_ENABLE);
            LogConnect.i("支持密码配对3=" + GetFunctionList.isSupportFunction(1));

            //不支持密码配对时，关闭原来的GATT连接
            if (GetFunctionList.isSupportFunction(1) == false) {
                if (BLEServiceOperate.getInstance(mContext).getBleService() != null && BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt != null) {
                    BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt.close();
                    BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt = null;
                }

            } else {
                //支持密码，点击同步
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    if (BLEServiceOperate.getInstance(mContext).getBleService() != null && BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt != null) {
                        BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt.close();
                        BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt = null;
                    }
                }


            }

            // The stop is queued before the scan starts, so every scan is bounded by SCAN_PERIOD.
            mHandler.postDelayed(scanRunnable, SCAN_PERIOD);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            LogConnect.i("startLeScan");
            isScaning = true;

            // isScaning is already true here, so updateListView shows the searching texts and
            // hides the retry and help views.
            mHandler.sendEmptyMessage(19);
        } else {
            // Checks for a null adapter before stopping, since this path can run from onPause or a
            // row tap.
            if (mBluetoothAdapter == null)
                initialize();
            //stopLeScan
            if (mBluetoothAdapter != null)
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            isScaning = false;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Dispatches by view id: back, either retry button, or help.
        switch (v.getId()) {
            // 返回
            case R.id.back:
                doFinish();
                break;
            // 再次尝试
            case R.id.search_again:
            // Both retry buttons share one flow: prompt to enable Bluetooth if it is off, else
            // recheck permission and GPS and restart the scan.
            case R.id.search_again_found:
                if (!mBluetoothAdapter.isEnabled()) {
                    isTurnOnBtIntent = true;
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), ENABLE_BT);
                } else {
                    //申请位置权限
                    String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
                    new RxPermissions(this).request(permissions).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                if (isAndroid_6()) {
                                    if (isGpsOpen()) {
                                        // 设置中蓝牙搜索功能
                                        scanLeDevice(true);
                                    }
                                } else {
                                    scanLeDevice(true);
                                }
                            }
                        }
                    });
                }
                break;
            // 查看帮助
            case R.id.tv_help:
                startActivity(new Intent(mContext, ConnectHelp.class));
                break;
        }
    }

    /**
     * A row tap stops the scan, starts the 35 s timeout, queues the dialog and asks the service to
     * connect to that row's address, once permission is confirmed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (!mBluetoothAdapter.isEnabled()) {
            isTurnOnBtIntent = true;
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), ENABLE_BT);
        } else {
            String[] permissions = UtePermissionsUtils.getInstance().locationPermissionsForeground();
            new RxPermissions(this).request(permissions).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        //停止扫描
                        scanLeDevice(false);
                        LogConnect.i("点击连接 = " + mLeDeviceListAdapter.getDevice(position).getAddress());
                        // Reset before each attempt so a flag left from an earlier attempt is not
                        // carried over.
                        GlobalVariable.PASS_WORD_VERIFICATION_TIME_OUT = false;
                        // The timer starts before connect() so the timeout covers the whole
                        // attempt; a success or failure status later cancels it.
                        startConnectTimer();
                        // Sent as a message rather than called directly, so the dialog is built on
                        // the main looper after this callback returns.
                        mHandler.sendEmptyMessage(13);
                        mBLEPedometerService.connect(mLeDeviceListAdapter.getDevice(position).getAddress());
                    }
                }
            });
        }

    }

    /**
     * 显示连接时的进度条
     */
    private void showConnectingDialog() {

        // Nothing is shown while a dialog already exists or when this activity is not the top of
        // the most recent task; a second call is then a no-op.
        if (mConnecteDialog == null && isTopActivity()) {
            mConnecteDialog = new CustomCardProgressDialog.Builder(this);
            mConnecteDialog.create().show();
            mConnecteDialog.setMessage(StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting));
            mConnecteDialog.setTipVisible(true);
        }
    }

    /**
     * 关闭连接时的进度条
     */
    private void dismissConnectingDialog() {
        try {
            // The finally block nulls the reference even when the dialog is not showing or
            // dismissal throws, so the next connect attempt can build a new dialog.
            if (mConnecteDialog != null && mConnecteDialog.isShowing() && !isFinishing()) {
                mConnecteDialog.dismissDialog();
                mConnecteDialog = null;
            }
        } catch (Exception e) {
        } finally {
            mConnecteDialog = null;
        }
    }

    /**
     * Applies a status: 16 marks success, stores bind status 1 and cancels the timer; 17 only
     * cancels the timer; 18 shows the timeout text. Example: the success broadcast posts 15/16,
     * this shows the success icon, and 500 ms later 14/16 closes the dialog and finishes the
     * screen.
     */
    private void UpdateConnectStatusDialog(int status) {
        LogConnect.i("UpdateConnectStatusDialog mConnecteDialog =" + mConnecteDialog + ",status =" + status);
        if (mConnecteDialog != null) {
            switch (status) {
                case 16: // 连接成功
                    mConnecteDialog.setIcon(true);
                    mConnecteDialog.setMessage(StringUtil.getInstance().getStringResources(R.string.yc_connect_success));
                    LogConnect.i("支持密码配对1=" + GetFunctionList.isSupportFunction(1) + ",comeFromKey=" + comeFromKey);

                    SPUtil.getInstance().setBindDeviceStatus(1);
                    cancelConnectTimer();
                    break;
                case 17: // 连接失败
                    cancelConnectTimer();
                    break;
                case 18: // 连接超时
                    mConnecteDialog.setIcon(false);
                    mConnecteDialog.setMessage(StringUtil.getInstance().getStringResources(R.string.yc_connect_time_out));
                    break;
            }
            // For every status the animation stops and message 14 with the same status is delayed
            // 500 ms so the result stays visible before the dialog closes.
            mConnecteDialog.stopAmin();
            Message msg = new Message();
            msg.what = 14;
            msg.arg1 = status;
            if (mHandler != null) {
                mHandler.sendMessageDelayed(msg, 500);
            } else {
                LogConnect.i("mRssiHandler4 =" + mHandler);
            }
        } else {
            // With no dialog, only success is handled: it tries to show one, records the binding
            // and still posts 14 so finishIfConnected runs; statuses 17 and 18 are ignored in this
            // case.
            if (status == 16) {
                showConnectingDialog();
                if (mConnecteDialog != null) {
                    mConnecteDialog.setIcon(true);
                    mConnecteDialog.setMessage(StringUtil.getInstance().getStringResources(R.string.yc_connect_success));
                }
                LogConnect.i("支持密码配对2=" + GetFunctionList.isSupportFunction(1));
                SPUtil.getInstance().setBindDeviceStatus(1);
                if (mConnecteDialog != null) {
                    mConnecteDialog.stopAmin();
                }
                Message msg = new Message();
                msg.what = 14;
                msg.arg1 = status;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(msg, 500);
                } else {
                    LogConnect.i("mRssiHandler4 =" + mHandler);
                }
            }
        }

    }

    /**
     * Compares the top activity of the most recent task with this class; true when this class name
     * contains that activity's class name.
     */
    private boolean isTopActivity() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity = manager.getRunningTasks(1).get(0).topActivity.getClassName();
        String activityName = getClass().getName();
        if (activityName.contains(runningActivity)) {

            return true;
        }
        return false;
    }

    /**
     * 连接成功时结束当前页面
     *
     * @param status
     */
    private void finishIfConnected(int status) {
        // Only status 16 closes the screen; failure and timeout leave it open so the user can tap
        // another row.
        if (status == 16) {
            doFinish();
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             final byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops weak signals by magnitude: an rssi of -91 is discarded, -90 is kept.
                    if (Math.abs(rssi) > 90) {
                        return;
                    }
                    if (device == null) {
                        return;
                    }
                    // Devices with no name or a one-character name are ignored.
                    String devicename = device.getName();
                    if (devicename == null) {
                        return;
                    }
                    if (devicename.length() < 2) {
                        //过滤名字短的
                        return;
                    }
                    boolean isTurndoControl = false;
                    // Renders the record as uppercase two-digit hex bytes, each followed by a
                    // space; bytes 0x0A, 0xFF become "0A FF ". Since spaces fall at fixed
                    // positions, each pattern below matches whole consecutive bytes anywhere in
                    // the record.
                    StringBuilder stringBuilder = new StringBuilder(scanRecord.length);
                    for (byte byteChar : scanRecord)
                        stringBuilder.append(String.format("%02X ", byteChar));
                    // Only records containing at least one of these four byte sequences are
                    // listed.
                    if (stringBuilder.toString().contains("54 55 44 45 31 42 FF 55") || stringBuilder.toString().contains("33 55") || stringBuilder.toString().contains("F0 55") || stringBuilder.toString().contains("4C 42 4F 4F")) {
                        isTurndoControl = true;
                    }
                    if (isTurndoControl) {
                        String bleName = device.getName();
                        String deviceAddress = device.getAddress();
                        // Records that also contain this sequence have their address kept for the
                        // receiver's check after connecting.
                        if (stringBuilder.toString().contains("09 FF 08 08")) {
                            SupportDynamicAndStaticDevices mSupportDy = new SupportDynamicAndStaticDevices(deviceAddress);
                            addSupportDynamicAndStaticDevices(mSupportDy);
                        }
                        // isWeb is true when either of these two sequences appears, and is stored
                        // with the device.
                        boolean isWeb = stringBuilder.toString().contains("22 22") || stringBuilder.toString().contains("4C 42 4F 4F") ? true : false;
                        BleDevices mBleDevices = new BleDevices(bleName, deviceAddress, isWeb, rssi);
                        addDevice(mBleDevices);
                    }
                }
            });
        }
    };

    /**
     * Adds the device unless its address is already present; the first entry per address is kept.
     */
    public void addSupportDynamicAndStaticDevices(SupportDynamicAndStaticDevices device) {
        boolean isAdd = false;
        for (int i = 0; i < mSupportDynamicAndStaticDevices.size(); i++) {
            if (mSupportDynamicAndStaticDevices.get(i).getAddress().equals(device.getAddress())) {
                isAdd = true;
            }
        }
        if (isAdd == false) {
            mSupportDynamicAndStaticDevices.add(device);
        }
    }

    /**
     * Receives connection results from the BLE service and turns each into a status message for
     * mHandler; registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiverDeviceScanActivityM01 = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String action = intent.getAction();
            LogConnect.i("action =" + action);
            // On a successful connection, the connected address is read from the shared service's
            // GATT to update the stored flag.
            if ("action_gatt_connect_noisefit".equals(action)) {
                Message msg = new Message();
                msg.what = 15;
                msg.arg1 = 16;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                } else {
                    LogConnect.i("mRssiHandler1 =" + mHandler);
                }
                LogConnect.i("mLeDeviceListAdapter.getCount() =" + mLeDeviceListAdapter.getCount() + ",mSupportDynamicAndStaticDevices.size()=" + mSupportDynamicAndStaticDevices.size());

                //判断如果此次ble连接的设备 和列表中的设备为同一个设备，说明此次连接是最近连接的动静脉设备。
                String mConnectAddr = null;
                BluetoothGatt gatt = null;
                if (BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                    gatt = BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt;
                }
                if (gatt != null) {
                    mConnectAddr = gatt.getDevice().getAddress();
                }
                if (mConnectAddr != null) {
                    // The stored flag stays true once true; otherwise it becomes true only if the
                    // connected address was flagged in this scan. Example: stored false, connected
                    // address in the list gives true; not in the list gives false.
                    boolean isLastDeviceSupportDynamicAndStatus = SPUtil.getInstance().getSupportDynamicStatic();
                    if (isLastDeviceSupportDynamicAndStatus) {
                        SPUtil.getInstance().setSupportDynamicStatic(true);
                        LogConnect.i("上一个连接的设备是 支持， 且此次连接的设备与上次连接的设备为同一个设备，则存储为支持" + mConnectAddr);
                    } else {
                        SPUtil.getInstance().setSupportDynamicStatic(false);
                    }

                    for (int i = 0; i < mSupportDynamicAndStaticDevices.size(); i++) {
                        LogConnect.i("Address =" + mSupportDynamicAndStaticDevices.get(i).getAddress());
                        if (isLastDeviceSupportDynamicAndStatus || mSupportDynamicAndStaticDevices.get(i).getAddress().equals(mConnectAddr)) {
                            LogConnect.i("支持  mConnectAddr =" + mConnectAddr);
                            SPUtil.getInstance().setSupportDynamicStatic(true);
                            break;
                        }
                    }

                    LogConnect.i("最终  isLastDeviceSupportDynamicAndStatus2  =" + SPUtil.getInstance().getSupportDynamicStatic() + ",mConnectAddr=" + mConnectAddr);
                }

            } else if ("action_gatt_connect_failure_noisefit".equals(action)) {
                Message msg = new Message();
                msg.what = 15;
                msg.arg1 = 17;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                } else {
                    LogConnect.i("mRssiHandler2 =" + mHandler);
                }
            } else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                // 配置改变（如屏幕方向）
                SearchDeviceActivity.this.finish();
            } else if (action.equals("connecte_time_out_action_noisefit")) {
                Message msg = new Message();
                msg.what = 15;
                msg.arg1 = 18;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Connect timeout in milliseconds: 35000 means status 18 is posted 35 s after a row tap unless
     * a result arrives first.
     */
    private final int TIME_OUT_VALUE = 35000; // 35s

    // 连接超时计时
    private void startConnectTimer() {
        // A daemon Timer is created per attempt. The task cancels its own Timer after firing, and
        // posts to the main-thread handler because it runs on the timer thread. A new attempt or
        // cancelConnectTimer cancels the previous Timer, which ends its thread.
        final Timer timer = new Timer(true);

        // Cancels a previous attempt's task and Timer, ending that Timer's thread, so only the
        // newest attempt can post a timeout.
        if (mTimerTask != null) {
            mTimerTask.cancel(); // 将原任务从队列中移除
            mTimerTask = null;
            mTimer.cancel();
        }
        mTimer = timer;

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogConnect.i("连接30秒钟超时了");
                Message msg = new Message();
                msg.what = 15;
                msg.arg1 = 18;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                // Cancels the Timer captured for this attempt, not mTimer, so a newer attempt's
                // Timer is never affected.
                timer.cancel();
            }
        };

        // 设置35s倒计时
        timer.schedule(mTimerTask, TIME_OUT_VALUE);
    }

    // 取消定时任务
    public void cancelConnectTimer() {
        // Does nothing when no timeout is pending; after the task has already fired, cancelling it
        // and its stopped Timer again has no effect.
        LogConnect.i("连接30秒钟不超时");
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer.cancel();
        }
    }

    /**
     * Has a side effect: when GPS is off it shows the open-GPS dialog; callers use the return
     * value to decide whether to scan.
     */
    private boolean isGpsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isOpen) {
            String gpsTip = StringUtil.getInstance().getStringResources(R.string.open_gps_tip);
            showOpenGpsDialog(gpsTip);

        }
        return isOpen;
    }

    /**
     * If GPS is still off, opens the location settings with GPS_RE so onActivityResult rechecks
     * and scans; otherwise closes any open GPS dialog.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, GPS_RE);
        } else {
            if (openGpsDialogBuilder != null) {
                if (openGpsDialogBuilder.isShowing()) {
                    openGpsDialogBuilder.dismissDialog();
                }
            }
        }
    }

    /**
     * 判断当前设备是不是6.0以上设备,因为6.0以上设备，如果没有打开GPS，则不能利用蓝牙搜索.
     *
     * @return true 是android6.0以上设备
     */
    private boolean isAndroid_6() {
        // True on API 23 and above, where this screen requires GPS before scanning.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Only one GPS dialog is kept; showOpenGpsDialog dismisses the old one before creating
     * another.
     */
    private OpenGpsDialog.Builder openGpsDialogBuilder = null;

    private void showOpenGpsDialog(String content) {
        // Skipped while finishing, so no dialog is attached to a closing activity.
        if (!this.isFinishing()) {
            if (openGpsDialogBuilder != null) {
                if (openGpsDialogBuilder.isShowing()) {
                    openGpsDialogBuilder.dismissDialog();
                }
            }
            openGpsDialogBuilder = new OpenGpsDialog.Builder(this);
            openGpsDialogBuilder.setConfirmButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    initGPS();
                }
            });
            openGpsDialogBuilder.setCancelButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            openGpsDialogBuilder.create().show();
            // The message is set after create().show().
            openGpsDialogBuilder.updateMessage(content);
        }
    }

    //绑定设备类型
    private int bindDeviceType = 0;

    /**
     * All exits from this screen go through here.
     */
    private void doFinish() {
        if (isFromSetting) {
            startActivity(new Intent(mContext, MainActivity.class));
        }
        finish();
    }

    //提示让设备靠近手机
    private TextView let_device_clone_to_phone;

    /**
     * Replaces an entry with the same address at its old index, keeping the order of first
     * sighting while updating name and rssi; only a new address triggers a list refresh. Example:
     * a second result for a listed address updates that row's data and shows it at the next
     * refresh.
     */
    private void addDevice(BleDevices mDevices) {
        boolean deviceFound = false;
        for (int i = 0; i < mLeDevices.size(); i++) {
            if (mLeDevices.get(i).getAddress().equals(mDevices.getAddress())) {
                mLeDevices.remove(i);
                mLeDevices.add(i, mDevices);
                deviceFound = true;
            }
        }
        if (!deviceFound) {
            mLeDevices.add(mDevices);
            updateListView(true);
        }
    }

    private void clear() {
        mLeDevices.clear();
    }

    /**
     * While scanning, shows the searching texts, hides the retry, add and help views and passes
     * false to setSortDevice; after a scan, shows help plus either the not-found layout or the
     * select-device layout, which passes true.
     */
    private void updateListView(boolean isScan) {
        LogConnect.i("isScaning =" + isScan + ",mLeDevices.size() =" + mLeDevices.size());
        if (isScan) {
            tv_searching_device.setText(StringUtil.getInstance().getStringResources(R.string.searching_device));
            let_device_clone_to_phone.setText(StringUtil.getInstance().getStringResources(R.string.let_device_clone_to_phone));

            rl_search_again.setVisibility(View.GONE);

            add_device.setVisibility(View.GONE);

            tv_help.setVisibility(View.GONE);

            search_again_found.setVisibility(View.GONE);
            mLeDeviceListAdapter.setSortDevice(false, mLeDevices);
        } else {
            tv_help.setVisibility(View.VISIBLE);
            if (mLeDevices == null || mLeDevices.size() == 0) {
                tv_searching_device.setText(StringUtil.getInstance().getStringResources(R.string.device_not_found));
                let_device_clone_to_phone.setText(StringUtil.getInstance().getStringResources(R.string.device_attached_and_has_power));
                rl_search_again.setVisibility(View.VISIBLE);
                add_device.setVisibility(View.GONE);

                search_again_found.setVisibility(View.GONE);
            } else {
                tv_searching_device.setText(StringUtil.getInstance().getStringResources(R.string.select_bind_device));

                rl_search_again.setVisibility(View.GONE);
                add_device.setVisibility(View.VISIBLE);

                search_again_found.setVisibility(View.VISIBLE);
                mLeDeviceListAdapter.setSortDevice(true, mLeDevices);
            }
        }
        // In both modes the list is hidden whenever it has no entries.
        if (mLeDevices == null || mLeDevices.size() == 0) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }
    }


}

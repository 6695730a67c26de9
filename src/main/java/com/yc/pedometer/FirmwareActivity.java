/*
 * Shows the connected band's firmware version, asks a server whether newer firmware exists, and
 * drives the firmware update over Bluetooth. On opening, startGetVersion requests storage
 * permission, starts a 20-second TimeCount and has Updates query the server on a background
 * thread. The server callback or the timer's timeout posts messages to mHandler, which sets the
 * status text and the button through buttonStatus. Confirming the update dialog calls
 * Updates.startUpdateBLE. When a download-finished broadcast arrives, one of three update paths
 * starts, chosen by platform flags. Progress and results return through DfuProgressListener,
 * DfuHelperCallback and handler messages, while GlobalVariable statics and SPUtil values carry
 * state shared with the rest of the app.
 */
package com.yc.pedometer;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.customview.SportsRingView;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.update.DfuService;
import com.yc.pedometer.update.FileDownloader;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import rx.functions.Action1;

/**
 * The activity is its own click listener for the back arrow and the update button. Most UI changes
 * go through mHandler so that callbacks from worker threads and update libraries end up on the
 * main thread.
 */
public class FirmwareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView ble_version;
    private TextView mac;
    private TextView version_update_status;
    private Button ble_update_button;
    private LinearLayout ll_ble_update_content;
    private TextView ble_update_content;
    private TextView tv_progress;
    private SportsRingView mSportsRingView;

    private BLEServiceOperate mBLEServiceOperate;
    private Context mContext;

    private Updates mUpdates;

    /**
     * 360000 ms is six minutes. It is the delay before mDialogRunnable runs after message 100, and
     * before the Updates timeout runnable runs on the DfuServiceInitiator path.
     */
    private final long TIME_OUT = 360000;
    /**
     * Message codes handled by mHandler. TimeCount sends 111 on every tick, the server callback
     * sends 112, and the Bluetooth-off broadcast sends 113.
     */
    public static final int UPDATE_BLE_FAIL_MSG = 113;
    public static final int GET_BLE_VERSION_PROGRESS_MSG = 111;// 定时器改变进度条
    public static final int GET_BLE_VERSION_OK_MSG = 112;

    /**
     * Notification channel IDs registered in onCreate on Android 8.0 and later.
     */
    public static final String CONNECTED_DEVICE_CHANNEL = "connected_device_channel";
    public static final String FILE_SAVED_CHANNEL = "file_saved_channel";
    public static final String PROXIMITY_WARNINGS_CHANNEL = "proximity_warnings_channel";
    /**
     * Recreated by each call to onStartTimerTask and cancelled by onStopTimerTask when the server
     * answers.
     */
    private TimeCount mTimeCount; // 计时器 20秒钟超时
    /**
     * Filled by compareBLEversionForRK and shown by buttonStatus(2) on the RK platform only. Other
     * platforms take the text from Updates.getFirmwareDescription.
     */
    private String BLE_Description = "";
    /**
     * Codes posted from OnUpdateCallBack. They set the status text and the button without opening
     * a dialog.
     */
    private final int UPDATE_HAS_NEW_VERSION_INFO_MSG = 109;        //有新版本更新消息
    private final int UPDATE_NO_NEW_VERSION_INFO_MSG = 110;        //没有有新版本更新消息
    /**
     * Gate for compareVersionThanUpdata, which acts only while this is true and then resets it to
     * false. Each true value therefore leads to at most one comparison dialog.
     */
    private boolean isManual = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);

        // This context is handed to the Updates, BLEServiceOperate, WriteCommandToBLE and
        // NetworkUtils singletons, and it is used for most toasts.
        mContext = getApplicationContext();
        // startOtaProcess8762C dereferences mGattDfuAdapter and mDfuConfig without a null check,
        // so on the RK platform both are created here, before any download can finish.
        if (GlobalVariable.isRKPlatform) {
            LogUpdate.i("初始化RK升级");
            mGattDfuAdapter = getGattDfuAdapter();
            mDfuConfig = getDfuConfig();
        }

        // mFindViewById also calls startGetVersion(0), so the first version query is requested
        // here, before the receiver is registered and before the thread below runs.
        mFindViewById();
        registerBroadcastReceiver();//注册

        object = new Object();

        /*
         * 用于初始化成员变量
         */
        new Thread() {
            public void run() {
                mUpdates = Updates.getInstance(mContext);
                mUpdates.setHandler(mHandler);
                mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                // Registers the listener that stops the timer and reports the server result.
                // onDestroy sets it back to null.
                mUpdates.setOnServerCallbackListener_myDevice(serverCallbackListener);
            }
        }.start();

        // NotificationChannel exists only from API 26, hence the version check. Creating a channel
        // whose ID already exists does not duplicate it, so running this on every onCreate is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create notification channels in Android 8.0
            DfuServiceInitiator.createDfuNotificationChannel(this);

            // Three channels, each with its own name and description set below.
            final android.app.NotificationChannel channel1 = new android.app.NotificationChannel(CONNECTED_DEVICE_CHANNEL, getString(R.string.channel_connected_devices_title), NotificationManager.IMPORTANCE_LOW);
            channel1.setDescription(getString(R.string.channel_connected_devices_description));
            channel1.setShowBadge(false);
            channel1.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            final android.app.NotificationChannel channel2 = new android.app.NotificationChannel(FILE_SAVED_CHANNEL, getString(R.string.channel_files_title), NotificationManager.IMPORTANCE_LOW);
            channel2.setDescription(getString(R.string.channel_files_description));
            channel2.setShowBadge(false);
            channel2.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            final android.app.NotificationChannel channel3 = new android.app.NotificationChannel(PROXIMITY_WARNINGS_CHANNEL, getString(R.string.channel_proximity_warnings_title), NotificationManager.IMPORTANCE_LOW);
            channel3.setDescription(getString(R.string.channel_proximity_warnings_description));
            channel3.setShowBadge(false);
            channel3.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Each of the three channels is created separately. Only the files channel uses
            // private lock-screen visibility.
            final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(channel1);
            nm.createNotificationChannel(channel2);
            nm.createNotificationChannel(channel3);
        }

        // Nordic DFU progress and result callbacks reach mDfuProgressListener only while this
        // registration stands, and onDestroy removes it.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    /**
     * Binds the views and wires the click listener. It then shows the stored version and starts a
     * silent version query, so opening the screen needs no tap.
     */
    private void mFindViewById() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        ble_version = (TextView) findViewById(R.id.ble_version);
        mac = (TextView) findViewById(R.id.mac);
        // The MAC text comes from the last connected address saved by SPUtil, not from a live
        // connection.
        mac.setText(SPUtil.getInstance().getLastConnectDeviceAddress());
        version_update_status = (TextView) findViewById(R.id.version_update_status);
        ble_update_button = (Button) findViewById(R.id.ble_update_button);
        ble_update_button.setOnClickListener(this);
        ll_ble_update_content = (LinearLayout) findViewById(R.id.ll_ble_update_content);
        ble_update_content = (TextView) findViewById(R.id.ble_update_content);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        mSportsRingView = (SportsRingView) findViewById(R.id.mSportsRingView);
        // Ring stroke width for the progress view. That view is driven by TimeCount ticks during
        // checking and by message 103 during the update.
        mSportsRingView.setRingWidth(10);

        // Shows the stored version at once. Message 1 and message 106 refresh it later.
        updateBLEVersion();

        /**
         * 打开界面就查询
         */
        startGetVersion(0);
    }

    @Override
    public void onClick(View v) {
        // The update button's label doubles as its state. When the label equals
        // ble_update_button_2, which buttonStatus(2) sets after a new version is found, a press
        // goes straight to the comparison dialog. Any other label runs a fresh query with where=1,
        // so failed checks then show a dialog.
        switch (v.getId()) {
            case R.id.back:
                doFinish();
                break;
            case R.id.ble_update_button:
                if (ble_update_button.getText().toString().equals(StringUtil.getInstance().getStringResources(R.string.ble_update_button_2))) {
                    if (mUpdates != null) {
                        // Points Updates back at this handler before the comparison, so its later
                        // messages reach this screen.
                        mUpdates.setHandler(mHandler);
                    }
                    isManual = true;
                    compareVersionThanUpdata();
                } else {
                    startGetVersion(1);
                }
                break;
        }
    }

    /**
     * 开始计时
     * <p>
     * where =0 开始打开界面   1 点击立即升级按钮
     *
     * @param where
     */
    private void startGetVersion(int where) {
        // Checks run in order: the stored connection flag, then network, then SYNC_CLICK_ENABLE.
        // The first failure shows dialog 1, 2 or 4, but only when where is not 0. For example,
        // where=0 while offline does nothing, and where=1 while offline shows the network dialog.
        boolean conn = SPUtil.getInstance().getBleConnectStatus();
        LogUpdate.i("startGetVersion where=" + where + ",CLICK=" + GlobalVariable.SYNC_CLICK_ENABLE + ",CON=" + conn);
        if (conn) {
            if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    // RxPermissions emits true only when both storage permissions are granted. A
                    // refusal ends the query here, with the button unchanged.
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        // A stored version of "0" means no version has been read
                                        // yet. In that case the band is asked for its version with
                                        // ONLY_GET_BLE_VERSION set, and isManual stays false, so
                                        // the server reply refreshes the screen without opening
                                        // the comparison dialog.
                                        if (!SPUtil.getInstance().getImgLocalVersion().equals("0")) {
                                            // With a known version, isManual makes message 106 go
                                            // on to the comparison dialog once the server answers
                                            // in time.
                                            isManual = true;
                                            showGetBleVersionDialog();
                                        } else {
                                            GlobalVariable.ONLY_GET_BLE_VERSION = true;
                                            WriteCommandToBLE.getInstance(mContext).sendToReadBLEVersion();
                                            showGetBleVersionDialog();
                                        }

                                    }
                                }
                            });
                } else {
                    if (where != 0) {
                        showAlphaDismissDialog(4);
                    }
                }
            } else {
                if (where != 0) {
                    showAlphaDismissDialog(2);
                }
            }
        } else {
            if (where != 0) {
                showAlphaDismissDialog(1);
            }
        }

    }

    // placeholder: set the device's OTA secret key here
    private byte[] mSecretkey = new byte[32];

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A pending mDialogRunnable would otherwise run its toast and button changes after the
        // activity is gone.
        if (mDialogRunnable != null) {
            mHandler.removeCallbacks(mDialogRunnable);
        }
        unRegisterBroadcastReceiver();
        // Undoes the registration made in onCreate, so Updates stops calling back into this
        // finished activity.
        mUpdates.setOnServerCallbackListener_myDevice(null);
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);

        // On the RK platform, abort stops any running OTA transfer before the adapter is closed.
        if (mGattDfuAdapter != null) {
            mGattDfuAdapter.abort();
            mGattDfuAdapter.close();
        }

    }

    /**
     * type picks the confirm action: 13 starts the general update, and 19 starts the RK update.
     */
    private void showNormalDialog(String message, int type) {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(this);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The conditions are checked again because the connection, sync state or
                        // network may have changed while the dialog was open. The failure codes
                        // match those of startGetVersion.
                        switch (type) {
                            case 13://如果是内核升级
                                if (SPUtil.getInstance().getBleConnectStatus()) {
                                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                                        if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {//在线状态
                                            int battery = SPUtil.getInstance().getBleBatteryValue();
                                            LogUpdate.i("手环电量 battery = " + battery);
                                            // The band's battery must be at least 30 to start. A
                                            // value of 29 shows dialog 16 instead.
                                            if (battery >= 30) {//升级开始
                                                GlobalVariable.IS_MYDEVICEACTIVITY_UPDATE = true;
                                                // Keeps the screen on during the update, on this
                                                // path only; the type 19 path does not set it.
                                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                                mUpdates.startUpdateBLE();
                                            } else {
                                                showAlphaDismissDialog(16);
                                            }
                                        } else {
                                            showAlphaDismissDialog(2);
                                        }
                                    } else {
                                        showAlphaDismissDialog(4);
                                    }
                                } else {
                                    showAlphaDismissDialog(1);
                                }
                                break;
                            // The RK confirm path checks network and battery but not the
                            // connection or sync flags. Going offline here also clears
                            // BleAndPatchAllHasNews, so the two-stage progress scaling is off.
                            case 19://如果是RK内核升级
                                if (NetworkUtils.getInstance(mContext).isNetworkAvailable()) {//在线状态
                                    int battery = SPUtil.getInstance().getBleBatteryValue();
                                    LogUpdate.i("手环电量 battery = " + battery);
                                    if (battery >= 30) {//升级开始
                                        GlobalVariable.IS_MYDEVICEACTIVITY_UPDATE = true;
                                        mUpdates.startUpdateBLE();
                                    } else {
                                        showAlphaDismissDialog(16);
                                    }
                                } else {
                                    GlobalVariable.BleAndPatchAllHasNews = false;
                                    showAlphaDismissDialog(2);
                                }
                                break;
                        }
                        dialog.dismiss();

                    }
                });

        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a cancelled general update (type 13) clears the Updates settings.
                        // Cancelling type 19 leaves them as they are.
                        if (type == 13) {
                            mUpdates.clearUpdateSetting();
                        }
                        dialog.dismiss();

                    }
                });

        builder.create().show();
        builder.setMessage(message);
    }

    /**
     * 有遮罩层的AutoDialog窗口
     *
     * @param which
     */
    private void showAlphaDismissDialog(int which) {
        // Self-dismissing dialog keyed by code. 1 means not connected, 2 network off, 4 syncing, 6
        // already newest, 10 server accessed too often, 16 battery too low, and 29 server timeout.
        // Codes not listed leave the message unset.
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(this);

        builder.create().show();
        switch (which) {
            case 1:
                // While CONNECTION_STATUS is 1, the text says the band is connecting rather than
                // not connected.
                builder.setMessage(GlobalVariable.CONNECTION_STATUS == 1 ? StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting) : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                break;
            case 2:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.network_disable));
                break;
            case 4:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
            case 31:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.unbundled_success));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 6:
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.ble_is_newest));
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
        }
    }

    /**
     * Listens for download results, a connect failure, the device-info signal, the second-stage RK
     * trigger, version reads, configuration changes and Bluetooth state.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.content.Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction("action_gatt_connect_failure_noisefit"); //连接失败
        filter.addAction("img_download_finish_action_noisefit"); //下载成功
        filter.addAction("img_download_fail_action_noisefit"); //下载失败
        filter.addAction("send_device_info_action_noisefit"); //发送广播到升级界面
        filter.addAction(GlobalVariable.BLE_UPDATE_AGAIN);
        filter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API 33, dynamic receivers must declare whether they are exported. Marking this one
        // not exported lets system broadcasts and this app's own broadcasts through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateBroadcastReceiver, filter);
        }

    }

    /**
     * Any exception from either call is swallowed. If unregisterReceiver throws, the removal of
     * the Updates timeout runnable is skipped as well.
     */
    public void unRegisterBroadcastReceiver() {
        try {
            unregisterReceiver(mUpdateBroadcastReceiver);
            mUpdates.removeCallbacksDialogUpdateTimeOutRunnable();
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUpdate.i("action =" + action);
            // Entry point of the install step: the image has been downloaded and is now sent to
            // the band over one of three paths.
            if (action.equals("img_download_finish_action_noisefit")) {
                LogUpdate.i("固件下载完成");
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) { //当前SD卡状态
                    // The image path is the app's external files directory plus
                    // FileDownloader.imgName. It is saved in SPUtil together with a downloaded
                    // flag.
                    String imgDir;
                    // 拼接 镜像存储本地路径
                    imgDir = getExternalFilesDir(null) + "/" + FileDownloader.imgName;

                    LogUpdate.i("kaishi shengji !,imgDir =" + imgDir);
                    SPUtil.getInstance().setAlreadyDownloadFirmware(true);
                    SPUtil.getInstance().setImgDownloadPath(imgDir);

                    boolean isNRF = GetFunctionList.isSupportFunction_Seven(1024);

                    LogUpdate.i("kaishi shengji !isNRF =" + isNRF);
                    // RK goes to startOtaProcess8762C with no timeout posted here. The NRF flag
                    // uses DfuServiceInitiator with the six-minute timeout. Anything else uses the
                    // suota calls with a 2 * 60 * 1000 = 120000 ms timeout.
                    if (GlobalVariable.isRKPlatform) {
                        startOtaProcess8762C(imgDir);
                    } else {
                        if (isNRF) {
                            String imgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
                            String blueName;
                            // The DFU device name is the stored version up to its first "V"; for
                            // example, "XYZV1.5" gives "XYZ". A version of two characters or
                            // fewer, or one without "V", falls back to "M04".
                            if (imgLocalVersion.contains("V") && imgLocalVersion.length() > 2) {
                                blueName = imgLocalVersion.substring(0, imgLocalVersion.indexOf("V"));
                            } else {
                                blueName = "M04";
                            }
                            String lastAddr = SPUtil.getInstance().getLastConnectDeviceAddress();
                            LogUpdate.i("NRF--蓝牙名=" + blueName + ",addr =" + lastAddr);
                            // setKeepBond keeps the bond across the update. setZip gets a null URI
                            // and the file path, so the image is read from imgDir.
                            DfuServiceInitiator starter = new DfuServiceInitiator((lastAddr))
                                    .setDeviceName(blueName)
                                    .setKeepBond(true);
                            starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
                            starter.setZip(null, imgDir).start(FirmwareActivity.this, DfuService.class);
                            // Updates owns this timeout runnable. onDfuCompleted and
                            // unRegisterBroadcastReceiver remove it through Updates.
                            mHandler.postDelayed(mUpdates.mDialogUpdateTimeOutRunnable, TIME_OUT);
                        } else {
                            mUpdates.suotaReadImageData(imgDir);
                            mUpdates.suotaUpdateStart();
                            mHandler.postDelayed(mUpdates.mDialogUpdateTimeOutRunnable, 2 * 60 * 1000);
                        }
                    }

                } else {
                    Toast.makeText(mContext, "SDCard Exception", Toast.LENGTH_LONG)
                            .show();
                }
            } else if (action.equals("img_download_fail_action_noisefit")) {
                // A failed download resets the button through message 101 rather than touching the
                // UI from the receiver.
                Message msgBack = new Message();
                msgBack.what = DOWNLOAD_FAIL_MSG;
                mHandler.sendMessage(msgBack);
            } else if (action.equals("send_device_info_action_noisefit")) {
                // Hands the current BluetoothGatt to Updates, but only while the BLE service
                // exists.
                if (BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                    mUpdates.setBluetoothGatt(BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt);
                }
            } else if (action.equals("action_gatt_connect_failure_noisefit")) {
                LogUpdate.i("接收到连接失败的广播 action=" + action);
                // A connect failure resets the button only on the path that is neither RK nor NRF;
                // the other two report failure through their own callbacks.
                if (!GlobalVariable.isRKPlatform) {
                    boolean isNRF = GetFunctionList.isSupportFunction_Seven(1024);
                    LogUpdate.i("广播 isNRF=" + isNRF);
                    if (!isNRF) {
                        buttonStatus(6);
                    }
                }

            } else if (action.equals(android.content.Intent.ACTION_CONFIGURATION_CHANGED)) {
                // Any configuration change closes the screen.
                FirmwareActivity.this.finish();
            } else if (action.equals(GlobalVariable.BLE_UPDATE_AGAIN)) {
                // Second stage of a two-part RK update, triggered by DfuHelperCallback when
                // updateCount is 1. The calls below only make sure the adapter and config exist.
                // After 3000 ms, Updates.delayDownloadImg runs on this handler.
                LogUpdate.i("收到广播，准备开始第二次升级");
                getGattDfuAdapter();
                getDfuConfig();
                mHandler.postDelayed(mUpdates.delayDownloadImg, 3000);
            } else if (action.equals(GlobalVariable.READ_BLE_VERSION_ACTION)) {
                // Message 1 refreshes the version text and the status after the band reconnects
                // and reports its version.
                mHandler.sendEmptyMessage(1);
                LogUpdate.i("重连上并获取到蓝牙版本号");
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Bluetooth turning off during an update is reported as a failed update through
                // message 113.
                if (BluetoothAdapter.STATE_TURNING_OFF == state) {
                    mHandler.sendEmptyMessage(UPDATE_BLE_FAIL_MSG);

                }
            }

        }
    };

    /**
     * Posted when the image download fails, and handled by mHandler.
     */
    private static final int DOWNLOAD_FAIL_MSG = 101;

    /**
     * Runs six minutes after message 100 unless an outcome cancels it first. The result depends on
     * isUpdateSuccess: false shows the failure toast, resets updateCount and clears the Updates
     * settings; true shows success and resets the flag for the next run.
     */
    private Runnable mDialogRunnable = new Runnable() {
        @Override
        public void run() {
            buttonStatus(6);
            mHandler.removeCallbacks(mDialogRunnable);
            if (!isUpdateSuccess) {
                Toast.makeText(FirmwareActivity.this, StringUtil.getInstance().getStringResources(R.string.ble_fail_update), Toast.LENGTH_SHORT).show();
                GlobalVariable.updateCount = 0;
                mUpdates.clearUpdateSetting();
            } else {
                isUpdateSuccess = false;
                Toast.makeText(FirmwareActivity.this, StringUtil.getInstance().getStringResources(R.string.ble_update_successful), Toast.LENGTH_SHORT).show();
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
                LogUpdate.i("mDialogRunnable ble_update_successful");
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. This is why worker threads and update callbacks post here instead of touching views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress;
            switch (msg.what) {
                // publish_status 1 shows "new version" with button state 2, and 3 shows "newest"
                // with state 1. Other values leave the screen as it is.
                case 1:
                    updateBLEVersion();

                    int publish_status = compareBLEVersionToPromptUsers();
                    if (publish_status == 1) {
                        version_update_status.setText(StringUtil.getInstance().getStringResources(R.string.YC_Dolen_find_new_version));
                        buttonStatus(2);
                        LogUpdate.i("有新版本");
                    } else if (publish_status == 3) {
                        version_update_status.setText(StringUtil.getInstance().getStringResources(R.string.newest_version));
                        buttonStatus(1);
                        LogUpdate.i("已经是最新版本");
                    }
                    break;
                case DOWNLOAD_FAIL_MSG:        //下载失败
                    Toast.makeText(FirmwareActivity.this, R.string.download_fail, Toast.LENGTH_LONG).show();
                    buttonStatus(6);
                    if (mDialogRunnable != null) {
                        mHandler.removeCallbacks(mDialogRunnable);
                    }
                    break;
                case UPDATE_BLE_FAIL_MSG:        //升级失败
                    Toast.makeText(FirmwareActivity.this, R.string.ble_fail_update, Toast.LENGTH_LONG).show();
                    buttonStatus(6);
                    if (mDialogRunnable != null) {
                        mHandler.removeCallbacks(mDialogRunnable);
                    }
                    break;
                case 100:
                    // Message 100 locks the button in the updating state and arms mDialogRunnable,
                    // so an update that never reports back ends after TIME_OUT.
                    buttonStatus(4);
                    mHandler.postDelayed(mDialogRunnable, TIME_OUT);
                    break;
                case 102:
                    // msg.obj must be a Boolean. A false result only records the value and cancels
                    // the runnable, leaving the button in its current state.
                    LogUpdate.i("(Boolean) msg.obj=" + ((Boolean) msg.obj).booleanValue());
                    isUpdateSuccess = ((Boolean) msg.obj);
                    LogUpdate.i("BisUpdateSuccess=" + isUpdateSuccess);
                    if (mDialogRunnable != null) {
                        mHandler.removeCallbacks(mDialogRunnable);
                    }
                    if (isUpdateSuccess) {
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_update_successful), Toast.LENGTH_SHORT).show();
                        GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
                        GlobalVariable.IS_UPDATE_FIRWARE_SUCCESS = true;
                        buttonStatus(5);
                    }
                    break;
                case 103: //固件升级进度

                    // Percent already clamped to 100 by the senders. The ring and the text show
                    // the same value.
                    progress = msg.arg1;
                    LogUpdate.i("固件升级 schedule =" + progress);
                    mSportsRingView.updateProgress(progress);
                    tv_progress.setText(progress + "%");
                    break;
                case 105:
                    // Reconnects to the last saved address. The RK callbacks post this 5 s after
                    // an update ends, whether it succeeded or failed.
                    String mac = SPUtil.getInstance().getLastConnectDeviceAddress();
                    boolean connectResute = mBLEServiceOperate.connect(mac);
                    LogUpdate.i("connectResute=" + connectResute);
                    break;
                case 106:
                    // Message 106 comes from the server callback (status 200) or from
                    // TimeCount.onFinish. If the timer has expired, the timeout state wins;
                    // otherwise the comparison runs, though it does nothing unless isManual is
                    // set.
                    if (isAccessServerTimeOut) {
                        buttonStatus(3);
                    } else {
                        compareVersionThanUpdata();
                    }
                    // Same display rule as updateBLEVersion: a non-empty stored version is shown,
                    // with "_" and the patch version appended on RK.
                    String localVersionName = SPUtil.getInstance().getImgLocalVersion();
                    if (!localVersionName.equals("")) {
                        if (GlobalVariable.isRKPlatform) {
                            String pathLocalVersion = SPUtil.getInstance().getPathLocalVersion();
                            localVersionName = localVersionName + "_" + pathLocalVersion;
                        }
                        ble_version.setText(localVersionName);
                    }

                    break;
                case GET_BLE_VERSION_PROGRESS_MSG: //获取固件版本进度
                    progress = msg.arg1;
                    LogUpdate.i("获取固件版本 progress =" + progress);
                    mSportsRingView.updateProgress(progress);
                    break;
                case GET_BLE_VERSION_OK_MSG: //获取固件版本完成
                    LogUpdate.i("获取固件版本OK");
                    // Fills the ring when the server answers, even if the timer had not reached
                    // the end.
                    mSportsRingView.updateProgress(100);
                    tv_progress.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_Detected));
                    break;
                case 200:
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.server_is_busy),
                            Toast.LENGTH_SHORT).show();
                    break;
                case UPDATE_HAS_NEW_VERSION_INFO_MSG:        //有新版本更新消息
                    // Unlike message 1, these leave the version text alone and set only the status
                    // and the button.
                    version_update_status.setText(StringUtil.getInstance().getStringResources(R.string.YC_Dolen_find_new_version));
                    buttonStatus(2);
                    break;
                case UPDATE_NO_NEW_VERSION_INFO_MSG:        //没有新版本更新消息
                    version_update_status.setText(StringUtil.getInstance().getStringResources(R.string.newest_version));
                    buttonStatus(1);
                    break;
            }
        }
    };

    /**
     * Starts a check: buttonStatus(0) disables the button, the 20-second timer starts, and a
     * worker thread asks Updates for the server version status and points Updates at this handler.
     */
    private void showGetBleVersionDialog() {
        buttonStatus(0);
        //需要开启计时器 20秒
        onStartTimerTask();

        new Thread() {
            public void run() {
                mUpdates = Updates.getInstance(mContext);
                mUpdates.accessServerVersionStatus();
                mUpdates.setHandler(mHandler);
                mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
            }
        }.start();

    }

    /**
     * Maps the Updates status for the stored version to a dialog. 1 asks to confirm the general
     * update (type 13), 3 shows "newest", and 2 shows "too frequent"; other values show nothing.
     */
    private void compareBLEVersion() {
        String localVersionName = SPUtil.getInstance().getImgLocalVersion();
        int status = mUpdates.getBLEVersionStatus(localVersionName);
        LogUpdate.i("compareBLEVersion status =" + status);
        if (status == 1) {
            showNormalDialog(StringUtil.getInstance().getStringResources(R.string.ble_update_content_4), 13);
        } else if (status == 3) {
            showAlphaDismissDialog(6);
        } else if (status == 2) {
            showAlphaDismissDialog(10);
        }

    }

    /**
     * 判断本地固件版本是否需要升级
     */
    private int compareBLEVersionToPromptUsers() {
        // Returns 3, the "newest" code, when no Updates instance can be had. onResume and message
        // 1 then show "newest".
        String localVersionName = SPUtil.getInstance().getImgLocalVersion();
        if (mUpdates == null) {
            mUpdates = Updates.getInstance(mContext);
        }

        if (mUpdates != null) {
            return mUpdates.getBLEVersionStatus(localVersionName);
        }

        return 3;
    }

    private void compareBLEversionForRK() {
        // Compares the firmware version and the patch version separately, each only when both its
        // local and server strings are longer than 2 characters. It sets the three GlobalVariable
        // flags and the description, then shows the RK confirm dialog or "newest".
        String localVersionName = SPUtil.getInstance().getImgLocalVersion();
        LogUpdate.i("localVersionName=" + localVersionName + ",SERVER.bleVersionName=" + GlobalVariable.bleVersionName);

        String patchLocalVersion = SPUtil.getInstance().getPathLocalVersion();
        String patchServiceVersionCode = GlobalVariable.patchServiceVersionCode;
        // If neither pair can be compared, the user is simply told the firmware is newest.
        if ((localVersionName.length() > 2 && GlobalVariable.bleVersionName.length() > 2)
                || (patchLocalVersion.length() > 2 && patchServiceVersionCode.length() > 2)) {

            int bleHasNew = 0; //是否有版本更新
            int patchHasNew = 0;
            if (localVersionName.length() > 2 && GlobalVariable.bleVersionName.length() > 2) {
                // The text after the first "V" is compared; for example, "XV1.9" gives "1.9". With
                // no "V", indexOf returns -1, so the whole string is used.
                String blelocal = localVersionName.substring(localVersionName.indexOf("V") + 1, localVersionName.length());
                String fromServiceBle = GlobalVariable.bleVersionName.substring(GlobalVariable.bleVersionName.indexOf("V") + 1, GlobalVariable.bleVersionName.length());
                // The versions are compared number by number, so 1 means the server's is newer. For
                // example, "1.10" is newer than "1.9". Strings of 2 characters or fewer never get
                // here, so their result stays 0.
                bleHasNew = Updates.isNewer(fromServiceBle, blelocal) ? 1 : 0;
            }

            if (patchLocalVersion.length() > 2 && patchServiceVersionCode.length() > 2) {
                patchHasNew = Updates.isNewer(patchServiceVersionCode, patchLocalVersion) ? 1 : 0;
            }

            // BleAndPatchAllHasNews switches on two-stage behaviour later: progress scaling, the
            // BLE_UPDATE_AGAIN second stage, and the completion checks on updateCount.
            if (bleHasNew > 0 && patchHasNew > 0) {
                GlobalVariable.BleAndPatchAllHasNews = true;
                LogUpdate.i("比较版本这里，两个都有更新--BleAndPatchAllHasNews=" + GlobalVariable.BleAndPatchAllHasNews);
            } else {
                GlobalVariable.BleAndPatchAllHasNews = false;
            }

            if (bleHasNew > 0) {
                GlobalVariable.BleHasNews = true;
            } else {
                GlobalVariable.BleHasNews = false;
            }


            if (patchHasNew > 0) {
                GlobalVariable.PatchHasNews = true;
            } else {
                GlobalVariable.PatchHasNews = false;
            }
            LogUpdate.i("比较版本这里bleHasNew=" + bleHasNew + ",patchHasNew=" + patchHasNew);

            if (bleHasNew > 0 || patchHasNew > 0) {

                // When both are new, the firmware description comes first, followed by the patch
                // description.
                if (GlobalVariable.BleAndPatchAllHasNews) {
                    BLE_Description = mUpdates.getFirmwareDescription() + mUpdates.getPatchDescription();
                } else if (GlobalVariable.BleHasNews) {
                    BLE_Description = mUpdates.getFirmwareDescription();
                } else if (GlobalVariable.PatchHasNews) {
                    BLE_Description = mUpdates.getPatchDescription();
                }
                // The chosen text goes through Updates.updateDetailComposing before
                // buttonStatus(2) displays it.
                BLE_Description = mUpdates.updateDetailComposing(BLE_Description);
                showNormalDialog(StringUtil.getInstance().getStringResources(R.string.ble_update_content_4), 19);

            } else {
                showAlphaDismissDialog(6);
            }

        } else {
            showAlphaDismissDialog(6);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the status text when the screen returns. The button keeps whatever state
        // it had.
        int publish_status = compareBLEVersionToPromptUsers();
        if (publish_status == 1) {
            version_update_status.setText(StringUtil.getInstance().getStringResources(R.string.YC_Dolen_find_new_version));
            LogUpdate.i("有新版本");
        } else if (publish_status == 3) {
            version_update_status.setText(StringUtil.getInstance().getStringResources(R.string.newest_version));
            LogUpdate.i("已经是最新版本");
        }

    }

    /**
     * An empty stored version leaves the text unchanged. On RK, "_" and the patch version are
     * appended; for example, "XV1.9" with patch "3" shows "XV1.9_3".
     */
    private void updateBLEVersion() {
        String localVersionName = SPUtil.getInstance().getImgLocalVersion();
        if (!localVersionName.equals("")) {
            if (GlobalVariable.isRKPlatform) {
                String pathLocalVersion = SPUtil.getInstance().getPathLocalVersion();
                localVersionName = localVersionName + "_" + pathLocalVersion;
            }

            ble_version.setText(localVersionName);
        }
    }

    /**
     * RK OTA adapter. onDestroy aborts and closes it when it is set.
     */
    protected GattDfuAdapter mGattDfuAdapter;
    // placeholder: set the 8762C OTA secret key here
    protected byte[] mSecretkey8762C = new byte[32];
    private DfuConfig mDfuConfig;

    /**
     * Creates the singleton adapter once and hooks mDfuHelperCallback to it during that first
     * creation. Later calls return the same object. The BLE_UPDATE_AGAIN handler calls this for
     * the side effect of setting the field.
     */
    protected GattDfuAdapter getGattDfuAdapter() {
        LogUpdate.i("getGattDfuAdapter mGattDfuAdapter=" + mGattDfuAdapter);
        if (mGattDfuAdapter == null) {
            mGattDfuAdapter = GattDfuAdapter.getInstance(mContext);
            mGattDfuAdapter.initialize(mDfuHelperCallback);
        }
        return mGattDfuAdapter;
    }

    /**
     * Creates the config once. startOtaProcess8762C overwrites its address, file, key and mode on
     * every run, so values left from the previous stage are replaced.
     */
    protected DfuConfig getDfuConfig() {
        LogUpdate.i("getDfuConfig mDfuConfig=" + mDfuConfig);
        if (mDfuConfig == null) {
            mDfuConfig = new DfuConfig();
        }
        return mDfuConfig;
    }

    private void startOtaProcess8762C(String imgDir) {

        // Set before starting. Every completion or error branch in mDfuHelperCallback clears it,
        // except the updateCount 1 branch, which moves on to the second stage.
        GlobalVariable.IS_RK_FIRWARE_UPDATING = true;
        String lastAddr = SPUtil.getInstance().getLastConnectDeviceAddress();

        mDfuConfig.setAddress(lastAddr);
        mDfuConfig.setFilePath(imgDir);
        mDfuConfig.setSecretKey(mSecretkey8762C);
        // Version checking is turned off, so the image is sent regardless of the version on the
        // band.
        mDfuConfig.setVersionCheckEnabled(false);
        LogUpdate.i("8762C---是否静默升级=" + GlobalVariable.isRKOTASlientMode);
        // 16: 静默升级, 0: 普通升级
        if (GlobalVariable.isRKOTASlientMode) {
            mDfuConfig.setOtaWorkMode(16);
        } else {
            mDfuConfig.setOtaWorkMode(0);
        }
        LogUpdate.i("8762C---imgDir=" + imgDir + ",lastAddr =" + lastAddr + ",mGattDfuAdapter=" + mGattDfuAdapter + ",mDfuConfig=" + mDfuConfig);

        // The return code is only logged. Success or failure reaches this screen only through
        // mDfuHelperCallback.
        int ret = mGattDfuAdapter.startOtaProcedure(mDfuConfig);
        LogUpdate.i("8762C---RET=" + ret);
    }


    /**
     * Callbacks from the DfuServiceInitiator path. Most of them only log; start, progress,
     * completion and error change state here.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            LogUpdate.i("onDeviceConnecting: " + deviceAddress);
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            LogUpdate.i("onDeviceConnected: " + deviceAddress);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            LogUpdate.i("onDfuProcessStarting: " + deviceAddress);
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            LogUpdate.i("onDfuProcessStarted: " + deviceAddress);
            // Once the DFU service has started, the six-minute mDialogRunnable is cancelled. From
            // then on, the DFU callbacks and the Updates timeout decide the outcome.
            if (mDialogRunnable != null) {
                mHandler.removeCallbacks(mDialogRunnable);
            }
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            LogUpdate.i("onEnablingDfuMode: " + deviceAddress);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            LogUpdate.i("onProgressChanged: " + deviceAddress + "百分比" + percent + ",speed " + speed + ",avgSpeed " + avgSpeed + ",currentPart " + currentPart + ",partTotal " + partsTotal);
            Message msg = new Message();
            msg.what = 103;
            // The percent is clamped to 100 before it reaches message 103.
            msg.arg1 = percent > 100 ? 100 : percent;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            LogUpdate.i("onFirmwareValidating: " + deviceAddress);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            LogUpdate.i("onDeviceDisconnecting: " + deviceAddress);
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            LogUpdate.i("onDeviceDisconnected: " + deviceAddress);
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // Deletes the downloaded image, marks the firmware current and the update done,
            // removes the Updates timeout, and locks the button in the finished state.
            boolean isDelete = mUpdates.deleteFile();
            Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_update_successful), Toast.LENGTH_SHORT).show();
            GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
            GlobalVariable.IS_UPDATE_FIRWARE_SUCCESS = true;
            try {
                mUpdates.removeCallbacksDialogUpdateTimeOutRunnable();
            } catch (Exception ex) {

            }
            LogUpdate.i("onDfuCompleted: " + deviceAddress + "，升级完成！！！deleteFile=" + isDelete);
            buttonStatus(5);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            LogUpdate.i("onDfuAborted: " + deviceAddress);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // The button goes to state 6, offering a retry, and the ring resets to 0. updateCount
            // is reset.
            buttonStatus(6);
            if (mDialogRunnable != null) {
                mHandler.removeCallbacks(mDialogRunnable);
            }
            Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_fail_update), Toast.LENGTH_LONG).show();
            GlobalVariable.updateCount = 0;
            // mUpdates.deleteFile() is called inside this log string, so removing or changing this
            // log line also stops the downloaded image from being deleted.
            LogUpdate.i("onError: " + deviceAddress + ",error=" + error + ",errorType=" + errorType + ",message=" + message + ",deleteFile=" + mUpdates.deleteFile());
        }
    };

    /**
     * Callbacks from the RK GattDfuAdapter, attached in getGattDfuAdapter. Progress arrives as
     * message 103, and completion either ends the update or starts the second stage.
     */
    private final DfuAdapter.DfuHelperCallback mDfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            LogUpdate.i("8762C---onStateChanged--state=" + state);
        }

        @Override
        public void onTargetInfoChanged(OtaDeviceInfo otaDeviceInfo) {
            super.onTargetInfoChanged(otaDeviceInfo);
            LogUpdate.i("8762C---onTargetInfoChanged--otaDeviceInfo=" + otaDeviceInfo);
        }

        @Override
        public void onError(int type, int code) {
            super.onError(type, code);

            LogUpdate.i("8762C---onError--type=" + type + ",code=" + code + ",RKUpdateProgressIs100=" + RKUpdateProgressIs100);
            // RKUpdateProgressIs100 means progress had reached 100. An error reported after that
            // point is handled as a completed update, with the same branches as state 258 in
            // onProcessStateChanged.
            if (RKUpdateProgressIs100) {
                RKUpdateProgressIs100 = false;
                boolean isDelete = mUpdates.deleteFile();
                LogUpdate.e("onSucess: deleteFile=" + isDelete);
                if (GlobalVariable.BleAndPatchAllHasNews) {
                    // In a two-stage update, updateCount 2 ends the whole update. Updates count 1
                    // broadcasts BLE_UPDATE_AGAIN to start the patch stage, and any other value
                    // does nothing after deleting the file.
                    if (GlobalVariable.updateCount == 2) {
                        GlobalVariable.IS_RK_FIRWARE_UPDATING = false;
                        // The RK branches reconnect through message 105 after 5 s, whether the
                        // update succeeded or failed.
                        mHandler.sendEmptyMessageDelayed(105, 5 * 1000);

                        if (mDialogRunnable != null) {
                            mHandler.removeCallbacks(mDialogRunnable);
                        }
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_update_successful), Toast.LENGTH_LONG).show();
                        GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
                        GlobalVariable.updateCount = 0;
                        GlobalVariable.BleAndPatchAllHasNews = false;
                        buttonStatus(5);
                    } else if (GlobalVariable.updateCount == 1) {
                        LogUpdate.i("进行第二次的path升级BleAndPatchAllHasNews=" + GlobalVariable.BleAndPatchAllHasNews + ",updateCount=" + GlobalVariable.updateCount);
                        Intent intentB = new Intent(GlobalVariable.BLE_UPDATE_AGAIN);
                        sendBroadcast(intentB);
                    }
                } else {
                    GlobalVariable.IS_RK_FIRWARE_UPDATING = false;
                    mHandler.sendEmptyMessageDelayed(105, 5 * 1000);

                    if (mDialogRunnable != null) {
                        mHandler.removeCallbacks(mDialogRunnable);
                    }
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_update_successful), Toast.LENGTH_LONG).show();
                    GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;

                    GlobalVariable.BleAndPatchAllHasNews = false;
                    buttonStatus(5);
                }
            } else {
                // An error before 100% is a failure. It resets the two-stage state and the
                // updating flag, deletes the image and still schedules the reconnect.
                buttonStatus(6);
                if (mDialogRunnable != null) {
                    mHandler.removeCallbacks(mDialogRunnable);
                }
                Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_fail_update), Toast.LENGTH_LONG).show();
                GlobalVariable.updateCount = 0;
                GlobalVariable.BleAndPatchAllHasNews = false;
                GlobalVariable.IS_RK_FIRWARE_UPDATING = false;
                boolean isDelete = mUpdates.deleteFile();
                LogUpdate.e("onError: deleteFile=" + isDelete);
                mHandler.sendEmptyMessageDelayed(105, 5 * 1000);
            }

        }

        @Override
        public void onProcessStateChanged(int processState, Throughput throughput) {
            super.onProcessStateChanged(processState, throughput);
            LogUpdate.i("8762C---onProcessStateChanged--state=" + processState + ",cothroughputde=" + throughput);
            // 258: 升级完成
            if (processState == 258) {
                boolean isDelete = mUpdates.deleteFile();
                LogUpdate.e("onSucess: deleteFile=" + isDelete);
                if (GlobalVariable.BleAndPatchAllHasNews) {
                    if (GlobalVariable.updateCount == 2) {
                        GlobalVariable.IS_RK_FIRWARE_UPDATING = false;
                        mHandler.sendEmptyMessageDelayed(105, 5 * 1000);

                        if (mDialogRunnable != null) {
                            mHandler.removeCallbacks(mDialogRunnable);
                        }
                        Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_update_successful), Toast.LENGTH_LONG).show();
                        GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
                        GlobalVariable.updateCount = 0;
                        GlobalVariable.BleAndPatchAllHasNews = false;
                        buttonStatus(5);
                    } else if (GlobalVariable.updateCount == 1) {
                        LogUpdate.i("进行第二次的path升级BleAndPatchAllHasNews=" + GlobalVariable.BleAndPatchAllHasNews + ",updateCount=" + GlobalVariable.updateCount);
                        Intent intentB = new Intent(GlobalVariable.BLE_UPDATE_AGAIN);
                        sendBroadcast(intentB);
                    }
                } else {
                    GlobalVariable.IS_RK_FIRWARE_UPDATING = false;
                    mHandler.sendEmptyMessageDelayed(105, 5 * 1000);

                    if (mDialogRunnable != null) {
                        mHandler.removeCallbacks(mDialogRunnable);
                    }
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_update_successful), Toast.LENGTH_LONG).show();
                    GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;

                    GlobalVariable.BleAndPatchAllHasNews = false;
                    buttonStatus(5);
                }
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo dfuProgressInfo) {
            super.onProgressChanged(dfuProgressInfo);
            int progress = dfuProgressInfo.getProgress();
            LogUpdate.i("8762C---onProgressChanged--dfuProgressInfo=" + dfuProgressInfo + ",progress=" + progress);
            // A two-stage update maps stage 1 onto 0–50 and stage 2 onto 50–100. For example, 60%
            // in stage 2 becomes 60 / 2 + 50 = 80. Any other updateCount shows 0.
            if (GlobalVariable.BleAndPatchAllHasNews) {
                if (GlobalVariable.updateCount == 1) {
                    progress = progress / 2;
                } else if (GlobalVariable.updateCount == 2) {
                    progress = progress / 2;
                    progress = progress + 50;
                } else {
                    progress = 0;
                }
            }


            Message msg = new Message();
            msg.what = 103;
            if (progress > 100) {
                progress = 100;
            }

            // Only a displayed 100 sets the flag. In stage 1 a raw 100 becomes 50, so the flag is
            // never set there.
            if (progress == 100) {
                RKUpdateProgressIs100 = true;
            }
            msg.arg1 = progress;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Set when RK progress reaches 100, and read and cleared by DfuHelperCallback.onError.
     */
    private boolean RKUpdateProgressIs100 = false;
    /**
     * Written by message 102 and read by mDialogRunnable, which resets it after reporting success.
     */
    private boolean isUpdateSuccess = false;

    /**
     * Drives the ring while the server is being asked. onStartTimerTask builds it with 20000 ms in
     * total and a 200 ms interval, so each tick moves the ring about one step.
     */
    private class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总时间   毫秒
         * @param countDownInterval 每次跳动时间 ，回调kernel(progress) 时间
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {            //计时过程显示
            // Ticks stop updating once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            int progress;
            // 20秒 100格 走1格
            int forInt = (int) millisUntilFinished;
            // Remaining milliseconds are divided by 200 to get the steps left. For example, 15000
            // ms left gives 75 and a progress of 25; 200 ms left gives 99.
            forInt = forInt / 200;
            if (forInt < 0) {
                forInt = 0;
            }
            progress = 100 - forInt;
            Message msg = new Message();
            msg.what = GET_BLE_VERSION_PROGRESS_MSG;
            msg.arg1 = progress > 100 ? 100 : progress;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            // Expiry sets the timeout flag before posting 106, so the handler shows the timeout
            // state instead of comparing. onStopTimerTask cancels the timer when the server
            // answers first, so this does not run then.
            isAccessServerTimeOut = true;
            LogUpdate.i("20秒钟过去，已超时");
            if (isAccessServerTimeOut) {
                mHandler.sendEmptyMessage(106);
            }
            if (mTimeCount != null) {
                mTimeCount.cancel();
            }

        }
    }

    private Object object;

    /**
     * 比较并更新相应的升级界面
     */
    private void compareVersionThanUpdata() {

        // Does nothing unless isManual is set. RK compares both the firmware and the patch; other
        // platforms use the Updates status of the stored version.
        if (isManual) {
            if (GlobalVariable.isRKPlatform) {
                compareBLEversionForRK();
            } else {
                compareBLEVersion();
            }
            isManual = false;
        }

    }

    /**
     * Sets the button and progress text for one state: 0 checking, 1 newest, 2 new version, 3
     * check timed out, 4 updating, 5 finished, 6 failed or retry. States 0, 4 and 5 disable the
     * button. onClick and doFinish compare the button label, so changing a label string changes
     * their behaviour.
     */
    private void buttonStatus(int status) {
        LogUpdate.i("buttonStatus " + status);
        switch (status) {
            case 0://比较版本之中
                tv_progress.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_checking));
                ble_update_button.setBackgroundResource(R.drawable.fillet_button_gray_color_selector);
                ble_update_button.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_button_1));
                ble_update_button.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                ble_update_button.setClickable(false);
                // The description area is hidden while checking and is shown again only by state
                // 2.
                ll_ble_update_content.setVisibility(View.GONE);
                break;
            case 1://最新版本
                tv_progress.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_Detected));
                ble_update_button.setBackgroundResource(R.drawable.fillet_button_theme_color_selector);
                ble_update_button.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_button_1));
                ble_update_button.setTextColor(mContext.getResources().getColor(R.color.white));
                ble_update_button.setClickable(true);
                break;
            case 2://有新版本
                tv_progress.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_Detected));
                ble_update_button.setBackgroundResource(R.drawable.fillet_button_theme_color_selector);
                ble_update_button.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_button_2));
                ble_update_button.setTextColor(mContext.getResources().getColor(R.color.white));
                ble_update_button.setClickable(true);
                ll_ble_update_content.setVisibility(View.VISIBLE);
                String content;
                if (GlobalVariable.isRKPlatform) {
                    content = BLE_Description;
                } else {
                    // Outside RK, the description comes straight from Updates. On RK it is the
                    // text built by compareBLEversionForRK.
                    content = mUpdates.getFirmwareDescription();
                }
                ble_update_content.setText(content);
                break;
            case 3://检测超时
                tv_progress.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_Detection_timeout));
                ble_update_button.setBackgroundResource(R.drawable.fillet_button_theme_color_selector);
                ble_update_button.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_button_1));
                ble_update_button.setTextColor(mContext.getResources().getColor(R.color.white));
                ble_update_button.setClickable(true);
                break;
            case 4:
                tv_progress.setText(StringUtil.getInstance().getStringResources(R.string.prepare_data));
                ble_update_button.setBackgroundResource(R.drawable.fillet_button_gray_color_selector);
                ble_update_button.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_button_3));
                ble_update_button.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                ble_update_button.setClickable(false);
                break;
            case 5:
                tv_progress.setText("100%");
                ble_update_button.setBackgroundResource(R.drawable.fillet_button_gray_color_selector);
                ble_update_button.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_button_4));
                ble_update_button.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                ble_update_button.setClickable(false);
                break;
            case 6:
                tv_progress.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_Detected));
                ble_update_button.setBackgroundResource(R.drawable.fillet_button_theme_color_selector);
                ble_update_button.setText(StringUtil.getInstance().getStringResources(R.string.ble_update_button_5));
                ble_update_button.setTextColor(mContext.getResources().getColor(R.color.white));
                ble_update_button.setClickable(true);
                // Besides re-enabling the button, a failure also resets the ring to empty.
                mSportsRingView.updateProgress(0);
                break;
        }
    }

    /**
     * Cleared by onStartTimerTask and set by TimeCount.onFinish. Message 106 reads it to choose
     * between the timeout state and the comparison.
     */
    private boolean isAccessServerTimeOut = false;


    @Override
    public void onBackPressed() {
        // Back goes through the same guard as the back arrow.
        doFinish();
    }

    private void doFinish() {
        // The label ble_update_button_3 appears only in state 4, while an update runs. Leaving is
        // then refused with a toast, unless the progress text still reads prepare_data and the
        // band is disconnected.
        if (ble_update_button.getText().toString().equals(StringUtil.getInstance().getStringResources(R.string.ble_update_button_3))) {

            if (tv_progress.getText().toString().equals(StringUtil.getInstance().getStringResources(R.string.prepare_data)) &&
                    !SPUtil.getInstance().getBleConnectStatus()) {
                FirmwareActivity.this.finish();
            } else {
                Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.ble_update_content_5), Toast.LENGTH_SHORT).show();
            }
        } else {
            FirmwareActivity.this.finish();
        }
    }

    private void onStartTimerTask() {
        LogUpdate.i("启动定时器");
        isAccessServerTimeOut = false;
        // 20000 ms total with 200 ms ticks gives 100 ticks for the 100 ring steps, which matches
        // the arithmetic in onTick.
        mTimeCount = new TimeCount(20000, 200);
        mTimeCount.start();//启动定时器
    }

    private void onStopTimerTask() {
        LogUpdate.i("退出定时器");
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Any server callback ends the timer and fills the ring. Status 200 posts 106 to compare, and
     * because the timer has been cancelled the timeout flag is still false. Status 201 does
     * nothing more.
     */
    private OnServerCallbackListener serverCallbackListener = new OnServerCallbackListener() {
        @Override
        public void OnServerCallback(int status, String message) {
            onStopTimerTask();
            mHandler.sendEmptyMessage(GET_BLE_VERSION_OK_MSG);
            LogUpdate.i("我的设备 收到服务器请求成功回调--status" + status);
            switch (status) {
                case 201:
                    break;
                case 200:
                    mHandler.sendEmptyMessage(106);
                    break;
            }
        }

        @Override
        public void OnUpdateCallBack(boolean apkHasNewVersion, boolean bleHasNewVersion, boolean patchHasNewVersion) {
            // Mirrors the app and firmware results into GlobalVariable. The firmware result also
            // updates this screen through message 109 or 110.
            LogUpdate.i("我的设备 收到回调 apkHasNewVersion=" + apkHasNewVersion + ",bleHasNewVersion=" + bleHasNewVersion);
            if (apkHasNewVersion) {
                GlobalVariable.IS_APK_HAS_NEW_VERSION = true;
            } else {
                GlobalVariable.IS_APK_HAS_NEW_VERSION = false;
            }
            if (bleHasNewVersion) {
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = true;
                mHandler.sendEmptyMessage(UPDATE_HAS_NEW_VERSION_INFO_MSG);
            } else {
                GlobalVariable.IS_BLE_HAS_NEW_VERSION = false;
                mHandler.sendEmptyMessage(UPDATE_NO_NEW_VERSION_INFO_MSG);
            }
        }
    };
}

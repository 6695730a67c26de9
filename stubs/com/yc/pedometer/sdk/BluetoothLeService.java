package com.yc.pedometer.sdk;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.yc.pedometer.bodyfat.adapter.BodyTestStatusListener;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.listener.OnContactsListener;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.oxygen.OxygenRealListener;
import com.yc.pedometer.temperature.TemperatureInfo;
import com.yc.pedometer.temperature.TemperatureListener;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the band SDK's BLE service (the vendor's library can't be had): the Android Service
 * that BLEServiceOperate binds. It holds the GATT link over Android's own Bluetooth classes (the
 * adapter, the public mBluetoothGatt); at the far end is the InMemoryBand in range with the address
 * asked for, which brings the link up or lets it fail through the same BluetoothGattCallback a
 * band would drive, on the main looper. Connecting sets what the app reads (CONNECTION_STATUS,
 * SPUtil's connect status, last address and device type, isRKPlatform), sends the connect or
 * failure broadcast and starts the connect commands of SyncParameterUtils.
 */
public class BluetoothLeService extends Service {
    public static boolean hasPassWordCharacteristic = false;
    public BluetoothGatt mBluetoothGatt;

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The band at the other end of the link, while connected. */
    InMemoryBand mBand;
    private Activity mActivity;
    private int mWriteStatus = -1;
    boolean isOnlySyncBleTime = false;
    private TemperatureListener mTemperatureListener;
    private OxygenRealListener mOxygenListener;
    private BodyTestStatusListener mBodyTestStatusListener;
    OnContactsListener mContactsListener;

    public class LocalBinder extends Binder {
        BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final PhoneMessagePush mPhoneMessagePush = new PhoneMessagePush();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mPhoneMessagePush, PhoneMessagePush.filter());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mPhoneMessagePush);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Connects to the band with that address; where tells the log who asked. */
    public boolean connect(String address, int where) {
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        LogConnect.i("connect address =" + address + ",where =" + where);
        if (adapter == null || address == null) {
            return false;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        GlobalVariable.CONNECTION_STATUS = 1;
        final BluetoothGatt gatt = adapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        mBluetoothGatt = gatt;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InMemoryBand band = InMemoryBand.inRange(address);
                if (band != null) {
                    mBand = band;
                    band.link = BluetoothLeService.this;
                    mGattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                } else {
                    // No band answers at that address: the stack's connection timeout status.
                    mGattCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
                }
            }
        });
        return true;
    }

    /** Drops the link; the band's side then reports it down. */
    void disconnect() {
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || mBand == null) {
            return;
        }
        gatt.disconnect();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mGattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogConnect.i("onConnectionStateChange status =" + status + ",newState =" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                GlobalVariable.CONNECTION_STATUS = 2;
                SPUtil.getInstance().setBleConnectStatus(true);
                SPUtil.getInstance().setLastConnectDeviceAddress(gatt.getDevice().getAddress());
                SPUtil.getInstance().setDeviceType(mBand.deviceType);
                GlobalVariable.isRKPlatform = mBand.rkPlatform;
                hasPassWordCharacteristic = mBand.password != null;
                WriteCommandToBLE.getInstance(BluetoothLeService.this).onResult(true, 20);
                if (hasPassWordCharacteristic) {
                    // The band asks for its password first: the keypad sends it (sendSecretKey).
                    Intent intent = new Intent().setClassName(BluetoothLeService.this, "com.yc.pedometer.PassWordActivity_KeyBorad");
                    if (mActivity != null) {
                        mActivity.startActivity(intent);
                    } else {
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    onVerified();
                }
                return;
            }
            boolean wasConnected = GlobalVariable.CONNECTION_STATUS == 2;
            GlobalVariable.CONNECTION_STATUS = 0;
            SPUtil.getInstance().setBleConnectStatus(false);
            if (mBand != null && gatt == mBluetoothGatt) {
                mBand.link = null;
                mBand = null;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.close();
                if (gatt == mBluetoothGatt) {
                    mBluetoothGatt = null;
                }
            }
            if (wasConnected) {
                WriteCommandToBLE.getInstance(BluetoothLeService.this).onResult(true, 19);
            }
            sendBroadcast(new Intent("action_gatt_connect_failure_noisefit"));
        }
    };

    /** The band let the app in: the connect broadcast, then the connect commands. */
    void onVerified() {
        sendBroadcast(new Intent("action_gatt_connect_noisefit"));
        mWriteStatus = 0;
        SyncParameterUtils.getInstance(this).connectCommandIndex();
        SyncParameterUtils.getInstance(this).writeNextCommand();
    }

    /** The activity the band's pages (the password keypad) are opened from. */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return mBluetoothGatt != null && mBluetoothGatt.readCharacteristic(characteristic);
    }

    /** 0 while the connect commands are written, -1 once the band is idle. */
    public void setWriteStatus(int writeStatus) {
        LogConnect.i("setWriteStatus =" + writeStatus);
        mWriteStatus = writeStatus;
    }

    /** The next time sync only sets the time: the band is not asked for its step status after it. */
    public void setIsOnlySyncBleTime(boolean onlySyncBleTime) {
        isOnlySyncBleTime = onlySyncBleTime;
    }

    /** Asks the maker's server for the newest app and firmware off the main thread; Updates tells its listeners. */
    public void initAccessServerVersionStatusOnBackGround() {
        LogConnect.i("initAccessServerVersionStatusOnBackGround writeStatus =" + mWriteStatus);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Updates.getInstance(BluetoothLeService.this).accessServerVersionStatus();
            }
        }, "VersionCheck").start();
    }

    public void setICallback(ICallback callback) {
        WriteCommandToBLE.getInstance(this).setICallback(callback);
    }

    public void setTemperatureListenerH(TemperatureListener listener) {
        mTemperatureListener = listener;
    }

    public void setOxygenListenerH(OxygenRealListener listener) {
        mOxygenListener = listener;
    }

    public void setBodyTestStatusListener(BodyTestStatusListener listener) {
        mBodyTestStatusListener = listener;
    }

    public void setOnContactSelectListener(OnContactsListener listener) {
        mContactsListener = listener;
    }

    /** Closes the GATT without waiting for the band. */
    public void resetBluetoothGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mBand != null) {
            mBand.link = null;
            mBand = null;
        }
        GlobalVariable.CONNECTION_STATUS = 0;
    }

    /** The temperatures go to their table (the sync's answer tells the app). */
    void onTemperature(InMemoryBand band) {
        for (Map.Entry<String, TreeMap<Integer, Float>> day : band.temperatures.entrySet()) {
            for (Map.Entry<Integer, Float> temperature : day.getValue().entrySet()) {
                UTESQLOperate.getInstance(this).saveTemperatureInfo(day.getKey(), temperature.getKey(), temperature.getValue());
            }
        }
    }

    /** The SpO2 readings go to their table (the sync's answer tells the app). */
    void onOxygen(InMemoryBand band) {
        for (Map.Entry<String, TreeMap<Integer, Integer>> day : band.oxygens.entrySet()) {
            for (Map.Entry<Integer, Integer> oxygen : day.getValue().entrySet()) {
                UTESQLOperate.getInstance(this).saveOxygenInfo(day.getKey(), oxygen.getKey(), oxygen.getValue());
            }
        }
    }

    /** A temperature the band sampled just now, at a second of today. */
    void onLiveTemperature(int second, float celsius) {
        if (mTemperatureListener != null) {
            mTemperatureListener.onSamplingResult(new TemperatureInfo(CalendarUtil.getCalendar(), second, celsius));
        }
    }

    /** An SpO2 value the band measured just now (type 3, a real-time value), at a minute of today. */
    void onLiveOxygen(int minute, int value) {
        if (mOxygenListener != null) {
            String today = CalendarUtil.getCalendar();
            mOxygenListener.onTestResult(3, new OxygenInfo(today,
                    today + String.format(Locale.US, "%02d%02d", minute / 60, minute % 60), minute, value));
        }
    }

    void onBodyTestStatus(boolean result, int status, String errorMsg) {
        if (mBodyTestStatusListener != null) {
            mBodyTestStatusListener.OnBodyTestStatusChange(result, status, errorMsg);
        }
    }
}

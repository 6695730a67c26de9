package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

/**
 * Stand-in for the band SDK's entry point (the vendor's library can't be had): it binds
 * BluetoothLeService, hands it out once bound, and connects or disconnects through it. The
 * adapter is Android's own.
 */
public class BLEServiceOperate {
    private static BLEServiceOperate instance;
    private final Context mContext;
    private BluetoothLeService mBluetoothLeService;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof BluetoothLeService.LocalBinder) {
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothLeService = null;
        }
    };

    private BLEServiceOperate(Context context) {
        mContext = context;
        context.bindService(new Intent(context, BluetoothLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /** One for the application (a new one when the application is another, as in tests). */
    public static BLEServiceOperate getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new BLEServiceOperate(context.getApplicationContext());
        }
        return instance;
    }

    /** The service, or null until it is bound. */
    public BluetoothLeService getBleService() {
        return mBluetoothLeService;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public boolean isSupportBle4_0() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && getBluetoothAdapter() != null;
    }

    public boolean connect(String address) {
        return mBluetoothLeService != null && mBluetoothLeService.connect(address, 0);
    }

    public void disConnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    public void unBindService() {
        mContext.unbindService(mServiceConnection);
        mBluetoothLeService = null;
    }
}

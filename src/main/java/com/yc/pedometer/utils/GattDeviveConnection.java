package com.yc.pedometer.utils;

import android.content.Context;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;

/**
 * Whether the band is really linked: the service holds a GATT and the link is up. SPUtil's connect
 * status outlives the process; this does not, so the two disagree after a restart.
 */
public class GattDeviveConnection {

    public static boolean isConnect(Context context) {
        BluetoothLeService service = BLEServiceOperate.getInstance(context).getBleService();
        return service != null && service.mBluetoothGatt != null && GlobalVariable.CONNECTION_STATUS == 2;
    }
}

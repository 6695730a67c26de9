package com.yc.pedometer.update;

import android.app.Activity;

import com.yc.pedometer.FirmwareActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service the firmware screen starts for nRF bands; its notification opens the
 * firmware screen.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return FirmwareActivity.class;
    }
}

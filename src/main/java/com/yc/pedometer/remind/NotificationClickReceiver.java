/*
 * Turns every received broadcast into a new action_notificaiton_notice_noisefit broadcast,
 * ignoring the incoming intent's contents.
 */
package com.yc.pedometer.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("action_notificaiton_notice_noisefit"));
    }
}

package com.yc.pedometer.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.yc.pedometer.utils.SPUtil;

/**
 * Stand-in for the part of the band SDK's BLE service that pushes the phone's messages and calls
 * to the band (the vendor's library can't be had); BluetoothLeService registers it while it runs.
 * The app's notification listener and accessibility service store each text in SPUtil and only
 * signal it (qq_sms_action, wechat_sms_action, other_sms_action, all_app_sms_action with the
 * app's type); a ringing call comes from the phone's own broadcast and is pushed while the call
 * reminder is on, after the delay it sets; an SMS while the SMS reminder is on.
 */
class PhoneMessagePush extends BroadcastReceiver {
    /** The band's message types, as the app numbers apps (1 QQ, 2 WeChat, 4 other, 7 WhatsApp ...); 3 is an SMS. */
    static final int TYPE_QQ = 1, TYPE_WECHAT = 2, TYPE_SMS = 3, TYPE_OTHER = 4;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingCall;

    static IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("qq_sms_action_noisefit");
        filter.addAction("wechat_sms_action_noisefit");
        filter.addAction("other_sms_action_noisefit");
        filter.addAction("all_app_sms_action_noisefit");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WriteCommandToBLE writer = WriteCommandToBLE.getInstance(context);
        SPUtil sp = SPUtil.getInstance();
        String action = intent.getAction();
        if ("qq_sms_action_noisefit".equals(action)) {
            writer.sendTextToBle(TYPE_QQ, sp.getQqContent());
        } else if ("wechat_sms_action_noisefit".equals(action)) {
            writer.sendTextToBle(TYPE_WECHAT, sp.getWechatContent());
        } else if ("other_sms_action_noisefit".equals(action)) {
            writer.sendTextToBle(TYPE_OTHER, sp.getOtherAppContent());
        } else if ("all_app_sms_action_noisefit".equals(action)) {
            writer.sendTextToBle(intent.getIntExtra("all_app_sms_type_key", TYPE_OTHER), sp.getOtherAppContent());
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            onPhoneState(writer, intent);
        } else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action) && sp.getSmsRemindSwitch()) {
            StringBuilder text = new StringBuilder();
            String from = "";
            for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                from = message.getOriginatingAddress();
                text.append(message.getMessageBody());
            }
            writer.sendTextToBle(TYPE_SMS, from + ":" + text);
        }
    }

    /** A ringing call is pushed after the reminder's delay, unless it stops ringing first. */
    private void onPhoneState(final WriteCommandToBLE writer, Intent intent) {
        if (mPendingCall != null) {
            mHandler.removeCallbacks(mPendingCall);
            mPendingCall = null;
        }
        SPUtil sp = SPUtil.getInstance();
        if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                || !sp.getCallRemindSwitch()) {
            return;
        }
        final String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        mPendingCall = new Runnable() {
            @Override
            public void run() {
                mPendingCall = null;
                writer.sendIncomingCall(number);
            }
        };
        mHandler.postDelayed(mPendingCall, sp.getCallDelayRemindSwitch() ? sp.getCallDelayRemindTime() * 1000L : 0);
    }
}

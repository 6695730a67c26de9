/*
 * Ends the ringing or ongoing call through the system TelecomManager. A single shared instance
 * holds the application context and is created on the first getInstance call.
 */
package com.yc.pedometer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

import com.yc.pedometer.log.LogHome;

/** Ends the ringing or ongoing call (the band's "reject call" key). */
public class EndCallUtil {
    private static EndCallUtil instance;
    private final Context mContext;

    private EndCallUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static EndCallUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EndCallUtil(context);
        }
        return instance;
    }

    /** Needs the ANSWER_PHONE_CALLS permission; without it nothing happens. */
    @SuppressLint("MissingPermission")
    public void endCall() {
        TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        // TelecomManager.endCall exists only from Android P (API 28), so on older systems this
        // method does nothing.
        if (telecomManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                telecomManager.endCall();
            } catch (SecurityException e) {
                // A missing permission throws SecurityException, which is only logged, so the
                // caller gets no sign that the call went on.
                LogHome.i("endCall " + e);
            }
        }
    }
}

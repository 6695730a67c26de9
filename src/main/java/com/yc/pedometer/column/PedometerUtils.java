package com.yc.pedometer.column;

import android.content.Context;

/**
 * Small checks on values typed or read on the phone.
 */
public class PedometerUtils {
    private static PedometerUtils instance;
    private final Context mContext;

    private PedometerUtils(Context context) {
        mContext = context;
    }

    public static PedometerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PedometerUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** Only digits, at least one (a phone number without its "+"). */
    public boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }
}

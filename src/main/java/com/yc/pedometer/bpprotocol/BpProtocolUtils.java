package com.yc.pedometer.bpprotocol;

import java.util.Locale;

/**
 * Helpers of the blood pressure device screens.
 */
public class BpProtocolUtils {
    private static BpProtocolUtils instance;

    public static BpProtocolUtils getInstance() {
        if (instance == null) {
            instance = new BpProtocolUtils();
        }
        return instance;
    }

    /** A time of day as "HH:mm", for example 7 and 5 give "07:05". */
    public String timeStringFormat(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}

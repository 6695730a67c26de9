package com.realsil.sdk.dfu;

import android.content.Context;

/** Stand-in for the Realtek firmware-update SDK's set-up call: the vendor SDK can't be had. */
public class RtkDfu {
    public static void initialize(Context appContext) {
    }
}

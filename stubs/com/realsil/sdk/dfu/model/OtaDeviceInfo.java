package com.realsil.sdk.dfu.model;

/** Stand-in for the Realtek firmware-update SDK's band description (the vendor SDK can't be had). */
public class OtaDeviceInfo {
}

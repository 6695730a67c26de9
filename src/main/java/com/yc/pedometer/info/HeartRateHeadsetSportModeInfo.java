package com.yc.pedometer.info;

/**
 * What a heart rate headset reports of its sport mode; the app only receives it.
 */
public class HeartRateHeadsetSportModeInfo {
}

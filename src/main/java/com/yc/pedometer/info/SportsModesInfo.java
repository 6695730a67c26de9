package com.yc.pedometer.info;

/**
 * What the band reports of a multi-sport mode; the app only receives it.
 */
public class SportsModesInfo {
}

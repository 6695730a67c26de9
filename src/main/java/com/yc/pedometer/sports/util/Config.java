package com.yc.pedometer.sports.util;

/**
 * States of the sport page's device chip.
 */
public class Config {
    public enum DevStatus {
        Linked, UnBind, UnConnected
    }

    public enum DevType {
        Band, HeadSet
    }
}

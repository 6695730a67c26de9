package com.yc.pedometer.utils;

/**
 * The connected band's firmware version name (as the band reported it on connect, e.g.
 * "RM07V1.0"), which the uploads send as the band's product name.
 */
public class BLEVersionUtils {
    private static BLEVersionUtils instance;

    public static BLEVersionUtils getInstance() {
        if (instance == null) {
            instance = new BLEVersionUtils();
        }
        return instance;
    }

    public String getBleVersionName() {
        return SPUtil.getInstance().getImgLocalVersion();
    }
}

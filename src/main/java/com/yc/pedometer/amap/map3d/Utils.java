package com.yc.pedometer.amap.map3d;

/**
 * Map helpers.
 */
public class Utils {
    /**
     * True when the point lies outside the rectangle that holds mainland China.
     */
    public static boolean outOfChina(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347) {
            return true;
        }
        return lat < 0.8293 || lat > 55.8271;
    }
}

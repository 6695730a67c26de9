package com.yc.pedometer.column;

/**
 * Body composition rules: where a measured body fat or water share stands against the healthy
 * range for the gender.
 */
public class BodyUtil {
    /** The user's height, weight or the like changed: the band must be told (step length and weight). */
    public static boolean isBodyInfoChange = false;

    public static final int STATUS_LOW = 1;
    public static final int STATUS_NORMAL = 2;
    public static final int STATUS_HIGH = 3;
    public static final int STATUS_VERY_HIGH = 4;

    private static BodyUtil instance;

    public static BodyUtil getInstance() {
        if (instance == null) {
            instance = new BodyUtil();
        }
        return instance;
    }

    /**
     * @param type 0 body fat, 1 body water
     * @return STATUS_LOW, STATUS_NORMAL, STATUS_HIGH or (body fat only) STATUS_VERY_HIGH
     */
    public int bodyTypePaddingStatus(int type, BodyInfo info) {
        boolean male = info.isBodyGender();
        if (type == 0) {
            float fat = info.getBodyFat();
            float low = male ? 10 : 20, high = male ? 20 : 30, veryHigh = male ? 25 : 35;
            if (fat < low) {
                return STATUS_LOW;
            } else if (fat <= high) {
                return STATUS_NORMAL;
            }
            return fat <= veryHigh ? STATUS_HIGH : STATUS_VERY_HIGH;
        }
        float water = info.getBodyWater();
        float low = male ? 55 : 45, high = male ? 65 : 60;
        if (water < low) {
            return STATUS_LOW;
        }
        return water <= high ? STATUS_NORMAL : STATUS_HIGH;
    }
}

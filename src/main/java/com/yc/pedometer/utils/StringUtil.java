package com.yc.pedometer.utils;

import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;

/** Reads the app's string resources from anywhere, through the application context. */
public class StringUtil {
    private static StringUtil instance;

    public static StringUtil getInstance() {
        if (instance == null) {
            instance = new StringUtil();
        }
        return instance;
    }

    public String getStringResources(int resId) {
        return MyApplication.getContext().getResources().getString(resId);
    }

    public String[] getStringArray(int arrayRes) {
        return MyApplication.getContext().getResources().getStringArray(arrayRes);
    }

    /** A whole percentage for showing, e.g. 65 -> "65%". */
    public String getStringResourcesPercent(int value) {
        return value + "%";
    }

    /** The sports' names, indexed by sport type (0 running ... 24 free training). */
    public String[] getSportTypeArray() {
        return getStringArray(R.array.sport_type_array);
    }

    /** A percentage given as text for showing, e.g. "20.5" -> "20.5%". */
    public String getStringResourcesPercent(String value) {
        return value + "%";
    }
}

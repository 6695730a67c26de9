package com.yc.pedometer.ecg;

import android.text.TextUtils;

import java.util.ArrayList;

/** ECG helpers. */
public class EcgUtil {
    private static EcgUtil instance;

    public static EcgUtil getInstance() {
        if (instance == null) {
            instance = new EcgUtil();
        }
        return instance;
    }

    /** The samples of a test as stored ("12,-3,40"); an empty text gives none. */
    public ArrayList<Integer> stringToArrayList(String values) {
        ArrayList<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(values)) {
            return list;
        }
        for (String value : values.split(",")) {
            list.add(Integer.parseInt(value.trim()));
        }
        return list;
    }
}

package com.yc.pedometer.onlinedial;

import java.util.regex.Pattern;

/** Picture and file-name helpers. */
public class PicUtils {
    private static PicUtils instance;
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    public static PicUtils getInstance() {
        if (instance == null) {
            instance = new PicUtils();
        }
        return instance;
    }

    /** True when the text is one or more digits and nothing else. */
    public boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }
}

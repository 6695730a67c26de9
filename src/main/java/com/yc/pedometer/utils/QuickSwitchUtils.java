package com.yc.pedometer.utils;

/**
 * Whether a function can be switched on the band itself (0x200000 the SMS reminder, ...): the
 * quick switch list the band reported, kept by SPUtil.
 */
public class QuickSwitchUtils {

    public static boolean isSupportQuickSwitchList(int mask) {
        return (SPUtil.getInstance().getQuickSwitchSupportList() & mask) == mask;
    }
}

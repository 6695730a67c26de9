package com.yc.pedometer.utils;

/**
 * Which app pushes the band shows: the masks it reported, kept by SPUtil in two words (bit 0x10
 * is the apps the user listed, 0x80 WhatsApp, ...; in the second word 0x01 is Telegram).
 */
public class PushMessageUtil {

    public static boolean isPushMessageDisplay1(int mask) {
        return (SPUtil.getInstance().getPushMessageDisplay1() & mask) == mask;
    }

    public static boolean isPushMessageDisplay2(int mask) {
        return (SPUtil.getInstance().getPushMessageDisplay2() & mask) == mask;
    }
}

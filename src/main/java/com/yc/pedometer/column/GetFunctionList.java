package com.yc.pedometer.column;

import com.yc.pedometer.utils.SPUtil;

/**
 * What the connected band can do: the capability bits it reported with its version, kept by
 * SPUtil in seven lists. Each test is one list and a mask.
 */
public class GetFunctionList {

    public static boolean isSupportFunction(int function) {
        return isSupport(1, function);
    }

    public static boolean isSupportFunction_Second(int function) {
        return isSupport(2, function);
    }

    public static boolean isSupportFunction_Third(int function) {
        return isSupport(3, function);
    }

    public static boolean isSupportFunction_Fourth(int function) {
        return isSupport(4, function);
    }

    public static boolean isSupportFunction_Fifth(int function) {
        return isSupport(5, function);
    }

    public static boolean isSupportFunction_Seven(int function) {
        return isSupport(7, function);
    }

    private static boolean isSupport(int list, int function) {
        return (SPUtil.getInstance().getFunctionList(list) & function) == function;
    }
}

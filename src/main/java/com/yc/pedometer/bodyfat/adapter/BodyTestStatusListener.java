/*
 * Callback reporting a body test's result, status and error text.
 */
package com.yc.pedometer.bodyfat.adapter;

public interface BodyTestStatusListener {
    void OnBodyTestStatusChange(boolean result, int status, String errorMsg);
}

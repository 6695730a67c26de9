/*
 * Callback when the quick switch of a function type is turned on or off.
 */
package com.yc.pedometer.listener;

public interface QuickSwitchListener {
    void OnSwitchChange(int functionType, boolean isOpen);
}

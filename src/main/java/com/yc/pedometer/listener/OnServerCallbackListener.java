/*
 * Callbacks with a server status and message, and with which of three parts has a newer version.
 */
package com.yc.pedometer.listener;

public interface OnServerCallbackListener {
    void OnServerCallback(int status, String message);

    void OnUpdateCallBack(boolean apkHasNewVersion, boolean bleHasNewVersion, boolean thirdHasNewVersion);
}

/*
 * Callback with no arguments, for a sync that has run out of time.
 */
package com.yc.pedometer.listener;

public interface SyncTimeOutListener {
    void onSyncTimeOut();
}

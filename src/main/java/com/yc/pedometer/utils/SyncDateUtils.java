package com.yc.pedometer.utils;

/**
 * The days up to which the band's data was sent to the server, kept per kind.
 */
public class SyncDateUtils {
    private static SyncDateUtils instance;

    public static SyncDateUtils getInstance() {
        if (instance == null) {
            instance = new SyncDateUtils();
        }
        return instance;
    }

    /** Forgets them all (the band was unbound): the next band's data is sent from its start. */
    public void removeAllSyncDate() {
        SPUtil.getInstance().setUploadStepDate("");
        SPUtil.getInstance().setUploadSleepDate("");
        SPUtil.getInstance().setUploadSkipDate("");
        SPUtil.getInstance().setUploadMultipleSportsDate("");
    }
}

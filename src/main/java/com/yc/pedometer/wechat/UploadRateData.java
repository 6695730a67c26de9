package com.yc.pedometer.wechat;

import android.content.Context;

/**
 * Heart-rate link of the upload chain, after UploadSleepData. The first commit has no builder for
 * a heart-rate upload, so this link sends nothing and starts the next one, UploadSkipData.
 */
public class UploadRateData extends Thread {

    private Context mContext;

    public UploadRateData(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        new UploadSkipData(mContext).start();
    }
}

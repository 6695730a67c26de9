package com.realsil.sdk.dfu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.yc.pedometer.sdk.InMemoryBand;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the Realtek firmware-update SDK's GATT transfer (the vendor SDK can't be had): it
 * reads the image file and sends it to the InMemoryBand at the address, reporting progress in
 * steps of 20 % and then the end (process state 258) on the main looper. A band out of range or
 * an unreadable image ends in onError.
 */
public class GattDfuAdapter extends DfuAdapter {
    public static final int PROCESS_STATE_COMPLETED = 258;
    public static final int ERROR_TYPE_IO = 1;
    public static final int ERROR_TYPE_CONNECTION = 2;

    private static GattDfuAdapter instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DfuHelperCallback mCallback;
    private boolean aborted;

    public static GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter();
        }
        return instance;
    }

    public void initialize(DfuHelperCallback callback) {
        mCallback = callback;
    }

    /** 0 when the transfer starts. */
    public int startOtaProcedure(final DfuConfig config) {
        aborted = false;
        final byte[] image;
        try {
            image = Files.readAllBytes(new File(config.getFilePath()).toPath());
        } catch (IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onError(ERROR_TYPE_IO, 1);
                }
            });
            return 1;
        }
        for (int progress = 0; progress <= 100; progress += 20) {
            final int sent = progress;
            post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onProgressChanged(new DfuProgressInfo(sent));
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (InMemoryBand.installFirmware(config.getAddress(), image)) {
                    mCallback.onProcessStateChanged(PROCESS_STATE_COMPLETED, new Throughput());
                } else {
                    mCallback.onError(ERROR_TYPE_CONNECTION, 133);
                }
            }
        });
        return 0;
    }

    private void post(final Runnable step) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!aborted && mCallback != null) {
                    step.run();
                }
            }
        });
    }

    public void abort() {
        aborted = true;
    }

    public void close() {
        mCallback = null;
    }
}

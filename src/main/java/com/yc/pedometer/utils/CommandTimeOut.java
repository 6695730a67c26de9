package com.yc.pedometer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.log.LogSync;

/**
 * The time the band has to answer a command of SyncParameterUtils' queue. Its answer cancels it;
 * without one, the command is given up and the next one written, so the queue does not stall.
 */
public class CommandTimeOut {
    private static CommandTimeOut instance;
    private static final long COMMAND_TIME_OUT = 10 * 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTimeOutRunnable;

    public static CommandTimeOut getInstance() {
        if (instance == null) {
            instance = new CommandTimeOut();
        }
        return instance;
    }

    public void startCommandTimeOut(final Context context) {
        cancelCommandTimeOut();
        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                LogSync.i("command time out, next command");
                SyncParameterUtils.getInstance(context).writeNextCommand();
            }
        };
        mHandler.postDelayed(mTimeOutRunnable, COMMAND_TIME_OUT);
    }

    public void cancelCommandTimeOut() {
        if (mTimeOutRunnable != null) {
            mHandler.removeCallbacks(mTimeOutRunnable);
            mTimeOutRunnable = null;
        }
    }

    /** The band's status 120 ends a command of the queue too; the same time is cancelled. */
    public void cancelCommandTimeOut2() {
        cancelCommandTimeOut();
    }
}

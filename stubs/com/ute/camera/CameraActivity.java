// Stand-in for the vendor camera module's CameraActivity (com.ute.camera, not available): the band's
// shake takes a photo while the camera screen is shown. Here a photo is counted, not taken. While
// shown it sets GlobalVariable.CURRENT_VIEW_IS_PHOTOGRAPHY_VIEW; the finish-camera broadcast closes it.
package com.ute.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.yc.pedometer.column.GlobalVariable;

public class CameraActivity extends Activity {
    private static int photosTaken;

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /** Takes one photo. */
    public static void takeCamera() {
        photosTaken++;
    }

    /** How many photos were taken since the app started. */
    public static int getPhotosTaken() {
        return photosTaken;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mFinishReceiver, new IntentFilter("finish_camera_action_noisefit"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalVariable.CURRENT_VIEW_IS_PHOTOGRAPHY_VIEW = true;
    }

    @Override
    protected void onPause() {
        GlobalVariable.CURRENT_VIEW_IS_PHOTOGRAPHY_VIEW = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }
}

// Stand-in for the vendor camera module's CameraActivity (com.ute.camera, not available): the band's
// shake takes a photo while the camera screen is open. Here a photo is counted, not taken.
package com.ute.camera;

import android.app.Activity;

public class CameraActivity extends Activity {
    private static int photosTaken;

    /** Takes one photo. */
    public static void takeCamera() {
        photosTaken++;
    }
}

package com.yc.pedometer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a picture of a track's view for sharing and tells the listener how it went.
 */
public class MapScreenShotUtil {
    private OnMapScreenShotFinishListener mListener;

    public interface OnMapScreenShotFinishListener {
        void onMapScreenShotFinish(boolean isScreenShotSuccess, Bitmap bitmap);
    }

    public void setOnMapScreenShotFinishListener(OnMapScreenShotFinishListener listener) {
        mListener = listener;
    }

    /** Draws the view into a bitmap; a view not laid out yet fails. */
    public void getMapScreenShot(View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            finish(false, null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        finish(true, bitmap);
    }

    private void finish(boolean success, Bitmap bitmap) {
        if (mListener != null) {
            mListener.onMapScreenShotFinish(success, bitmap);
        }
    }
}

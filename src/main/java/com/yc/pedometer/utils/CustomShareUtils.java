package com.yc.pedometer.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares what a screen shows: a screenshot of a view is saved in the app's external cache and
 * handed to the system share sheet.
 */
public class CustomShareUtils {

    private static CustomShareUtils instance;
    private Activity mActivity;

    public static CustomShareUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new CustomShareUtils();
        }
        instance.mActivity = activity;
        return instance;
    }

    /** Takes a screenshot of the view and opens the share sheet with it. */
    public void shareScreenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File file = new File(mActivity.getExternalCacheDir(), "share_screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.e("CustomShareUtils", "screenshot not saved: " + e);
            return;
        }
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(shareIntent, mActivity.getString(R.string.app_name)));
    }
}

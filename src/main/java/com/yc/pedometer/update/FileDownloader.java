/*
 * Fetches one file over HTTP on a background thread and reports the result by broadcast. start
 * creates the thread, and the thread calls download. download makes a single GET request and
 * streams the body into a file with a fixed name. Its true or false result chooses which of the
 * two broadcast actions is sent.
 */
package com.yc.pedometer.update;

import android.content.Context;
import android.content.Intent;

import com.yc.pedometer.log.LogUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a firmware image into the app's external files folder as {@link #imgName}, on its
 * own thread, and tells the update screen by broadcast: img_download_finish_action_noisefit
 * when the image is there, img_download_fail_action_noisefit when not.
 */
public class FileDownloader {
    public static String imgName = "ble_firmware.img";

    private final Context mContext;
    private final String mUrl;

    public FileDownloader(Context context, String url) {
        // Only the application context is stored, so the thread, which can outlive the screen that
        // called start, holds no reference to that screen.
        mContext = context.getApplicationContext();
        mUrl = url;
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                boolean ok = download();
                LogUpdate.i("download " + mUrl + " ok=" + ok);
                mContext.sendBroadcast(new Intent(ok ? "img_download_finish_action_noisefit" : "img_download_fail_action_noisefit"));
            }
        }.start();
    }

    private boolean download() {
        HttpURLConnection connection = null;
        // The name is the same on every call, so each successful download overwrites the image
        // left by the previous one.
        File file = new File(mContext.getExternalFilesDir(null), imgName);
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // A non-200 answer returns before the file is opened, so an earlier image under this
            // name is kept as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Both streams are closed before true is returned, so the file is complete by the time
            // the finish broadcast goes out.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            // Any IOException, including one partway through the copy, removes the partial file.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

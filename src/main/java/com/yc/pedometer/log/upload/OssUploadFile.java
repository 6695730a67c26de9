package com.yc.pedometer.log.upload;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a log file to the maker's file store. The store's address is the setting
 * SharedPreferences "server_setting", key "server_url". Blocking: call it off the main thread.
 */
public class OssUploadFile {
    private static OssUploadFile instance;
    private Context mContext;

    /** One for the application (a new one when the application is another, as in tests). */
    public static OssUploadFile getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new OssUploadFile(context.getApplicationContext());
        }
        return instance;
    }

    private OssUploadFile(Context context) {
        mContext = context;
    }

    /**
     * Puts the file at localPath as remoteFolder/fileName; true when the store accepted it.
     */
    public boolean uploadFile(String localPath, String fileName, String remoteFolder) {
        String baseUrl = mContext.getSharedPreferences("server_setting", Context.MODE_PRIVATE).getString("server_url", null);
        if (TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            try (FileInputStream in = new FileInputStream(localPath)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    file.write(buffer, 0, n);
                }
            }
            byte[] bytes = file.toByteArray();
            URL url = new URL(baseUrl + "/upload/" + URLEncoder.encode(remoteFolder, "UTF-8")
                    + "/" + URLEncoder.encode(fileName, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

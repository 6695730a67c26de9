package com.yc.pedometer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yc.pedometer.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Form posts to the app's server. Blocking: call it off the main thread.
 */
public class HttpUtil {

    /**
     * The server's address is a setting (SharedPreferences "server_setting", key "server_url"),
     * not the host the code names: a url's scheme and host are replaced by it. While the setting
     * is empty the url is used as it is.
     */
    public static String serverUrl(String url) {
        String baseUrl = MyApplication.getContext().getSharedPreferences("server_setting", Context.MODE_PRIVATE)
                .getString("server_url", null);
        int path = url.indexOf('/', url.indexOf("://") + 3);
        if (TextUtils.isEmpty(baseUrl) || path < 0) {
            return url;
        }
        return baseUrl + url.substring(path);
    }

    /** Posts the form (UTF-8) to url; the answer's text, or null when there is none (error, not 200). */
    public static String doPost(String url, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "utf-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "utf-8"));
            }
            connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

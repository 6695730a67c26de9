/*
 * A one-shot background thread that reports the last connected band's address and local firmware
 * image version, together with the location passed to its constructor. run reads the base URL and
 * the address, builds a small JSON object with Gson and PUTs it to
 * <base>/upload/bandInfo/<address>.json. It then logs the response code or the IO error. Nothing
 * is returned or retried.
 */
package com.yc.pedometer.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.utils.SPUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Tells the maker's server which band (address, firmware version) is used where (district, city,
 * country), as JSON put to bandInfo/<address>.json of its file store. The server's address is the
 * setting SharedPreferences "server_setting", key "server_url".
 */
public class UploadBandInfo extends Thread {
    private final Context mContext;
    private final String district;
    private final String city;
    private final String country;
    private final String countryCode;

    public UploadBandInfo(Context context, String district, String city, String country, String countryCode) {
        // Keeps the application context, so the running thread holds no activity.
        mContext = context.getApplicationContext();
        this.district = district;
        this.city = city;
        this.country = country;
        this.countryCode = countryCode;
    }

    @Override
    public void run() {
        String baseUrl = mContext.getSharedPreferences("server_setting", Context.MODE_PRIVATE).getString("server_url", null);
        String address = SPUtil.getInstance().getLastConnectDeviceAddress();
        // Without a configured server or a known band address there is nowhere to put the file, so
        // the thread ends silently.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(address)) {
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("address", address);
        info.addProperty("version", SPUtil.getInstance().getImgLocalVersion());
        info.addProperty("district", district);
        info.addProperty("city", city);
        info.addProperty("country", country);
        info.addProperty("countryCode", countryCode);
        byte[] body = info.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + "/upload/bandInfo/"
                    + URLEncoder.encode(address + ".json", "UTF-8")).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The body length is known in advance, so it is streamed with a fixed Content-Length
            // instead of being buffered. Each 10 s timeout bounds one connect or read.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            LogWeather.i("UploadBandInfo code=" + connection.getResponseCode());
        } catch (IOException e) {
            LogWeather.i("UploadBandInfo " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

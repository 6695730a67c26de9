package com.yc.pedometer.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the band SDK's weather fetch (part of the vendor's library, which can't be had).
 * Off the main thread it asks the maker's weather service (the stand-in server, at the address of
 * the app's setting) for the place's forecast, stores it as the one row of UTESQLiteHelper's
 * weather table and records the update time (SPUtil.getWeatherUpdateTime). Then, on the main
 * looper, it hands the forecast on and sends get_weather_ok_action_noisefit; a failure sends
 * get_weather_fail_action_noisefit with get_weather_error_code_key (the service's code, or -1 when
 * it can't be reached) and get_weather_error_des_key. Each fetch adds a line to today's weather log,
 * which the app uploads.
 */
class WeatherSync {
    interface Result {
        /** The forecast as the service sent it, on the main looper. */
        void onWeather(String forecast);
    }

    private static final String[] DAYS = {"today", "second_day", "third_day", "fourth_day", "fifth_day",
            "sixth_day", "seventh_day"};

    static void fetch(final Context context, final String cityId, final String city, final String district,
                      final String countryCode, final double longitude, final double latitude, final Result result) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String des;
                try {
                    String base = StandInServer.getBaseUrl(app);
                    if (base == null) {
                        throw new IOException("no weather service set");
                    }
                    Uri.Builder uri = Uri.parse(base + "/weather").buildUpon();
                    put(uri, "cityid", cityId);
                    put(uri, "city", city);
                    put(uri, "district", district);
                    put(uri, "country", countryCode);
                    uri.appendQueryParameter("lon", String.valueOf(longitude));
                    uri.appendQueryParameter("lat", String.valueOf(latitude));
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    code = connection.getResponseCode();
                    boolean ok = code == HttpURLConnection.HTTP_OK;
                    final String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    if (ok) {
                        store(app, new JSONObject(body));
                        SPUtil.getInstance().setWeatherUpdateTime(System.currentTimeMillis());
                        log(app, cityId + "," + city + "," + district + " " + code + " ok");
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                result.onWeather(body);
                                app.sendBroadcast(new Intent("get_weather_ok_action_noisefit"));
                            }
                        });
                        return;
                    }
                    des = new JSONObject(body).optString("msg", body);
                } catch (IOException | JSONException e) {
                    des = String.valueOf(e.getMessage());
                }
                log(app, cityId + "," + city + "," + district + " " + code + " " + des);
                final Intent fail = new Intent("get_weather_fail_action_noisefit");
                fail.putExtra("get_weather_error_code_key", code);
                fail.putExtra("get_weather_error_des_key", des);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        app.sendBroadcast(fail);
                    }
                });
            }
        }, "WeatherSync").start();
    }

    /** Adds a line to today's weather log, logs/weather/yyyy-MM-dd_weather.txt under the app's external files. */
    private static void log(Context context, String line) {
        File dir = context.getExternalFilesDir("logs/weather");
        if (dir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + "_weather.txt");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(new SimpleDateFormat("HH:mm:ss", Locale.US).format(now) + " " + line + "\n");
        } catch (IOException e) {
            // The log only helps the maker: the weather goes on without it.
        }
    }

    private static void put(Uri.Builder uri, String key, String value) {
        if (value != null) {
            uri.appendQueryParameter(key, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * One row: city, now, and the seven days of "daily" in order (date yyyyMMdd, °C, codes,
     * sunrise and sunset HH:mm); the update time is now, yyyyMMddHHmmss.
     */
    private static void store(Context context, JSONObject forecast) throws JSONException {
        JSONObject now = forecast.getJSONObject("now");
        JSONArray daily = forecast.getJSONArray("daily");
        ContentValues values = new ContentValues();
        values.put(UTESQLiteHelper.CITY_DISTRICT, forecast.getString("city"));
        values.put(UTESQLiteHelper.UPDATE_TIME_LOC, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        values.put(UTESQLiteHelper.NOW_TMP, now.getInt("tmp"));
        values.put(UTESQLiteHelper.NOW_WEATHER_CODE, now.getInt("code"));
        values.put(UTESQLiteHelper.NOW_WEATHER_TXT, now.getString("txt"));
        values.put(UTESQLiteHelper.PM25, now.getInt("pm25"));
        values.put(UTESQLiteHelper.HUM, now.getInt("hum"));
        values.put(UTESQLiteHelper.UV, now.getInt("uv"));
        values.put(UTESQLiteHelper.AQI, now.getInt("aqi"));
        for (int i = 0; i < DAYS.length && i < daily.length(); i++) {
            JSONObject day = daily.getJSONObject(i);
            values.put(DAYS[i] + "_date", day.getString("date"));
            values.put(DAYS[i] + "_tmp_max", day.getInt("max"));
            values.put(DAYS[i] + "_tmp_min", day.getInt("min"));
            values.put(DAYS[i] + "_weather_code", day.getInt("code"));
            values.put(DAYS[i] + "_weather_txt", day.getString("txt"));
            values.put(DAYS[i] + "_sunrise", day.getString("sunrise"));
            values.put(DAYS[i] + "_sunset", day.getString("sunset"));
        }
        SQLiteDatabase db = UTESQLiteHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(UTESQLiteHelper.WEATHER_TABLE_NAME, null, null);
            db.insert(UTESQLiteHelper.WEATHER_TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

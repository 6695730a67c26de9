package com.yc.pedometer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's version service. GET /update/version?ble=<band version>&apk=.. answers
 * the newest firmware of that band (the part of its version before "V" names the band) and the
 * newest app: {ble_version, ble_description, ble_url, apk_version, apk_description}; a band with
 * no firmware given gets an empty ble_version. GET /update/firmware/<band> is the image: its
 * version on the first line, then the data, as the band reads it.
 */
public class UpdateHandler implements HttpHandler {
    private final Map<String, String[]> firmwares = new ConcurrentHashMap<>();
    private volatile String apkVersion = "";
    private volatile String apkDescription = "";

    /** The newest firmware of a band, e.g. ("RM07V1.1", "Faster sync;Fixes"). */
    public void putFirmware(String version, String description) {
        firmwares.put(band(version), new String[]{version, description});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/update/firmware/")) {
            String[] firmware = firmwares.get(path.substring("/update/firmware/".length()));
            if (firmware == null) {
                StandInServer.reply(exchange, 404, "{\"code\":404}");
                return;
            }
            byte[] image = (firmware[0] + "\n" + "image of " + firmware[0]).getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        Map<String, String> query = StandInServer.query(exchange);
        String ble = query.containsKey("ble") ? query.get("ble") : "";
        String[] firmware = firmwares.get(band(ble));
        JSONObject answer = new JSONObject();
        try {
            answer.put("ble_version", firmware == null ? "" : firmware[0]);
            answer.put("ble_description", firmware == null ? "" : firmware[1]);
            answer.put("ble_url", firmware == null ? "" : "/update/firmware/" + band(ble));
            answer.put("apk_version", apkVersion);
            answer.put("apk_description", apkDescription);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandInServer.reply(exchange, 200, answer.toString());
    }

    private static String band(String version) {
        int v = version.indexOf('V');
        return v > 0 ? version.substring(0, v) : version;
    }

    /** The newest app, e.g. ("2.0", "New look;Faster sync"). */
    public void setApk(String version, String description) {
        apkVersion = version;
        apkDescription = description;
    }
}

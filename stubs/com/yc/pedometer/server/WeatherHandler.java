package com.yc.pedometer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's weather service. GET /weather?cityid=..&district=..&city=.. answers
 * the forecast given for the first of those names that has one (JSON: city, now{tmp, code, txt,
 * pm25, hum, uv, aqi}, daily[7]{date yyyyMMdd, max, min, code, txt, sunrise HH:mm, sunset HH:mm},
 * temperatures in °C); a place with no forecast gets 404 and {"code":404,"msg":...}.
 */
public class WeatherHandler implements HttpHandler {
    private final Map<String, String> forecasts = new ConcurrentHashMap<>();

    /** Gives the service the forecast of a place (a city id, a city or a district). */
    public void putForecast(String place, String forecastJson) {
        forecasts.put(place, forecastJson);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        for (String key : new String[]{"cityid", "district", "city"}) {
            String place = query.get(key);
            if (place != null && forecasts.containsKey(place)) {
                StandInServer.reply(exchange, 200, forecasts.get(place));
                return;
            }
        }
        JSONObject error = new JSONObject();
        try {
            error.put("code", 404);
            error.put("msg", "no forecast for " + query);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        StandInServer.reply(exchange, 404, error.toString());
    }
}

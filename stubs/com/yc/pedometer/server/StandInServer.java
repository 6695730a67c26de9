package com.yc.pedometer.server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's servers, which can't be had: one small HTTP server on 127.0.0.1, on a
 * free port, with one handler per path (weather, log upload, versions, the user data API and the friends page;
 * {@link #handle} adds another). {@link #start} writes its address into the setting that the app's clients
 * read: SharedPreferences {@link #SETTING}, key {@link #URL_KEY}.
 */
public class StandInServer {
    public static final String SETTING = "server_setting";
    public static final String URL_KEY = "server_url";

    private static StandInServer instance;

    private final HttpServer server;
    private final WeatherHandler weather = new WeatherHandler();
    private final UploadHandler upload;
    private final UpdateHandler update = new UpdateHandler();
    private final UserApiHandler user;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        upload = new UploadHandler();
        handle("/weather", weather);
        handle("/upload/", upload);
        handle("/update/", update);
        user = new UserApiHandler(getBaseUrl());
        handle(UserApiHandler.PATH, user);
        handle(FriendsHandler.PATH, friends);
        server.start();
    }

    /**
     * Starts the server once per process and points the app's setting at it.
     */
    public static synchronized StandInServer start(Context context) throws IOException {
        if (instance == null) {
            instance = new StandInServer();
        }
        context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit()
                .putString(URL_KEY, instance.getBaseUrl()).commit();
        return instance;
    }

    /** The address in the app's setting, or null while none is set. */
    public static String getBaseUrl(Context context) {
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(URL_KEY, null);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves a path (and everything under it) with the handler. */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public WeatherHandler weather() {
        return weather;
    }

    public UploadHandler upload() {
        return upload;
    }

    public UpdateHandler update() {
        return update;
    }

    public UserApiHandler user() {
        return user;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private final FriendsHandler friends = new FriendsHandler();

    public FriendsHandler friends() {
        return friends;
    }
}

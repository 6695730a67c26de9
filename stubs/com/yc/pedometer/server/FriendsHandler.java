package com.yc.pedometer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the maker's friends web service (the maker's page can't be had):
 * - GET /friends/?openid=..&mac=.. is a plain friends page of that user. Its script calls the
 *   app's bridge ("android"): on load it hands over the user's token (updateWebToken), sets the
 *   header (updateHeader, status 1 with friends, 0 without) and asks for today's figures of the
 *   band (getTodayDatas(mac)), which the app answers through setTodayDatas(datas); its buttons
 *   cancel a friend (cancelFriends), scan a QR code (toScanQRCode), reload (reloadWebView), sign
 *   the visitor in (jumpToLoginInterface) and close (friendoff).
 * - POST /friends/cancel_friends (form openid, token, friendsid) removes the friend when the token
 *   is the user's: {"flag":1}, else {"flag":0}.
 */
public class FriendsHandler implements HttpHandler {
    public static final String PATH = "/friends/";

    private final Map<String, List<String>> friends = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** The user (an openid) has the friend. */
    public synchronized void addFriend(String openid, String friendsId) {
        friends.computeIfAbsent(openid, k -> new ArrayList<>()).add(friendsId);
    }

    public synchronized List<String> friends(String openid) {
        return new ArrayList<>(friends.getOrDefault(openid, new ArrayList<>()));
    }

    /** The token that the user's page hands to the app. */
    public synchronized String token(String openid) {
        return tokens.computeIfAbsent(openid, k -> UUID.randomUUID().toString());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals(PATH + "cancel_friends")) {
            Map<String, String> form = new HashMap<>();
            try (InputStream in = exchange.getRequestBody()) {
                for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            StandInServer.reply(exchange, 200, "{\"flag\":" + (cancel(form) ? 1 : 0) + "}");
            return;
        }
        Map<String, String> query = StandInServer.query(exchange);
        String openid = query.getOrDefault("openid", "");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Friends</title></head><body>\n"
                + "<p id=\"today\"></p><ul id=\"friends\"></ul>\n"
                + "<button onclick=\"android.toScanQRCode()\">Scan a QR code</button>\n"
                + "<button onclick=\"android.reloadWebView()\">Reload</button>\n"
                + "<button id=\"signin\" onclick=\"android.jumpToLoginInterface()\">Sign in</button>\n"
                + "<button onclick=\"android.friendoff()\">Close</button>\n"
                + "<script>\n"
                + "var openid = " + JSONObject.quote(openid) + ";\n"
                + "var friends = " + new JSONArray(friends(openid)) + ";\n"
                + "function setTodayDatas(d) {\n"
                + "  document.getElementById('today').textContent = 'Today: ' + d.steps + ' steps, '"
                + " + d.distance + ' km, ' + d.calories + ' kcal';\n"
                + "}\n"
                + "friends.forEach(function (id) {\n"
                + "  var item = document.createElement('li');\n"
                + "  var cancel = document.createElement('button');\n"
                + "  cancel.textContent = 'Cancel';\n"
                + "  cancel.onclick = function () { android.cancelFriends(id); };\n"
                + "  item.textContent = id + ' ';\n"
                + "  item.appendChild(cancel);\n"
                + "  document.getElementById('friends').appendChild(item);\n"
                + "});\n"
                + "document.getElementById('signin').hidden = openid !== '';\n"
                + "android.updateWebToken(" + JSONObject.quote(token(openid)) + ");\n"
                + "android.updateHeader('', friends.length > 0 ? 1 : 0, '');\n"
                + "android.getTodayDatas(" + JSONObject.quote(query.getOrDefault("mac", "")) + ");\n"
                + "</script></body></html>\n";
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized boolean cancel(Map<String, String> form) {
        String openid = form.getOrDefault("openid", "");
        return token(openid).equals(form.get("token")) && friends.getOrDefault(openid, new ArrayList<>())
                .remove(form.get("friendsid"));
    }
}

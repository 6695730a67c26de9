package com.yc.pedometer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the maker's user data server (POST /ci3/index.php/api/user/ACTION, form fields):
 * - upload_*: "content" is the app's upload, RSA-encrypted in 128-byte blocks with the key whose
 *   public half wechat.RSAUtils holds. It is decrypted and kept ({@link #received}); the answer is
 *   {"flag":1,"ret":{"lastdate":D}}, D = the latest "datetime" of its "datas" (flag 0 when it
 *   can't be read, or while the action is {@link #refuse}d).
 * - get_*_lastdate: the last day the server holds of a kind, as {@link #putLastDate} recorded it
 *   (flag 0 when none).
 * - get_qrcode: issues a new QR code link for the user and keeps it ({@link #qrCodeUrls}).
 */
public class UserApiHandler implements HttpHandler {
    public static final String PATH = "/ci3/index.php/api/user/";
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAL9f1S1M3sYMEPFZBbjg4EdIYMGTXZJ+XWlk7kdyp03uzxSfOVJ+VfBc23P0WCMpY21WILbYy7PyS2mpDB2dmGAPXKIup0IeUn3gQX7mM8a0NSrzijxFzUO1QqKPZpzTfGdo1bd3U/LkKvVEcULR2QcS4QAcC6WlMuzXooheqyW5AgMBAAECgYABEaHqeGX798beSDkMVYI0gmKa9i3KaDcGmYwXUqbn/CavMW1OflrlxlOp9UI1mREKJBY3mzn2XyAyyVaiXDYvhwXj66ztHt+cPd+YuxXe/0fw4Bg/B5MVLLb5SnMFI57GbifmEoO/ynbmqCZiLR4pwEWDxzVHicXqPjfCFTAY0QJBAOmLaXroEZFAWsX7Hv8joo9e5lM/ICVU6ALtLREQZFHfsvlid9vS6zFiipm7IMxQ6XcnrzpNA0pEGqpVPlsIJkkCQQDRxmuuZ5cIaDmrN3gbj7gZzo2RubpedgcKB9MWq5lb4HNTRjZfR1nmdewaUiCfNwWOBEn+lSt0OwMoJKkyKkPxAkBvDQ6kFdO8qMhBGg78LTqwR+Tnsr2bYstMEPF8CrpZQDC/avYpfhq+Cehz/0oyPUs2kJU++L3Ww5mWYyBacv6ZAkATxL8hEGILSMcme3O2JTUUOYLd2MLXZAgFyfb6i/FH1z8G+fblw7OVJEe7s0Gfv2+mkoDmnOgba/RANDQ9pf4BAkEA0nfjQw0bA6w6BIetGapuus5XcFgc+VTfGVuQiGxWxnG0sYKptaOenUpP9wswOVFUSehy7ehHk0zOp4FgRyXnBw==";

    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, String> lastDates = new HashMap<>();
    private final List<String> qrCodeUrls = new ArrayList<>();
    private final String baseUrl;

    UserApiHandler(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The uploads decrypted so far under an action, oldest first. */
    public synchronized List<JSONObject> received(String action) {
        List<JSONObject> list = received.get(action);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The server holds data up to day (yyyy-MM-dd) for the get_..._lastdate action. */
    public synchronized void putLastDate(String action, String day) {
        lastDates.put(action, day);
    }

    public synchronized List<String> qrCodeUrls() {
        return new ArrayList<>(qrCodeUrls);
    }

    /** Forgets everything received and recorded. */
    public synchronized void clear() {
        received.clear();
        lastDates.clear();
        qrCodeUrls.clear();
        refused.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(PATH.length());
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
        StandInServer.reply(exchange, 200, answer(action, form));
    }

    private synchronized String answer(String action, Map<String, String> form) {
        try {
            if (action.startsWith("upload_") && !refused.contains(action)) {
                JSONObject upload = new JSONObject(decrypt(form.get("content")));
                String lastDate = "";
                JSONArray datas = upload.getJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    String day = datas.getJSONObject(i).getString("datetime");
                    if (day.compareTo(lastDate) > 0) {
                        lastDate = day;
                    }
                }
                received.computeIfAbsent(action, k -> new ArrayList<>()).add(upload);
                return "{\"flag\":1,\"ret\":{\"lastdate\":\"" + lastDate + "\"}}";
            } else if (action.equals("get_qrcode")) {
                String url = baseUrl + "/qrcode/" + UUID.randomUUID();
                qrCodeUrls.add(url);
                return new JSONObject().put("flag", 1).put("ret", new JSONObject().put("url", url)).toString();
            } else if (lastDates.containsKey(action)) {
                return "{\"flag\":1,\"ret\":{\"lastdate\":\"" + lastDates.get(action) + "\"}}";
            }
        } catch (JSONException | RuntimeException | java.security.GeneralSecurityException e) {
            e.printStackTrace();
        }
        return "{\"flag\":0}";
    }

    private static String decrypt(String content) throws java.security.GeneralSecurityException {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] bytes = Base64.getDecoder().decode(content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < bytes.length; offset += 128) {
            out.writeBytes(cipher.doFinal(bytes, offset, Math.min(128, bytes.length - offset)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private final java.util.Set<String> refused = new java.util.HashSet<>();

    /** The uploads under action are refused from now on (flag 0), until {@link #clear}. */
    public synchronized void refuse(String action) {
        refused.add(action);
    }
}

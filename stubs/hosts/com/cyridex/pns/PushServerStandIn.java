/*
 * Stand-in for the push server: an HTTP server on 127.0.0.1 (a free port) speaking the library's
 * protocol. A request body is ARIA-encrypted JSON keyed by the "x-message-key" header (the key is
 * derived as the library's ARIAManager.makeKey does); the answer is encrypted with the same key.
 * It keeps registrations, requested pushes and their results in memory and answers each
 * SERVICE_BEAN from them: AppRegist, PushRequest (hands each push to the delivery, as the push
 * network would), SetPushResult, GetPushHistoryList, GetPushHistoryDetail, GetPollingMessage.
 * Answers carry a Content-Length, or are chunked while chunked is set.
 */
package com.cyridex.pns;

import com.cyridex.PushLibrary.aria.ARIAManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushServerStandIn {
    private static final AtomicLong NEXT_REQUEST_ID = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L);

    /** Registrations (AppRegist bodies) and pushes (one per device), newest last. */
    public final List<JSONObject> registrations = new CopyOnWriteArrayList<>();
    public final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Consumer<JSONObject> delivery;
    public volatile boolean chunked;

    /** @param delivery receives each push with the device's PUSH_TOKEN */
    public PushServerStandIn(Consumer<JSONObject> delivery) throws IOException {
        this.delivery = delivery;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pns";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("x-message-key");
        byte[] answer;
        try {
            JSONObject request = new JSONObject(new String(
                    cipher(false, exchange.getRequestBody().readAllBytes(), key), StandardCharsets.UTF_8));
            answer = cipher(true, answer(request).toString().getBytes(StandardCharsets.UTF_8), key);
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, chunked ? 0 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        String appId = request.optString("APP_ID");
        String deviceId = request.optString("DEVICE_ID");
        JSONObject answer = result("0000", "success");
        switch (request.getString("SERVICE_BEAN")) {
            case "AppRegist":
                registrations.add(request);
                return answer;
            case "PushRequest": {
                int sent = 0;
                for (JSONObject registration : registrations) {
                    if (!registration.getString("APP_ID").equals(appId)) continue;
                    String pushId = request.optString("PUSH_ID");
                    if (!pushId.equals(registration.optString("CP_USER_ID")) && !pushId.equals(registration.optString("DEVICE_ID"))) continue;
                    JSONObject push = new JSONObject().put("REQUEST_ID", String.valueOf(NEXT_REQUEST_ID.incrementAndGet()))
                            .put("APP_ID", appId).put("DEVICE_ID", registration.getString("DEVICE_ID"))
                            .put("REQUEST_DATE", now()).put("END_DATE", "").put("REQUEST_RT", "")
                            .put("ALERT", request.optString("ALERT")).put("MESSAGE", request.optString("MESSAGE"));
                    pushes.add(push);
                    sent++;
                    delivery.accept(new JSONObject(push.toString()).put("PUSH_TOKEN", registration.getString("PUSH_TOKEN")));
                }
                return sent > 0 ? answer.put("COUNT", String.valueOf(sent)) : result("1001", "no registered device");
            }
            case "SetPushResult": {
                JSONObject push = find(appId, deviceId, request.optString("MESSAGE_ID"));
                if (push == null) return result("2001", "no such push");
                push.put("REQUEST_RT", request.optString("PUSH_RESULT")).put("END_DATE", now());
                return answer;
            }
            case "GetPushHistoryDetail": {
                JSONObject push = find(appId, deviceId, request.optString("REQUEST_ID"));
                if (push == null) return result("2001", "no such push");
                for (String field : new String[] { "REQUEST_DATE", "END_DATE", "REQUEST_RT", "ALERT", "MESSAGE" }) {
                    answer.put(field, push.getString(field));
                }
                return answer;
            }
            case "GetPushHistoryList":
                return answer.put("PUSH_LIST", list(appId, deviceId, request.optString("REQUEST_INDEX"),
                        request.optString("COUNT"), "REQUEST_ID", "REQUEST_DATE", "END_DATE", "REQUEST_RT"));
            case "GetPollingMessage":
                return answer.put("PUSH_LIST", list(appId, deviceId, "", request.optString("COUNT"),
                        "REQUEST_ID", "REQUEST_DATE", "END_DATE", "REQUEST_RT", "ALERT", "MESSAGE"));
            default:
                return result("9999", "unknown service " + request.getString("SERVICE_BEAN"));
        }
    }

    private static JSONObject result(String rt, String message) throws JSONException {
        return new JSONObject().put("RT", rt).put("RT_MSG", message);
    }

    private JSONObject find(String appId, String deviceId, String requestId) {
        for (JSONObject push : pushes) {
            if (push.optString("APP_ID").equals(appId) && push.optString("DEVICE_ID").equals(deviceId)
                    && push.optString("REQUEST_ID").equals(requestId)) return push;
        }
        return null;
    }

    /** The device's pushes, newest first, older than index when one is given, at most count of them. */
    private JSONArray list(String appId, String deviceId, String index, String count, String... fields)
            throws JSONException {
        JSONArray list = new JSONArray();
        int limit = count.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(count);
        List<JSONObject> newestFirst = new ArrayList<>(pushes);
        java.util.Collections.reverse(newestFirst);
        for (JSONObject push : newestFirst) {
            if (list.length() >= limit) break;
            if (!push.optString("APP_ID").equals(appId) || !push.optString("DEVICE_ID").equals(deviceId)) continue;
            if (!index.isEmpty() && !index.equals("0") && Long.parseLong(push.getString("REQUEST_ID")) >= Long.parseLong(index)) continue;
            JSONObject item = new JSONObject();
            for (String field : fields) item.put(field, push.getString(field));
            list.put(item);
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** The protocol's cipher, keyed by a message key as makeKey derives it. */
    static byte[] cipher(boolean encrypt, byte[] data, String messageKey) throws Exception {
        return aria(encrypt, data, ARIAManager.makeKey(messageKey).getBytes(StandardCharsets.UTF_8));
    }

    /** ARIA with PKCS#5 padding, block by block. */
    public static byte[] aria(boolean encrypt, byte[] data, byte[] key) throws Exception {
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new ARIAEngine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        return java.util.Arrays.copyOf(out, len);
    }

    /** Posts one request the way the library does; used by the push agent stand-in. */
    public static JSONObject post(String address, JSONObject request) throws Exception {
        String key = ARIAManager.randomKey();
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("x-message-key", key);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(cipher(true, request.toString().getBytes(StandardCharsets.UTF_8), key));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(cipher(false, in.readAllBytes(), key), StandardCharsets.UTF_8));
        }
    }
}

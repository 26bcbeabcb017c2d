/*
 * Posts stored analytics events to the server URL that AnalyticsProcessor.setOptions saves under
 * KEY_SERVER_URL. upload sends the events as one UTF-8 JSON array in a POST and writes the status
 * and reply body to ResultHolder. scheduleUpload only passes a delay to UploadScheduler. Both use
 * the application context kept by the lazily created singleton.
 */
package com.lornelia.magicmirror.network;

import android.content.Context;

import app.device.LogUtils;
import app.device.PreferenceStore;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.upload.UploadScheduler;
import sdk.track.core.ResultHolder;

/**
 * Sends stored events to the server URL of the SDK options, as one JSON array in a POST body.
 */
public class NetworkManager {

    /**
     * AnalyticsProcessor.setOptions writes the URL under this key and upload reads it back, so the
     * two must keep the same name.
     */
    public static final String KEY_SERVER_URL = "serverUrl";

    private static NetworkManager instance;
    private final Context context;

    private NetworkManager(Context context) {
        // The singleton keeps the application context, so it never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used, and synchronized makes concurrent first calls
     * create one instance.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    /** Runs an upload after the delay (ms). */
    public void scheduleUpload(long delay) {
        UploadScheduler.getInstance(context).schedule(delay);
    }

    /** True when the server took the events (HTTP 200). ResultHolder keeps code, message and body. */
    public boolean upload(JSONArray events) {
        String serverUrl = PreferenceStore.getString(context, KEY_SERVER_URL, null);
        // Without a URL no connection is opened and ResultHolder keeps whatever it held before.
        if (serverUrl == null || serverUrl.isEmpty()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is the array's JSON text encoded as UTF-8, which matches the charset in the
            // Content-Type header.
            byte[] body = events.toString().getBytes(StandardCharsets.UTF_8);
            // The stream is closed here, before getResponseCode reads the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            ResultHolder.setResult(code, connection.getResponseMessage());
            // Codes of 400 and above come back through the error stream, which can be null, so the
            // read is guarded.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                ResultHolder.setResponseBody(buffer.toString("UTF-8"));
            }
            // Other success codes such as 201 or 204 still store their body but return false.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            LogUtils.logError(e);
            // -1 is recorded instead of an HTTP status, so callers can tell a failed connection
            // from a server reply.
            ResultHolder.setResult(-1, e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                // This runs on every path, including the early returns and the catch.
                connection.disconnect();
            }
        }
    }
}

/*
 * Sends JSON bodies by POST on one shared OkHttp client, reports each outcome through
 * httpRequestListener, and gives the back-off delay for retries. Calls are enqueued, so the
 * listener runs on an OkHttp worker thread, not the caller's. The exception is a request that
 * can't be built, where onFailure runs at once on the caller's thread.
 */
package com.obtaren.easdk.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The EA SDK's JSON POST requests and the retry delay. */
public class NetworkCommUtils {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface httpRequestListener {
        void onSuccess(String response);

        void onFailure(int statusCode, String message);
    }

    /** Delay before retry number tryCount: 5 s, doubling each time. */
    public static int getTryCount(int tryCount) {
        // tryCount is clamped to 0..5, so the delay runs 5000, 10000, 20000 up to 160000 ms;
        // tryCount 3 gives 5000 * 8 = 40000.
        return 5000 * (1 << Math.min(Math.max(tryCount, 0), 5));
    }

    public static void httpPostRequest(String url, String json, final httpRequestListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "" : json)).build();
        } catch (IllegalArgumentException e) {
            // An unreadable url throws while the request is built; -1 marks a failure with no HTTP
            // status, as for network errors below.
            listener.onFailure(-1, e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    listener.onSuccess(body);
                } else {
                    listener.onFailure(response.code(), body);
                }
            }
        });
    }
}

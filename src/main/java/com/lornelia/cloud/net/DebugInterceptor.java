package com.lornelia.cloud.net;

import java.io.IOException;

import app.log.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug builds only: logs each request's method and url, and the answer's code and time taken.
 */
public class DebugInterceptor implements Interceptor {
    private static final String TAG = "DebugInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Logger.logTagged(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Logger.logTagged(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}

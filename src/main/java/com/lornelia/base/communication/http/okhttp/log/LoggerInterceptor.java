/*
 * An OkHttp interceptor that, when switched on at construction, writes one log line before passing
 * the request down the chain and one after the response comes back, timing the round trip with
 * System.nanoTime. If proceed throws, the exception passes straight through and no closing line is
 * logged.
 */
package com.lornelia.base.communication.http.okhttp.log;

import androidx.annotation.NonNull;

import com.lornelia.gamestream.core.utils.GSLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL and the answer's code and time, when logging is on.
 */
public class LoggerInterceptor implements Interceptor {

    private final boolean enabled;

    public LoggerInterceptor(boolean enabled) {
        this.enabled = enabled;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        GSLog.info("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Elapsed nanoseconds divided by 1000000 give whole milliseconds, truncated: 12,400,000 ns
        // logs as 12 ms.
        GSLog.info("<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000L + " ms)");
        return response;
    }
}

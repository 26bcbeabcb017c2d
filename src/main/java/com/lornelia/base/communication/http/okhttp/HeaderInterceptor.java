/*
 * Adds credentials to each request that passes through it: a Token header with the raw token and
 * an Authorization header whose scheme depends on the request URL. The token is read from
 * ConstantData.WSS_TOKEN on every call, so a token changed later applies to the next request
 * without rebuilding the client.
 */
package com.lornelia.base.communication.http.okhttp;

import android.text.TextUtils;

import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    public HeaderInterceptor() {
    }

    /**
     * Business-address URLs get "Bearer <token>"; any other URL, including a null or empty one,
     * gets "Lanvivia-center <token>". A null token becomes an empty credential.
     */
    public static String getAuthorization(String url) {
        return !TextUtils.isEmpty(url) && url.contains(BaseApi.BASE_BUSINESS_ADDRESS) ? "Bearer " + (ConstantData.WSS_TOKEN == null ? "" : ConstantData.WSS_TOKEN) : "Lanvivia-center " + (ConstantData.WSS_TOKEN == null ? "" : ConstantData.WSS_TOKEN);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends rather than replaces, so a request that already carries Token or
        // Authorization leaves with two values for that header.
        Request authorised = originalRequest.newBuilder()
                .addHeader("Token", ConstantData.WSS_TOKEN == null ? "" : ConstantData.WSS_TOKEN)
                .addHeader("Authorization",  getAuthorization( originalRequest.url().toString())).build();
        // Only whether a token is present is logged, never the token itself.
        GSLog.info("adadad wsstoken set = " + (ConstantData.WSS_TOKEN != null));
        return chain.proceed(authorised);
    }
}

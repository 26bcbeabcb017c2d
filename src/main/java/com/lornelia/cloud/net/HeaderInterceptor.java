/*
 * Adds authentication, platform and fixed version headers to each outgoing OkHttp request,
 * deriving the token values from the request URL through AuthHeaders.
 */
package com.lornelia.cloud.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // addHeader appends, so a header of the same name already on the request is kept and sent
        // twice. The version values are constants here.
        Request request = original.newBuilder()
                .addHeader("Token", AuthHeaders.buildToken(original.url().toString()))
                .addHeader("platform_id", "2")
                .addHeader("Authorization", AuthHeaders.buildAuthorization(original.url().toString()))
                .addHeader("VersionCode", "708")
                .addHeader("VersionName", "5.9.9.7")
                .build();
        String auth = AuthHeaders.buildAuthorization(original.url().toString());
        String token = AuthHeaders.buildToken(original.url().toString());
        return chain.proceed(request);
    }
}

package com.lornelia.cloud.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Token and Authorization are computed from the full request URL, so their prefix depends
        // on which host the request targets.
        Request request = original.h()
                .a("Token", AuthHeaders.buildToken(original.j().toString()))
                .a("platform_id", "2")
                .a("Authorization", AuthHeaders.buildAuthorization(original.j().toString()))
                .a("VersionCode", "708")
                .a("VersionName", "5.9.9.7")
                .b();
        String auth = AuthHeaders.buildAuthorization(original.j().toString());
        String token = AuthHeaders.buildToken(original.j().toString());
        Response response = chain.proceed(request);
        return response;
    }
}

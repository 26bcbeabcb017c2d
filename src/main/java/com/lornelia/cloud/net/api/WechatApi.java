/*
 * Retrofit service for the WeChat OAuth endpoints; each call passes its query parameters as a map
 * and returns the raw body as a String.
 */
package com.lornelia.cloud.net.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WechatApi {
    String wechatUrl = "https://api.weixin.qq.com/";

    @GET("sns/auth")
    Call<String> isTokenAvailable(@QueryMap Map<String, String> map);

    @GET("sns/oauth2/access_token")
    Call<String> getWxLoginToken(@QueryMap Map<String, String> map);

    @GET("sns/oauth2/refresh_token")
    Call<String> getWxRefreshToken(@QueryMap Map<String, String> map);

    @GET("sns/userinfo")
    Call<String> getWxUserInfo(@QueryMap Map<String, String> map);
}

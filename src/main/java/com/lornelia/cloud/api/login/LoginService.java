/*
 * Declares a single Retrofit form POST to api/userControl.php: the caller's field map becomes the
 * URL-encoded body, and the reply is parsed as OneKeyLoginRes.
 */
package com.lornelia.cloud.api.login;

import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The cloud-PC login of the yun API (LoginApi.oneKeyLoginYun).
 */
public interface LoginService {

    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<OneKeyLoginRes> oneKeyLogin(@FieldMap Map<String, String> params);
}

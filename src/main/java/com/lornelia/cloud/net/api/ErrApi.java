/*
 * Declares two form-posting error uploads against the stats base URL from ApiFactory, which LogApi
 * also reads. One returns a SimpleResult Call, the other an Observable of Response.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ErrApi {

  String errUrl = ApiFactory.getStatBaseUrl();

  @POST("api/app/abnormal.php") @FormUrlEncoded Call<SimpleResult> uploadErr(
      @FieldMap Map<String, String> params);

  @POST("api/v1/dlclient/abnormal") @FormUrlEncoded
  Observable<Response<Object>> abnormal(@FieldMap Map<String, String> params);
}

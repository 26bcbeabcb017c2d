/*
 * Declares one form POST for Unicom free-flow data against the base URL from getEssBaseUrl. It
 * returns a fastjson JSONObject inside Response, leaving field parsing to the caller.
 */
package com.lornelia.cloud.net.api;

import com.alibaba.fastjson.JSONObject;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EssApi {

  @FormUrlEncoded
  @POST("sr/v1/common/unicom_free_flow")
  Observable<Response<JSONObject>> getUnicomFreeFlow(@FieldMap Map<String, String> params);

  String essUrl = ApiFactory.getEssBaseUrl();
}

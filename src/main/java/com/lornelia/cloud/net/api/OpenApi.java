/*
 * Declares the client update check, a form POST returning UpdateInfo through a Call, with its base
 * URL read once from ApiFactory into openUrl.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.bean.UpdateInfo;
import com.lornelia.cloud.mode.ApiFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OpenApi {

  @FormUrlEncoded @POST("api/v2/client/update") Call<UpdateInfo> checkUpdate(
      @FieldMap Map<String, String> params);
  String openUrl = ApiFactory.getOpenBaseUrl();
}

/*
 * Uploads statistics and logs to the stats base URL from ApiFactory: delay samples, guide-page and
 * video clicks, install and login events, network sampling, scores, feedback, message clicks and
 * root-mode switches. Every call is a form POST, most taking a caller-built map. Results are
 * SimpleResult Calls or Observables of Response, except network sampling, which returns its own
 * bean.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.UploadSamplingNetworkInfo;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogApi {
  @FormUrlEncoded @POST("api/v1/delaylog") Call<SimpleResult> log(@Field("uname")
  String uname, @Field("serviceIp") String serviceIp, @Field("delayTime") String delayTime,
      @Field("deviceSign") String deviceSign, @Field("actionSign") String actionSign);

  @FormUrlEncoded @POST("api/v1/guidePageStat") Observable<Response<Object>> logAdClicked(
      @FieldMap Map<String, String> params);

  @FormUrlEncoded @POST("api/v1/videoPlayStat") Call<SimpleResult> logVideoClicked(
      @FieldMap Map<String, String> params);

  @FormUrlEncoded @POST("api/v1/dlclient/install_app") Call<SimpleResult> logFirstInstall(
      @FieldMap Map<String, String> params);

  @FormUrlEncoded @POST("api/v1/dlclient/login_app") Call<SimpleResult> logLoginLog(
      @FieldMap Map<String, String> params);

  @FormUrlEncoded @POST("api/v1/dlclient/network_testing") Call<UploadSamplingNetworkInfo> uploadSamplingNetWork(
      @FieldMap Map<String, String> params);

  @FormUrlEncoded @POST("api/v1/dlclient/experience_comment") Observable<Response<Object>> uploadScore(@FieldMap Map<String, String> params);

  /**
   * Same getStatBaseUrl as ErrApi.errUrl, read once at interface initialization; though placed
   * between methods, it is still an implicit public static final constant.
   */
  String logUrl = ApiFactory.getStatBaseUrl();

  @FormUrlEncoded @POST("api/v1/dlclient/user_feedback")
  Call<SimpleResult> uploadFeedback(@FieldMap Map<String, String> params);

  @FormUrlEncoded @POST("api/v1/dlbbs/message_center") Call<SimpleResult> messageClickStatistics(
      @FieldMap Map<String, String> params);

  @FormUrlEncoded @POST("api/v1/dlclient/change_root_mode")
  Observable<Response<Object>> rootSwitchsClicked(@FieldMap Map<String, String> params);
}

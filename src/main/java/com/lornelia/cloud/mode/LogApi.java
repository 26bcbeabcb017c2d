/*
 * Retrofit declaration of the logging and statistics endpoints, each a form-encoded POST that
 * returns a Call the caller must still run. Most methods take a @FieldMap. log is the exception:
 * it names its five fields one by one, and each argument goes out under its annotated wire name,
 * so device_sign is sent as deviceSign. uploadScore returns a raw ApiResponse whose data has no
 * type, and uploadSamplingNetWork returns its own UploadSamplingNetworkInfo.
 */
package com.lornelia.cloud.mode;

import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.UploadSamplingNetworkInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogApi {

    /**
     * 视频播放
     */
    @FormUrlEncoded
    @POST("api/v1/videoPlayStat")
    Call<SimpleResult> logVideoClicked(@FieldMap Map<String, String> params);

    /**
     * banner 点击次数上报
     */
    @FormUrlEncoded
    @POST("api/v1/guidePageStat")
    Call<SimpleResult> logAdClicked(@FieldMap Map<String, String> params);

    /**
     * 播放时延，上传
     *
     * @param device_sign 设备唯一标识
     */
    @FormUrlEncoded
    @POST("api/v1/delaylog")
    Call<SimpleResult> log(@Field("uname") String uname, @Field("serviceIp") String serviceIp, @Field("delayTime") String delayTime, @Field("deviceSign") String device_sign, @Field("actionSign") String actionSign);


    /**
     * app初次安装上报
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/install_app")
    Call<SimpleResult> logFirstInstall(@FieldMap Map<String, String> params);

    /**
     * app每次登陆上报
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/login_app")
    Call<SimpleResult> logLoginLog(@FieldMap Map<String, String> p);

    /**
     * 用户反馈接口
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/user_feedback")
    Call<SimpleResult> uploadFeedback(@FieldMap Map<String, String> p);

    /**
     * The reply maps onto SimpleResult, the type most endpoints in this interface return.
     */
    @FormUrlEncoded
    @POST("api/v1/dlbbs/message_center")
    Call<SimpleResult> messageClickStatistics(@FieldMap Map<String, String> params);

    /**
     * Posts to dlclient/change_root_mode, and only a SimpleResult comes back.
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/change_root_mode")
    Call<SimpleResult> rootSwitchsClicked(@FieldMap Map<String, String> params);
    /**
     *发送自定义评分内容
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/experience_comment")
    Call<ApiResponse> uploadScore(@FieldMap Map<String, String> params);

    /**
     * 发送采样网络延时
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/network_testing")
    Call<UploadSamplingNetworkInfo> uploadSamplingNetWork(@FieldMap Map<String,String> params);

}

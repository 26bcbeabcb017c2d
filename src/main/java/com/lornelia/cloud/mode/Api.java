/*
 * Retrofit declaration of the main service's form-encoded POST endpoints, with each path relative
 * to whatever base URL the Retrofit instance is built with. Almost every method takes a @FieldMap
 * of string parameters, the shape that RequestParams.getSignedParams and signWith produce. Each
 * returns a Call that the caller must still enqueue or execute. Reply types vary: some wrap their
 * payload in ApiResponse<T>, while others map straight onto beans such as SimpleResult or their
 * own class, so callers unpack them differently. test is the exception, taking an explicit
 * Accept-Encoding header and a single action field against abtest.php.
 */
package com.lornelia.cloud.mode;

import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.bean.PayComfirm;
import com.lornelia.cloud.bean.ProductCode;
import com.lornelia.cloud.bean.QueueInfo;
import com.lornelia.cloud.bean.ServerReleaseBean;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.bean.TouristsAccount;
import com.lornelia.cloud.bean.UsableIdc;
import com.lornelia.cloud.bean.UseServiceInfo;
import com.lornelia.cloud.bean.UserSettingData;
import com.lornelia.cloud.bean.UserSettingInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Api {


    /**
     * Posts to user/create_tourists_system. The reply maps directly onto TouristsAccount, with no
     * ApiResponse envelope around it.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/create_tourists_system")
    Call<TouristsAccount> create_tourists_system(@FieldMap Map<String, String> params);

    /**
     * 更换线路  user/set_idc
     */
    @FormUrlEncoded
    @POST("api/index.php/user/set_idc")
    Call<SimpleResult> changeServer(@FieldMap Map<String, String> params);

    /**
     * 加至常用游戏
     */
    @FormUrlEncoded
    @POST("api/index.php/service/add_often_service")
    Call<SimpleResult> addService(@FieldMap Map<String, String> params);

    /**
     * Unlike most endpoints here, the reply is BaseEncryptData rather than an ApiResponse
     * envelope, so the caller unpacks it itself.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Call<BaseEncryptData> getServiceState(@FieldMap Map<String, String> params);

    /**
     * 取消排队
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/delete")
    Call<SimpleResult> cancelQue(@FieldMap Map<String, String> params);

    /**
     * 加入排队
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/insert")
    Call<ApiResponse<Connect.QueBean>> joinQue(@FieldMap Map<String, String> params);

    /**
     * Returns ServerReleaseBean inside ApiResponse, so status and msg come from the envelope and
     * the payload comes from getData().
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server")
    Call<ApiResponse<ServerReleaseBean>> releaseServer(@FieldMap Map<String, String> params);

    /**
     * 切换线路
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystem")
    Call<ApiResponse<Connect.Meal>> changeserver(@FieldMap Map<String, String> params);


    /**
     * 取消线路
     */
    @FormUrlEncoded
    @POST("api/index.php/service/cancel_use_status")
    Call<SimpleResult> cancelServer(@FieldMap Map<String, String> params);

    /**
     * 服务实例服务重置
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/restart")
    Call<SimpleResult> resetServer(@FieldMap Map<String, String> params);

    /**
     * 更换线路提示文案 api/index.php/serverMange/switchSystemText
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystemText")
    Call<SimpleResult> getChangeServerText(@FieldMap Map<String, String> params);

    /**
     * 排队详情
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/fetch_user_queue")
    Call<ApiResponse<QueueInfo>> getQueueInfo(@FieldMap Map<String, String> params);


    /**
     * 登录
     */


    @FormUrlEncoded
    @POST("api/index.php/user/login_app")
    Call<ApiResponse<LoginBean>> login(@FieldMap Map<String, String> params);

    /**
     * Posts to user/login_out and yields only a SimpleResult, with no typed payload.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/login_out")
    Call<SimpleResult> loginOut(@FieldMap Map<String, String> params);

    /**
     * 线路/套餐
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_choice")
    Call<Connect> connect(@FieldMap Map<String, String> params);


    /**
     * 服务商线路
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc")
    Call<TestDelayServerData> getServerList(@FieldMap Map<String, String> params);


    /**
     * 根据条件筛选进行上报
     */
    @FormUrlEncoded
    @POST("api/index.php/user/idc_list_check")
    Call<ApiResponse<UsableIdc>> uploadUsableIdcList(@FieldMap Map<String, String> params);

    /**
     * 可用线路列表
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_detail_idc")
    Call<TestServerDelayData> getTestServerList(@FieldMap Map<String, String> params);

    /**
     * The reply maps directly onto PayComfirm rather than an ApiResponse envelope.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/anliang_confirm")
    Call<PayComfirm> anliangConfirm(@FieldMap Map<String, String> params);

    /**
     * 常用游戏列表
     */
    @FormUrlEncoded
    @POST("api/index.php/service/list_often_service")
    Call<ApiResponse<List<ProductCode>>> getOfenUsedProducts(@FieldMap Map<String, String> params);


    /**
     * One of four connect_service_by_* endpoints that all return ApiResponse<Connect.Meal>. They
     * differ only in path, so the caller chooses the mode by choosing the method.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_anliang")
    Call<ApiResponse<Connect.Meal>> ensureConsume(@FieldMap Map<String, String> params);

    /**
     * 连接包时长
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_timeInterval")
    Call<ApiResponse<Connect.Meal>> enterTimeLenMode(@FieldMap Map<String, String> params);

    /**
     * 连接套餐
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_confirm")
    Call<ApiResponse<Connect.Meal>> ensureConnect(@FieldMap Map<String, String> params);

    /**
     * 开启我要使用
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_queue")
    Call<ApiResponse<Connect.Meal>> ensureUse(@FieldMap Map<String, String> params);

    /**
     * Posts to serverMange/exit_server_txt and returns a SimpleResult, unlike releaseServer on
     * exit_server, which wraps a ServerReleaseBean.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server_txt")
    Call<SimpleResult> getReleaseTxt(@FieldMap Map<String, String> params);

    /**
     * 测试
     */
    @FormUrlEncoded
    @POST("abtest.php")
    Call<String> test(@Header("Accept-Encoding") String encoding, @Field("action") String action);

    /**
     * Shares the ApiResponse<Connect.Meal> reply type with changeserver and the
     * connect_service_by_* calls, so one handler can unpack all of them.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/switchStatus")
    Call<ApiResponse<Connect.Meal>> switchStatus(@FieldMap Map<String, String> params);


    /**
     * 获取用户服务使用信息
     */
    @FormUrlEncoded
    @POST("api/index.php/service/list_inuse_service")
    Call<UseServiceInfo> getUseServiceInfo(@FieldMap Map<String, String> p);

    /**
     * The reply maps directly onto UserSettingInfo. getAutoSelectIdcMode below instead returns
     * UserSettingData inside ApiResponse.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/user_settings")
    Call<UserSettingInfo> getUserSettingInfo(@FieldMap Map<String, String> params);

    /**
     * Wraps UsedServerInfo in ApiResponse, and the payload lives in getData().
     */
    @FormUrlEncoded
    @POST("api/index.php/server/evaluate_server_info")
    Call<ApiResponse<UsedServerInfo>> getUsedServerInfo(@FieldMap Map<String, String> params);

    /**
     * The payload is a bare string held in ApiResponse.data and read through getData().
     */
    @FormUrlEncoded
    @POST("api/index.php/client/client_getIP")
    Call<ApiResponse<String>> getIp(@FieldMap Map<String, String> params);

    /**
     * 是否有体验卡接口
     */
    @FormUrlEncoded
    @POST("api/index.php/service/check_experience")
    Call<ApiResponse<List<String>>> checkExperience(@FieldMap Map<String, String> params);

    /**
     * Posts to user/list_idc_set, and only a SimpleResult comes back.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc_set")
    Call<SimpleResult> setSelectedList(@FieldMap Map<String, String> params);

    /**
     * Returns ApiResponse<UserSettingData> from user_speed_mode. The matching write,
     * setSelectIdcMode, posts to set_speed_mode and gets only a SimpleResult.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/user_speed_mode")
    Call<ApiResponse<UserSettingData>> getAutoSelectIdcMode(@FieldMap Map<String, String> params);

    /**
     * 设置自动选择线路
     */
    @FormUrlEncoded
    @POST("api/index.php/user/set_speed_mode")
    Call<SimpleResult> setSelectIdcMode(@FieldMap Map<String, String> params);

    /**
     * The payload is a list of SelectedIdcData inside ApiResponse. Compare uploadUsableIdcList,
     * which posts to idc_list_check and returns a single UsableIdc.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_detail_idc_submit")
    Call<ApiResponse<List<SelectedIdcData>>> uploadUseableIdcList(@FieldMap Map<String, String> params);

}

/*
 * Declares the Retrofit service for the main backend. It covers logout, IDC lists and the IDC
 * selection mode, queue join, cancel and assist, and connecting to, switching, restarting,
 * repairing and releasing a server. It also covers user info and settings. Most calls post a
 * caller-built map as form fields and return either an RxJava Observable or a Call wrapping a
 * typed response; a few are GETs filled from path and query values. Relative paths resolve against
 * the base URL of whichever Retrofit instance creates the proxy.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.InfoBean;
import com.lornelia.cloud.bean.MoreOpenServerBean;
import com.lornelia.cloud.bean.ProductCode;
import com.lornelia.cloud.bean.QueueInfo;
import com.lornelia.cloud.bean.ServerReleaseBean;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.bean.TouristsAccount;
import com.lornelia.cloud.bean.UsableIdc;
import com.lornelia.cloud.bean.UseServiceInfo;
import com.lornelia.cloud.bean.UserInfoModel;
import com.lornelia.cloud.bean.UserSettingData;
import com.lornelia.cloud.bean.UserSettingInfo;
import com.lornelia.cloud.data.io.connect.IpResBean;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.ApiResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import response.ApiResponse2;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Observable return types work only when the Retrofit instance has an RxJava 2 call adapter
 * registered; Call methods are run by the caller with execute or enqueue.
 */
public interface BaseApi {
  @POST("api/index.php/user/login_out") @FormUrlEncoded //退出
  Observable<com.lornelia.cloud.net.response.Response<Object>> loginOut(
      @FieldMap Map<String, String> params);

  /**
   * Returns a Call, so the caller chooses blocking or async execution; getTestServerList below
   * posts to list_detail_idc instead and yields a list of detailed entries.
   */
  @POST("api/index.php/user/list_idc") @FormUrlEncoded //获取idc列表
  Call<TestDelayServerData> getServerList(@FieldMap Map<String, String> params);

  @POST("api/index.php/service/list_inuse_service") @FormUrlEncoded //获取正在使用的服务列表
  Observable<com.lornelia.cloud.net.response.Response<List<UseServiceInfo>>> getUseServiceInfo(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/queue/fetch_user_queue") @FormUrlEncoded //获取队列状态
  Observable<com.lornelia.cloud.net.response.Response<QueueInfo>> getQueueInfo(
      @FieldMap Map<String, String> params);

  /**
   * The queue entry comes back as Connect.QueBean, while cancelQue and the assist calls return an
   * untyped Object payload, so only this call hands back queue data.
   */
  @POST("api/index.php/queue/insert") @FormUrlEncoded //加入队列
  Observable<com.lornelia.cloud.net.response.Response<Connect.QueBean>> joinQue(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/queue/delete") @FormUrlEncoded //取消队列
  Observable<com.lornelia.cloud.net.response.Response<Object>> cancelQue(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/serverMange/exit_server_txt") @FormUrlEncoded
  //弹窗文案
  Observable<com.lornelia.cloud.net.response.Response<Object>> getReleaseTxt(
      @FieldMap Map<String, String> params);

  /**
   * Separate from getReleaseTxt above: that call only fetches text and returns Object, while this
   * one returns a ServerReleaseBean.
   */
  @POST("api/index.php/serverMange/exit_server") @FormUrlEncoded //释放服务器接口
  Observable<com.lornelia.cloud.net.response.Response<ServerReleaseBean>> releaseServer(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/serverMange/switchSystemText") @FormUrlEncoded //换服文案
  Observable<com.lornelia.cloud.net.response.Response<Object>> getChangeServerText(
      @FieldMap Map<String, String> params);

  /**
   * Connect.Meal is also the payload of ensureConnect, ensureConsume, enterTimeLenMode and
   * switchStatus, and of ensureUse inside ApiResponse, so results of every connection path share
   * one bean.
   */
  @POST("api/index.php/serverMange/switchSystem") @FormUrlEncoded //换服
  Observable<com.lornelia.cloud.net.response.Response<Connect.Meal>> changeServer(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/serverMange/restart") @FormUrlEncoded //重置
  Observable<com.lornelia.cloud.net.response.Response<Object>> resetServer(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/serverMange/repair_server_connect") @FormUrlEncoded //修复连接
  Observable<com.lornelia.cloud.net.response.Response<Object>> doRepairServiceConnect(
      @FieldMap Map<String, String> params);

  /**
   * Unlike the other connection calls this returns Connect.DataBean rather than Connect.Meal.
   */
  @POST("api/index.php/service/connect_service_choice") @FormUrlEncoded //连接服务器
  Observable<com.lornelia.cloud.net.response.Response<Connect.DataBean>> connect(
      @FieldMap Map<String, String> params);

  /**
   * The body maps straight to BaseEncryptData with no Response wrapper, so any status or message
   * must be read from that type itself.
   */
  @POST("api/index.php/serverMange/user_service_status") @FormUrlEncoded
    //服务器状态
  Observable<BaseEncryptData> getServiceState(@FieldMap Map<String, String> params);

  /**
   * 安量 服务器是否可用接口
   */
  @POST("api/index.php/service/anliang_confirm") @FormUrlEncoded
  Observable<com.lornelia.cloud.net.response.Response<MoreOpenServerBean>> anliangConfirm(
      @FieldMap Map<String, String> params);

  /**
   * Returns Connect.Meal, while anliangConfirm above returns MoreOpenServerBean.
   */
  @POST("api/index.php/service/connect_service_by_confirm") @FormUrlEncoded
    //安量 确认连接
  Observable<com.lornelia.cloud.net.response.Response<Connect.Meal>> ensureConnect(
      @FieldMap Map<String, String> params);

  /**=====分钟安量=====*/
  @POST("api/index.php/service/check_experience") @FormUrlEncoded
  Call<ApiResponse<List<String>>> checkExperience(@FieldMap Map<String, String> params);

  @POST("api/index.php/service/connect_service_by_anliang") @FormUrlEncoded
    //分量消费
  Observable<com.lornelia.cloud.net.response.Response<Connect.Meal>> ensureConsume(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/service/connect_service_by_timeInterval") @FormUrlEncoded
    //进入分时模式
  Observable<com.lornelia.cloud.net.response.Response<Connect.Meal>> enterTimeLenMode(
      @FieldMap Map<String, String> params);

  /**
   * Uses ApiResponse from the mode package inside a Call, not the net.response.Response of the
   * Observable siblings, so its result is read through a different wrapper.
   */
  @POST("api/index.php/service/connect_service_by_queue") @FormUrlEncoded //使用队列
  Call<ApiResponse<Connect.Meal>> ensureUse(@FieldMap Map<String, String> params);

  /**
   * The leading slash resolves the path from the host root and drops any path segment of the base
   * URL. getUserInfo's slashless path is appended to it instead.
   */
  @GET("/api/base/my") //获取用户信息
  Observable<ApiResponse2<InfoBean>> initUserInfo();

  /**
   * The id is substituted into the path and URL-encoded by default.
   */
  @GET("api/base/users/{id}") //获取用户信息
  Observable<ApiResponse2<UserInfoModel>> getUserInfo(@Path("id") String id);

  /**
   * page and size are primitive ints, so both query parameters are always sent, for example
   * ?page=1&size=20; the leading slash again resolves from the host root.
   */
  @GET("/api/content/game/{productcode}") //获取游戏资讯列表
  Observable<ApiResponse2<Object>> getGameInformation(@Path("productcode") String productCode,
      @Query("page") int page, @Query("size") int size);

  @POST("api/index.php/client/client_getIP") @FormUrlEncoded //获取ip信息接口
  Observable<com.lornelia.cloud.net.response.Response<IpResBean>> getIp(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/server/evaluate_server_info") @FormUrlEncoded
  Observable<com.lornelia.cloud.net.response.Response<UsedServerInfo>> getUsedServerInfo(
      @FieldMap Map<String, String> params);

  /**
   * Note the service path here, not serverMange, even though the payload matches changeServer.
   */
  @POST("api/index.php/service/switchStatus")
  @FormUrlEncoded
  //切换服务状态
  Observable<com.lornelia.cloud.net.response.Response<Connect.Meal>> switchStatus(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/service/list_often_service")
  @FormUrlEncoded
  //获取常用服务器列表
  Observable<com.lornelia.cloud.net.response.Response<List<ProductCode>>> getOfenUsedProducts(
      @FieldMap Map<String, String> params);

  /**
   * addService and cancelServer both return SimpleResult through a Call and carry no typed
   * payload.
   */
  @POST("api/index.php/service/add_often_service")
  @FormUrlEncoded
  //添加常用服务器列表
  Call<SimpleResult> addService(@FieldMap Map<String, String> params);

  @POST("api/index.php/service/cancel_use_status")
  @FormUrlEncoded
  //取消使用状态
  Call<SimpleResult> cancelServer(@FieldMap Map<String, String> params);

  @POST("api/index.php/user/create_tourists_system") @FormUrlEncoded
  Call<TouristsAccount> create_tourists_system(@FieldMap Map<String, String> params);

  /**
   * The only method that takes a caller-set header and a single named field rather than a map; it
   * reads the body as a String.
   */
  @POST("abtest.php") @FormUrlEncoded
  Call<String> test(@Header("Accept-Encoding") String encoding, @Field("action") String action);

  /**
   ================================= IDC列表接口=====================================
   */
  @POST("api/index.php/user/list_detail_idc") @FormUrlEncoded
  Observable<com.lornelia.cloud.net.response.Response<List<TestServerInfoNew>>> getTestServerList(
      @FieldMap Map<String, String> params);

  /**
   * Posts to list_detail_idc_submit; uploadUsableIdcList, spelled one letter apart, posts to
   * idc_list_check and returns UsableIdc in a Call.
   */
  @POST("api/index.php/user/list_detail_idc_submit") @FormUrlEncoded
  Observable<com.lornelia.cloud.net.response.Response<List<SelectedIdcData>>> uploadUseableIdcList(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/user/idc_list_check") @FormUrlEncoded
  Call<ApiResponse<UsableIdc>> uploadUsableIdcList(@FieldMap Map<String, String> params);

  @POST("api/index.php/user/user_settings") @FormUrlEncoded //用户设置
  Observable<com.lornelia.cloud.net.response.Response<UserSettingInfo>> getUserSettingInfo(
      @FieldMap Map<String, String> params);

  /**
   * Writes the mode as an Object-typed call, while getAutoSelectIdcMode reads it back through a
   * Call of UserSettingData.
   */
  @POST("api/index.php/user/set_speed_mode") @FormUrlEncoded //设置选择idc模式
  Observable<com.lornelia.cloud.net.response.Response<Object>> setSelectIdcMode(
      @FieldMap Map<String, String> params);

  @POST("api/index.php/user/user_speed_mode") @FormUrlEncoded //获取选择idc模式
  Call<ApiResponse<UserSettingData>> getAutoSelectIdcMode(@FieldMap Map<String, String> params);

  @POST("api/index.php/user/list_idc_set") @FormUrlEncoded
  Call<SimpleResult> setSelectedList(@FieldMap Map<String, String> params);

  /**
   * Setting assist goes under the queue path but cancelling it under serverMange, so the two hit
   * different controllers.
   */
  @POST("api/index.php/queue/set_queue_assist") @FormUrlEncoded //设置服务器队列协助接口
  Observable<com.lornelia.cloud.net.response.Response<Object>> setQueueAssist(@FieldMap Map<String, String> params);

  @POST("api/index.php/serverMange/queue_assist_cancel") @FormUrlEncoded //服务器队列取消协助
  Observable<com.lornelia.cloud.net.response.Response<Object>> cancelQueueAssistResource(@FieldMap Map<String, String> params);
  
  /**
   * Implicitly public static final, evaluated once when the interface is initialized, so later
   * changes to what getZkBaseUrl returns are not reflected here.
   */
  String baseUrl = ApiFactory.getZkBaseUrl();
}

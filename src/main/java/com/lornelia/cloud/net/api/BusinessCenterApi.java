/*
 * Declares the business-center backend's HTTP endpoints as a Retrofit service interface. Each
 * abstract method binds one verb and path to a typed call, and Retrofit builds the implementation
 * from the annotations, so nothing here sends a request by itself. queryOrderStatus and
 * createOrder return a raw Call, which must be executed or enqueued. Every other method returns an
 * RxJava Observable, which sends its request only when subscribed and again on each new
 * subscription. Results come wrapped in Response, with the bean type the body is converted into.
 * The interface holds no state beyond the base URL constant.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.cancellationaccount.bean.CancelAgreementBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CityBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UserRechargedBean;
import com.lornelia.cloud.bean.AliPayAvoidPasswordBean;
import com.lornelia.cloud.bean.AliPayAvoidPasswordParams;
import com.lornelia.cloud.bean.BannerBean;
import com.lornelia.cloud.bean.BannerList;
import com.lornelia.cloud.bean.CategoryGameBean;
import com.lornelia.cloud.bean.CommentDetailBean;
import com.lornelia.cloud.bean.CommentStarBean;
import com.lornelia.cloud.bean.CommentsListBean;
import com.lornelia.cloud.bean.ComputerConnectBean;
import com.lornelia.cloud.bean.ComputerDeviceList;
import com.lornelia.cloud.bean.ConnectComputerBean;
import com.lornelia.cloud.bean.CreateOrderBean;
import com.lornelia.cloud.bean.DailyCheckAwardBean;
import com.lornelia.cloud.bean.DailyCheckAwardBeanNew;
import com.lornelia.cloud.bean.DailyCheckBean;
import com.lornelia.cloud.bean.DailyCheckBeanNew;
import com.lornelia.cloud.bean.DailyCheckRuleBean;
import com.lornelia.cloud.bean.DurationRankBean;
import com.lornelia.cloud.bean.ExclusiveGameBean;
import com.lornelia.cloud.bean.ExpandArchiveBean;
import com.lornelia.cloud.bean.ExpandDetailBean;
import com.lornelia.cloud.bean.ExpandGlobalSetting;
import com.lornelia.cloud.bean.ExpandGoodsBean;
import com.lornelia.cloud.bean.ExpandMallTypeBean;
import com.lornelia.cloud.bean.ExpandMyGoodBean;
import com.lornelia.cloud.bean.ExpandOneKeyBean;
import com.lornelia.cloud.bean.ExpandStartListBean;
import com.lornelia.cloud.bean.FangkuaiAuthBean;
import com.lornelia.cloud.bean.FangkuaiCheckBean;
import com.lornelia.cloud.bean.FileUrlBean;
import com.lornelia.cloud.bean.FreeDurationBean;
import com.lornelia.cloud.bean.GameCategoryBeanNew;
import com.lornelia.cloud.bean.GameRankBeanNew;
import com.lornelia.cloud.bean.GameTypeTagBean;
import com.lornelia.cloud.bean.HomeModuleList;
import com.lornelia.cloud.bean.HomePopAdBean;
import com.lornelia.cloud.bean.HomeTabBean;
import com.lornelia.cloud.bean.HotLive;
import com.lornelia.cloud.bean.HotSearchBean;
import com.lornelia.cloud.bean.KFUrlBean;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.bean.LoginDeviceInfo;
import com.lornelia.cloud.bean.MaybeLikeProductBean;
import com.lornelia.cloud.bean.MessageRead;
import com.lornelia.cloud.bean.MineCommentBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.MineListInfo;
import com.lornelia.cloud.bean.MineModuleBean;
import com.lornelia.cloud.bean.MinorsCheckBean;
import com.lornelia.cloud.bean.NonMemberBeanNew;
import com.lornelia.cloud.bean.NonmemberBean;
import com.lornelia.cloud.bean.OrderStatusBean;
import com.lornelia.cloud.bean.PayGearTotalBean;
import com.lornelia.cloud.bean.PayUserInfo;
import com.lornelia.cloud.bean.PicFrameBean;
import com.lornelia.cloud.bean.ProductCodeBeanNew;
import com.lornelia.cloud.bean.QualificationInfo;
import com.lornelia.cloud.bean.RealNameConfigBean;
import com.lornelia.cloud.bean.RentAccountInfo;
import com.lornelia.cloud.bean.SearchHintBeanNew;
import com.lornelia.cloud.bean.SearchPageBean;
import com.lornelia.cloud.bean.SearchResultBeanNew;
import com.lornelia.cloud.bean.SecretBean;
import com.lornelia.cloud.bean.ServiceInfoNew;
import com.lornelia.cloud.bean.ServiceRecommendedBean;
import com.lornelia.cloud.bean.SocialOpenStateModel;
import com.lornelia.cloud.bean.SteamAccountInfo;
import com.lornelia.cloud.bean.SteamGameInfoBean;
import com.lornelia.cloud.bean.SteamProxyInfo;
import com.lornelia.cloud.bean.SystemMessageClassificationBean;
import com.lornelia.cloud.bean.SystemMessageListBean;
import com.lornelia.cloud.bean.TransferSpeedList;
import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.bean.WearPicFrameBean;
import com.lornelia.cloud.bean.WebGameUrlBean;
import com.lornelia.cloud.bean.WebUnifiedBean;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.DlLoginResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BusinessCenterApi {
    /**
     * Fields in an interface are implicitly public static final. This one is set by a method call,
     * not a compile-time constant, so it is computed once when the interface is initialized and
     * then stays fixed. If getBusinessCenterBaseUrl returns a different value later, this field
     * does not pick it up. Code that needs the current address at a later moment must call
     * ApiFactory directly instead of reading this field.
     */
    String baseUrl = ApiFactory.getBusinessCenterBaseUrl();

    /**
     * 获取会员充值信息
     *
     * @param platform_id 平台
     */
    @GET("/v1/recharge/member")
    Observable<Response<PayUserInfo>> getPayUserInfo(@Query("platform_id") String platform_id, @Query("ab_mark") String abMark, @Query("channel") String channel);




    /**
     * 轮询充值状态
     */
    @GET("v1/pay/recharge")
    Call<OrderStatusBean> queryOrderStatus(@Query("paycode") String paycode);

    /*↓-------------优币充值-------------↓*/


    /**
     * 获取充值档位,新版本
     *
     * @param platform_id  平台 code
     * @param ab           ab
     * @param type         type
     * @param channel      channel
     * @param service_type service_type
     */
    @GET("/v1/recharge/service/gradient")
    Observable<Response<PayGearTotalBean>> getRechargeGear(@Query("platform_id") String platform_id, @Query("ab_mark") String ab, @Query("vip_status") String type, @Query("channel") String channel, @Query("service_type") String service_type);



    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("v1/pay/recharge")
    Call<CreateOrderBean> createOrder(@FieldMap Map<String, String> options);

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("v1/pay/recharge")
    Observable<Response<CreateOrderBean.Data>> createOrderNew(@FieldMap Map<String, String> options);

    /**
     * 阿里免密状态检测
     */
    @GET("/v1/alipay/rescind")
    Observable<Response<AliPayAvoidPasswordBean>> checkAliPayAvoidPassword();



    /**
     * 获取免密支付申请参数
     */
    @GET("/v1/alipay/sign_contract")
    Observable<Response<AliPayAvoidPasswordParams>> getAliPayAvoidPasswordParams();

    /**
     * 获取未实名首页游戏推荐接口
     */
    @GET("/v1/provider/guide_server")
    Observable<Response<NonMemberBeanNew>> getNonMember();

    /**
     * 非会员已停留指定秒 领取券 提交
     */
    @POST("/v1/activity/coupon/non_member_stay")
    Observable<Response<NonmemberBean>> nonmemberStay();

    /**
     * 拉新分享兑换
     */
    @FormUrlEncoded
    @POST("v1/invite/pop/up")
    Observable<Response<SecretBean>> identifySecret(@Field("code") String code);

    /**
     * Each entry of options becomes one form-encoded field of the POST body. Retrofit URL-encodes
     * the keys and values. Retrofit throws IllegalArgumentException when the request is built if
     * the map is null or holds a null key or value, so callers must leave absent entries out
     * rather than put null. The reply is typed as Object, so no bean is bound to the returned
     * data, and callers get nothing typed back beyond the Response wrapper.
     */
    @FormUrlEncoded
    @POST("v1/invite/bind/code")
    Observable<Response<Object>> bindInviteCode(@FieldMap Map<String, String> options);

    /**
     * 底部tab信息
     */
    @GET("v1/buttom_menu?platform_id=2&version_type=1")
    Observable<Response<HomeTabBean>> getBottomTabs(@Query("channel") String channel, @Query("version_code") String version_code);

    /**
     * 首页模块信息（热搜词、轮播图、热门服务推荐）
     */
    @GET("/v1/common/services")
    Observable<Response<HomeModuleList>> getHomePageInfo(@Query("platform_id") String platform_id, @Query("service_position") int service_position, @Query("channel") String channel, @Query("version_type") String versionch, @Query("version_code") String version_code, @Query("version_code_new") int version_code_new, @Query("category_id") int category_id, @Query("ab_mark") String abMark, @Query("mills") long mills);

    /**
     * 已登录搜索热词
     */
    @GET("/v1/search/hot_search")
    Observable<Response<HotSearchBean>> getHotSearch();

    /**
     * 模糊搜索
     *
     * @param search_name 搜索关键词
     */
    @GET("/v1/common/product/game/fuzzy")
    Observable<Response<ListBean<SearchHintBeanNew>>> getFuzzySearchList(@Query("platform_id") String platfromId, @Query("search_name") String search_name, @Query("channel") String channel);

    /**
     * 搜索完的排序列表
     *
     * @param platfrom_id
     * @param search_name
     * @param channel
     */
    @GET("/v1/common/product/game/search")
    Observable<Response<ListBean<SearchResultBeanNew>>> getSearchGameList(@Query("platform_id") String platfrom_id, @Query("search_name") String search_name, @Query("channel") String channel, @Query("username") String username);

    /**
     * 游戏基础信息
     *
     * @param platform_id
     * @param product_code
     */
    @GET("v1/common/product/game")
    Observable<Response<ServiceInfoNew>> getServiceBaseInfo(@Query("platform_id") String platform_id, @Query("product_code") String product_code, @Query("channel") String channel);

    /**
     * 同类游戏推荐
     *
     * @param platform_id
     * @param product_code
     */
    @GET("v1/common/product/game/same")
    Observable<Response<ListBean<ServiceRecommendedBean>>> getServiceRecommended(@Query("platform_id") String platform_id, @Query("product_code") String product_code, @Query("channel") String channel);


    /**
     * 游戏 banner
     *
     * @param platform_id
     * @param product_code
     */
    @GET("v1/common/product/game/banner2")
    Observable<Response<ListBean<BannerBean>>> getServiceBanner(@Query("platform_id") String platform_id, @Query("product_code") String product_code,@Query("channel") String channel,@Query("ab_mark") String ab_mark);

    /**
     * 提交游戏反馈
     * @param service_name
     * @param answer
     */
    @FormUrlEncoded
    @PUT("/v1/online_game/feedback")
    Observable<Response<Object>> gameFeedback(@Field("mobile") String service_name, @Field("game_name") String answer);

    /**
     * 获取方块游戏 openId
     */
    @GET("v1/common/block/game/info")
    Observable<Response<FangkuaiCheckBean>> getBlockOpenId(@Query("product_code")String product_code);


    /**
     * 方块游戏跳转authurl
     */
    @GET("v1/common/block/game/auth")
    Observable<Response<FangkuaiAuthBean>> getFangkuaiAuthUrl(@Query("service_code") String serviceCode);




    /**
     * 方块游戏检查
     */
    @GET("v1/common/block/game/check")
    Observable<Response<FangkuaiCheckBean>> fangKuaiGameCheck(@Query("product_code") String product_code);

    /**
     * 图片文件上传接口
     */
    @POST("v1/upload/images")
    Observable<Response<UploadImagesBean>> uploadImages(@Body MultipartBody requestBody);

    /**
     * 获取客服url
     */
    @GET("/v1/ai/url")
    Observable<Response<KFUrlBean>> getKFUrl();



    /**
     * 常用游戏
     */
    @GET("/v1/common/product/game/often")
    Observable<Response<ProductCodeBeanNew>> getOftenPlayGame(@Query("platform_id") String platformId,@Query("channel") String channel);

    /**
     * 删除常用游戏
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/v1/common/product/game/often")
    Observable<Response<Object>> deleteOftenGame(@Query("platform_id") String platformId, @Query("channel") String channel, @Body Map<String, String> params);



    /**
     * 搜索热词
     */
    @GET("/v1/common/product/game/recommend")
    Observable<Response<SearchPageBean>> getSearchRecommend(@Query("platform_id") String platfromId, @Query("type") int type);


    /**
     * 游戏列表页 tab
     */
    @GET("/v1/common/product/game/category")
    Observable<Response<ListBean<GameCategoryBeanNew>>> getGameCategory(@Query("platform_id") String platform_id, @Query("channel") String channel);

    /**
     * 游戏列表 banner
     */
    @GET("/v1/common/banner?platform_id=2&show_type=1")
    Observable<Response<BannerList>> getGameBanner(@Query("position") int position, @Query("show_type") int show_type, @Query("channel") String channel, @Query("category_id") int category_id, @Query("ab_mark") String abMark);

    /**
     * 全部游戏分类页列表
     */
    @GET("/v1/common/product/game/lib")
    Observable<Response<CategoryGameBean>> getCategoryGame(@Query("platform_id") String platform_id, @Query("channel") String channel, @Query("tag_id") int tag_id, @Query("page") int page, @Query("page_size") int page_size);

    /**
     * 直播热拍
     */
    @GET("/v1/common/product/game/live")
    Observable<Response<ListBean<HotLive>>> getLiveRecommended(@Query("product_code") String product_code, @Query("channel") String channel, @Query("show_style") String show_style);


    /**
     * 评论列表
     */
    @GET("/v1/common/product/game/comment")
    Observable<Response<ListBean<CommentsListBean>>> getCommentsList(@Query("platform_id") String platfromId, @Query("product_code") String product_code);

    /**
     * 评论详情
     */
    @GET("/v1/common/product/game/comment/info")
    Observable<Response<CommentDetailBean>> getCommentDetail(@Query("id") int id);

    /**
     * 评论打分
     */
    @GET("/v1/common/product/game/comment/total")
    Observable<Response<CommentStarBean>> getCommentStartInfo(@Query("platform_id") String platfromId, @Query("product_code") String product_code);

    /**
     * 我的评论
     */
    @GET("/v1/common/product/game/member/comment")
    Observable<Response<MineCommentBean>> getMineComment(@Query("platform_id") String platfromId, @Query("product_code") String product_code);


    /**
     * 提交评论
     */
    @POST("/v1/common/product/game/comment")
    Observable<Response<Object>> submitComments(@Body Map<String, String> requestMap);

    /**
     * 删除评论
     */
    @GET("/v1/common/product/game/comment_del")
    Observable<Response<Object>> deleteComment(@Query("comment_id") int commentId);

    /**
     * 评论点赞或取消点赞
     */
    @GET("/v1/common/product/game/comment_like")
    Observable<Response<Object>> giveOrCancelLike(@Query("comment_id") int commentId);


    /**
     * > 游戏定制预约
     * api：/v1/common/product/game/bespoke
     */
    @POST("/v1/common/product/game/bespoke")
    Observable<Response<Object>> orderGame(@Body Map<String, String> params);

    /**
     * 上报个推 cid
     */
    @POST("/v1/push_api/report_cid")
    Observable<Response<Object>> upLoadGtCid(@Body JsonObject body);
    /**
     * 获取会员每日任务时间明细
     */
    @GET("/v1/provider/get_free_duration")
    Observable<Response<FreeDurationBean>> getFreeDuration(@Query("platform_id") String platform_id, @Query("product_code") String product_code, @Query("ab_mark") String abMark);

    /**
     * 完成分享任务
     */
    @POST("v1/daily/share_success")
    Observable<Response<Object>> doShareTask();


    /**
     * 完成分享任务（带分享参数）
     */
    @POST("v1/daily/share_success")
    Observable<Response<Object>> doShareTask(@Body Map<String, String> map);

    /**
     * 每日签到
     */
    @POST("v1/activity/checkin")
    Observable<Response<DailyCheckAwardBean>> doDailyCheck(@Body Map<String, String> map);



    /**
     * 获取签到详情
     */
    @GET("v1/activity/checkin")
    Observable<Response<DailyCheckBean>> getDailyCheckList(@Query("platform_id") String platform_id, @Query("ab_mark") String abMark, @Query("channel") String channel);

    /**
     * Looks up the reward for one day of a check-in group. Retrofit treats group_id, day and
     * channel as optional: a null argument leaves that parameter out of the query string rather
     * than sending it empty. The result is the same bean type that doDailyCheckNew returns for the
     * new check-in POST.
     */
    @GET("/v1/activity/checkin_reward")
    Observable<Response<DailyCheckAwardBeanNew>> getDailyCheckReward(@Query("group_id") String group_id, @Query("day") String day, @Query("channel") String channel);




    /**
     * 签到规则
     */
    @GET("v1/activity/checkin_rule")
    Observable<Response<DailyCheckRuleBean>> getDailyCheckRule();


    /**
     * 新版签到
     */
    @POST("/v1/activity/checkin_new")
    Observable<Response<DailyCheckAwardBeanNew>> doDailyCheckNew(@Body Map<String, String> map);

    /**
     * 获取签到详情
     */
    @GET("/v1/activity/checkin_new")
    Observable<Response<DailyCheckBeanNew>> getDailyCheckNew(@Query("platform_id") String platform_id, @Query("ab_mark") String abMark, @Query("channel") String channel);

    /**
     * 排行榜数据
     * @param rankId 榜单 id
     * @return 排行榜列表
     */
    @GET("/v1/common/product/game/rank")
    Observable<Response<GameRankBeanNew>> getRankGame(@Query("platform_id") String platformId, @Query("rank_id") String rankId);

    /**
     * 同款游戏热玩推荐
     */
    @GET("/v1/common/product/maybe_like")
    Observable<Response<MaybeLikeProductBean>> getMaybeLikeProducts(@QueryMap Map<String, String> params);

  /*↓-------------网盟观察接口-------------↓*/

    /**
     * 注册上报接口
     */
    @POST("/v1/common/oceanengine/register")
    Observable<Response<Object>> douyinRegisterReport(@Body JsonObject body);

    /**
     * 上报接口
     */
    @POST("/v1/common/oceanengine/report")
    Observable<Response<Object>> douyinReport(@Body JsonObject body);

    /**
     * 激活上报接口
     */
    @POST("/v1/common/huawei/active")
    Observable<Response<Object>> huaweiActive(@Body JsonObject body);

    /**
     * 注册上报接口
     */
    @POST("/v1/common/huawei/register")
    Observable<Response<Object>> huaweiRegister(@Body JsonObject body);

     /**
     * oppo上报接口
     */
    @POST("/v1/common/oppo/report")
    Observable<Response<Object>> oppoReport(@Body JsonObject body);

    /**
     * vivo上报接口
     */
    @POST("/v1/common/vivo/install")
    Observable<Response<Object>> vivoInstall(@Body JsonObject body);

    /**
     * vivo上报接口
     */
    @POST("/v1/common/vivo/register")
    Observable<Response<Object>> vivoRegister(@Body JsonObject body);

    /*↓-------------我的-------------↓*/

    /**
     * 我的页面信息（个人信息，优币兰币数量，会员，实名认证）
     */
    @GET("/v1/user/detail?platform_id=2")
    Observable<Response<MineInfoBean>> getMinePageInfo(@Query("channel_code") String channel_code);

    /**
     * 获取我的页面会员，实名认证进度
     */
    @GET("/v1/common/personal/my_page")
    Observable<Response<MineListInfo>> getMineFunctionInfo(@Query("platform_id") String platform_id, @Query("channel") String channel);

    /**
     * 验证会员充值信息
     */
    @GET("v1/member/is_recharge")
    Observable<Response<UserRechargedBean>> getUserRechargeInfo();


    /**
     * 注销申请记录
     */
    @GET("v1/member/cancellation")
    Observable<Response<CancellationApplicationBean>> getCancellationRecord();


    /**
     * 注销协议
     */
    @GET("v1/cancellation/protocol")
    Observable<Response<CancelAgreementBean>> getCancellationAgreement();

    /**
     * 获取全部地区
     */
    @GET("v1/area/all")
    Observable<Response<CityBean>> getCityInfo();



    /**
     * 注销
     */
    @POST("v1/member/cancellation")
    Observable<Response<CancellationSubmitBean>> submitCancellation(@Body Map<String,String> map);

    /**
     * 撤销注销申请
     */
    @POST("v1/member/cancellation/rescind")
    Observable<Response<Object>> revokeCancellation(@Body Map<String, String> map);

    /**
     * 转会记录列表
     */
    @GET("v1/member/replacement")
    Observable<Response<ReplacePhoneRecord>> getReplacementRecord();

    /**
     * 申请转会
     */
    @POST("v1/member/replacement")
    Observable<Response<Object>> submitReplacement(@Body Map<String, String> map);

    /**
     * 停留时长排行榜
     */
    @GET("/v1/common/product/game/used/rank")
    Observable<Response<ListBean<DurationRankBean>>> getServiceUseTimeRank(@Query("product_code") String productCode);

    /**
     * 阿里免密取消
     */
    @POST("/v1/alipay/rescind")
    Observable<Response<Object>> doAvoidPasswordTermination();

    /**
     * 青少年模式检查
     */
    @GET("/v1/youth/check")
    Observable<Response<MinorsCheckBean>> checkMinorsSwitch(@Query("type") int type, @Query("channel_code") String channelCode);

    /**
     * 首页 banner
     */
    @GET("/v1/common/banner?platform_id=2&show_type=1")
    Observable<Response<BannerList>> getHomeBanner(@Query("position") int position, @Query("show_type") int show_type,@Query("ab") String ab,@Query("channel") String channel,@Query("ab_mark") String abMark,@Query("version_code") int versionCode);

    /**
     * Uses the same banner path as getHomeBanner, but show_type=3 is fixed in the path itself. The
     * channel, ab and ab_mark arguments are appended after it. For example, channel "x" with ab
     * and ab_mark null produces ?platform_id=2&show_type=3&channel=x, because null query values
     * are dropped.
     */
    @GET("/v1/common/banner?platform_id=2&show_type=3")
    Observable<Response<BannerList>> getHomeDialogBanner(@Query("channel") String channel, @Query("ab") String ab, @Query("ab_mark") String ab_mark);

    /**
     * Same banner path, with show_type=2 fixed in the path. Only channel and ab_mark vary, and
     * unlike the dialog variant no ab parameter is sent at all. Passing null for either argument
     * omits it from the query string.
     */
    @GET("/v1/common/banner?platform_id=2&show_type=2")
    Observable<Response<BannerList>> getHomeSuspendBanner(@Query("channel") String channel, @Query("ab_mark") String ab_mark);



    /**
     * Fetches one setting selected by skey. The path has no leading slash, so it resolves relative
     * to the base URL's path rather than its root. A null skey drops the parameter, leaving a
     * request that names no key.
     */
    @GET("v1/activity/get_setting")
    Observable<Response<ExpandGlobalSetting>> getGlobalSetting(@Query("skey") String skey);


    /**
     * platform_id=2 is fixed in the path, and channel, is_vip and ab_mark are appended after it.
     * is_vip is passed as a String, so the server receives exactly the text the caller supplies;
     * no boolean formatting is applied here.
     */
    @GET("/v1/personal/module?platform_id=2")
    Observable<Response<ListBean<MineModuleBean>>> getMinePageModule(@Query("channel") String channel, @Query("is_vip") String is_vip,@Query("ab_mark") String ab_mark);


    /**
     * Takes no arguments, so every subscription sends an identical GET. Nothing in this interface
     * caches the result between subscriptions.
     */
    @GET("/v1/common/product/game/exclusive")
    Observable<Response<ExclusiveGameBean>> getExclusiveGame();

    /**
     * 聚合H5跳转链接
     */
    @GET("/v1/share/unified")
    Observable<Response<WebUnifiedBean>> getWebUnified(@Query("product_code") String productCode);
    /**
     * Looks up rent account info for one product_code. A null code omits the parameter and sends
     * the bare path.
     */
    @GET("/v1/shop/rentAccountInfo")
    Observable<Response<RentAccountInfo>> getRentAccountInfo(@Query("product_code") String productCode);

    /**
     * Wallet detail GET with no parameters, so the URL is the same for every caller.
     */
    @GET("/v1/personal/wallet_detail")
    Observable<Response<WalletInfoBean>> getWalletInfo();

    /**
     * 手机后台托管布局
     */

    @GET("v1/provider/server_timeout")
    Observable<Response<Object>> getHangUpTime();

    /**
     * Writes to the same path that getHangUpTime reads, using PUT. The map is serialised as the
     * request body by the configured converter rather than sent as query or form fields. Because
     * the body is a Map<String, String>, every value goes out as a string, so callers must convert
     * numbers to text before putting them in.
     */
    @PUT("v1/provider/server_timeout")
    Observable<Response<Object>> setHangUpTime(@Body Map<String, String> map);

    /**
     * H5 游戏地址
     */

    @GET("/v1/h5_game/url")
    Observable<Response<WebGameUrlBean>> getWebGameUrl(@Query("game_id") int game_id);


    /**
     * PUT that sends the map as a converter-serialised body and returns a LoginDeviceInfo. Its
     * path sits under /v1/computer, alongside the streaming desktop calls further down. The values
     * are strings, so callers format any numbers or flags before adding them to the map.
     */
    @PUT("/v1/computer/device_login")
    Observable<Response<LoginDeviceInfo>> deviceLogin(@Body Map<String, String> map);


    @GET("/v1/message/list")
    Observable<Response<SystemMessageListBean>> getSystemMessageList(@QueryMap Map<String, String> params);

    @GET("/v1/message/typeList")
    Observable<Response<SystemMessageClassificationBean>> getSystemMessageClassification(@QueryMap Map<String, String> params);


    /**
     * A GET whose only input is the query map. The map must therefore carry every identifier this
     * endpoint needs, since nothing else reaches the server. It follows the same null rules as the
     * other message calls.
     */
    @GET("/v1/message/read")
    Observable<Response<MessageRead>> readMessage(@QueryMap Map<String, String> params);

    /**
     * 申请加入游戏群聊
     */

    @POST("/v1/common/product/game/chat_apply")
    Observable<Response<Object>> applyGroupChat(@Body Map<String, String> map);

    /**
     * 获取steam用户信息
     */
    @GET("/v1/steam/user_info")
    Observable<Response<SteamAccountInfo>> getSteamAccountInfo();

    /**
     * 获取steam游戏列表
     */
    @GET("/v1/steam/game_list")
    Observable<Response<SteamGameInfoBean>> getSteamGameInfo(@Query("last_id") String lastId, @Query("platform_id") String platformId);

    /**
     * 获取steam代理信息
     */
    @GET("/v1/steam/proxy")
    Observable<Response<SteamProxyInfo>> getSteamProxyInfo();

    /**
     * 绑定steam
     */
    @FormUrlEncoded
    @PUT("/v1/steam/bind")
    Observable<Response<Object>> bindSteamAccount(@Field("steam_id")String steamId);

    /**
     * 购买拓展
     */
    @PUT("v1/expand/shop/buy")
    Observable<Response<Object>> buyExpand(@Body Map<String, String> params);

    /**
     * 取消绑定
     */
    @POST("/v1/steam/uhbind")
    Observable<Response<Object>> unBindSteamAccount();



    /**
     * 游戏分类标签
     */
    @GET("v1/service/category?platform_id=2")
    Observable<Response<ListBean<GameTypeTagBean>>> getGameTypeTags(@Query("channel_name") String channelName, @Query("category_type") String categoryType);

    /**
     * 拓展游戏
     */
    @GET("v1/expand/shop/goods_list")
    Observable<Response<ExpandGoodsBean>> getExpandGoodsList(@QueryMap Map<String, String> params);

    /**
     * 拓展返利的商品Detail
     */
    @GET("v1/expand/shop/goods_detail")
    Observable<Response<ExpandDetailBean>> getExpandDetail(@Query("goods_id") String goodsId);

    /**
     * 拓展游戏启动
     */
    @POST("v1/expand/shop/single_open")
    Observable<Response<Object>> startGame(@Body Map<String, String> params);


    /**
     * 一键启动
     */
    @POST("v1/expand/shop/batch_open")
    Observable<Response<ExpandOneKeyBean>> oneKeyOpenOrClose(@Body Map<String, String> params);

    /**
     * 拓展启停
     */
    @GET("v1/expand/shop/startup_list")
    Observable<Response<ExpandStartListBean>> getExpandStartList(@Query("product_code") String productCode);

    /**
     * 拓展游戏商城的分类接口
     */
    @GET("v1/expand/shop/type_list")
    Observable<Response<ExpandMallTypeBean>> getExpandTypeList();

    /**
     * 我的拓展
     */
    @GET("v1/expand/shop/my_list")
    Observable<Response<ExpandMyGoodBean>> getExpandMyGoods(@QueryMap Map<String, String> params);


    /**
     * Loads the expand entries for a single product_code. The relative path resolves under the
     * base URL's path, and a null code sends the bare path with no parameter.
     */
    @GET("v1/expand/shop/module_load")
    Observable<Response<ExpandArchiveBean>> loadGameExpandList(@Query("product_code") String productCode);


    /**
     * 游戏更多气泡
     */
    @GET("v1/banners/home_popup")
    Observable<Response<HomePopAdBean>> getHomePopAd(@Query("platform_id") String plareform, @Query("channel") String channel, @Query("is_new") int isNew, @Query("ab_mark") String ab_marl);


    /**
     * POSTs a converter-serialised map body to the same path that getPicFrameList reads with GET;
     * Retrofit tells the two requests apart only by HTTP method. The reply is untyped Object, so
     * callers get no typed data back.
     */
    @POST("v1/member/header_frame")
    Observable<Response<Object>> saveFrame(@Body Map<String, String> params);

    /**
     * GET on the used sub-path below the frame path. It takes no arguments and returns a single
     * PicFrameBean, whereas the bare path returns the WearPicFrameBean list.
     */
    @GET("v1/member/header_frame/used")
    Observable<Response<PicFrameBean>> getPicFrame();

    /**
     * GET on the bare frame path that saveFrame POSTs to. It takes no arguments and returns the
     * WearPicFrameBean.
     */
    @GET("v1/member/header_frame")
    Observable<Response<WearPicFrameBean>> getPicFrameList();

    /**
     * Form-encoded PUT with one field, background, carrying the given url string. Retrofit
     * URL-encodes the value inside the form body. A null url omits the field, so the PUT goes out
     * with an empty form body.
     */
    @FormUrlEncoded
    @PUT("/v1/personal/head_background")
    Observable<Response<Object>> putMineTabBg(@Field("background") String url);

    @POST("/v1/personal/upload_head_background")
    Observable<Response<FileUrlBean>> uploadFile(@Body MultipartBody requestBody);

    /**
     * Plain GET with no arguments. Its result is left untyped as Object, so callers must read
     * whatever structure comes back by hand.
     */
    @GET("/v1/common/oceanengine/ip")
    Observable<Response<Object>> getIp();

    /**
     * Fetches the reward configuration under the auth path as a RealNameConfigBean. It takes no
     * arguments, so every subscription sends the same request.
     */
    @GET("/v1/auth/reward_config")
    Observable<Response<RealNameConfigBean>> getRealNameConfig();

    /**
     * 创建一个串流桌面
     *
     * @param options
     */
    @POST("/v1/computer/info")
    Observable<Response<ConnectComputerBean>> getConnectInfo(@Body Map<String, String> options);


    /**
     * 直接连接串流
     *
     * @param options
     */
    @POST("/v1/computer/connect")
    Observable<Response<ComputerConnectBean>> connectComputer(@Body Map<String, String> options);


    /**
     * 保证状态同步的接口
     */
    @POST("/v1/computer/cancel")
    Observable<Response<Object>> cancelStreamingDesktop();

    /**
     * 获取转账速度列表
     */
    @GET("/v1/transfer/speedList")
    Observable<Response<TransferSpeedList>> getSpeedList();


    /**
     * 查询配置的区服
     *
     * @param uniqueId 设备唯一标识
     */
    @GET("/v1/computer/device_list")
    Observable<Response<ComputerDeviceList>> getDeviceList(@Query("unique_id") String uniqueId);

    /**
     * 时长转账
     */
    @POST("/v1/transfer/speed")
    Observable<Response<Object>> commitSpeed(@Body Map<String, String> params);

    /**
     * 更新机型
     */
    @GET("/v1/computer/qualification_info")
    Observable<Response<QualificationInfo>> getQualificationInfo();

    /**
     * 我的电脑入口展示
     */
    @GET("/v1/my_computer_show")
    Observable<Response<Object>> myComputerShow();

    /**
     * dl一键登录
     */
    @POST("/v1/login/onekey")
    Observable<Response<DlLoginResult>> dlOneKeyLogin(@Body DlLoginReq req);

    /**
     * dl密码登录
     */
    @POST("/v1/login/password")
    Observable<Response<DlLoginResult>> dlPWLogin(@Body DlLoginReq req);

    /**
     * dl验证码登录
     */
    @POST("/v1/login/sms")
    Observable<Response<DlLoginResult>> dlSMSLogin(@Body DlLoginReq req);

    /**
     * dlqq登录
     */
    @POST("/v1/login/qq")
    Observable<Response<DlLoginResult>> dlQQLogin(@Body DlLoginReq req);

    /**
     * dlwx登录
     */
    @POST("/v1/login/wx")
    Observable<Response<DlLoginResult>> dlWXLogin(@Body DlLoginReq req);

    /*↓-------------圈子-------------↓*/

    /**
     * 圈子state
     *
     * @param channel
     */
    @GET("v1/social/channel/open")
    Observable<Response<SocialOpenStateModel>> getSocialOpenState(@Query("channel") String channel);




}

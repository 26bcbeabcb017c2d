/*
 * Declares the Retrofit endpoints of the gateway service. Each method maps to one HTTP request
 * whose path, fixed query pairs, form fields, headers and body come from its annotations and
 * arguments, and Retrofit builds the implementation against baseUrl. Most methods return RxJava
 * Observables of Response<T>, so no request goes out until a subscriber attaches, and each new
 * subscription sends it again. getGameConfig and getGameConfigList instead return Call objects
 * that the caller must execute or enqueue itself. Several paths pin platform_id=2 or
 * version_type=1, and some parameters default version_code or platform_id through Kotlin default
 * arguments, which only Kotlin callers get.
 */
package com.lornelia.cloud.net.api

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount
import com.lornelia.cloud.app.accountassistant.bean.GameConfigList
import com.lornelia.cloud.app.accountassistant.bean.StatusBean
import com.lornelia.cloud.bean.BannerList
import com.lornelia.cloud.bean.FileUrlBean
import com.lornelia.cloud.bean.GameCategoryBean
import com.lornelia.cloud.bean.GameRankBean
import com.lornelia.cloud.bean.GameTypeTagBean
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeModuleList
import com.lornelia.cloud.bean.HomeOrderBean
import com.lornelia.cloud.bean.HomePageTypeBean
import com.lornelia.cloud.bean.HomeTabBean
import com.lornelia.cloud.bean.HotSearchBean
import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.OvertimeCardBean
import com.lornelia.cloud.bean.ProductCodeBean
import com.lornelia.cloud.bean.QRCodeBean
import com.lornelia.cloud.bean.SearchHintBean
import com.lornelia.cloud.bean.SearchRecommendBean
import com.lornelia.cloud.bean.SearchResultBean
import com.lornelia.cloud.bean.ServiceInfo2
import com.lornelia.cloud.bean.ServiceRecommendBean
import com.lornelia.cloud.bean.ShareTaskBean
import com.lornelia.cloud.bean.SocialOpenStateModel
import com.lornelia.cloud.bean.TokenInfo
import com.lornelia.cloud.bean.WalletInfoBean
import com.lornelia.cloud.mode.ApiFactory
import com.lornelia.cloud.mode.ApiResponse
import com.lornelia.cloud.net.response.Response
import io.reactivex.Observable
import kotlin.jvm.JvmField
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.HashMap

interface GatewayApi {

    /**
     * baseUrl is evaluated once, when the companion is first initialised, by calling
     * ApiFactory.getGatewayBaseUrl(). Anything that later changes what that method returns is not
     * seen here. Code that builds the Retrofit instance from this field keeps the first value.
     */
    companion object {
        @JvmField
        val baseUrl: String = ApiFactory.getGatewayBaseUrl()
    }

    /**
     * 刷新token
     */
    @FormUrlEncoded
    @POST("/v1/login/token_refresh")
    fun refreshToken(
        @Field("Content-Type") contentType:String,
        @Field("Token") token:String?
    ): Observable<Response<TokenInfo>>

    @POST("/v1/login/token_refresh")
    fun refreshToken(): Observable<Response<TokenInfo>>

    /**
     * 获取banner轮播图列表
     * @param channel String
     */
    @GET("/v1/banner?platform_id=2&show_type=1")
    fun getHomeBanner(
        @Query("position") position: Int,
        @Query("show_type") showType: Int,
        @Query("channel") channel: String,
        @Query("ab") ab: String
    ): Observable<Response<BannerList>>

    /**
     * 获取游戏页或服务页banner轮播图列表，通过category_id区分
     * @param channel String
     * @param categoryId Int
     */
    @GET("/v1/banner?platform_id=2&show_type=1")
    fun getGameBanner(
        @Query("position") position: Int,
        @Query("show_type") showType: Int,
        @Query("channel") channel: String,
        @Query("category_id") categoryId: Int
    ): Observable<Response<BannerList>>

    /**
     * 获取服务页悬浮banner
     *
     * @param channel String
     */
    @GET("/v1/banner?platform_id=2&show_type=2&position=2")
    fun getServiceSuspendBanner(
        @Query("channel") channel: String
    ): Observable<Response<BannerList>>

    /**
     * 获取首页悬浮banner
     *
     * @param channel String
     */
    @GET("/v1/banner?platform_id=2&show_type=2")
    fun getHomeSuspendBanner(
        @Query("channel") channel: String
    ): Observable<Response<BannerList>>

    /**
     * 获取首页弹窗Banner
     *
     * @param channel String
     */
    @GET("/v1/banner?platform_id=2&show_type=3")
    fun getHomeDialogBanner(
        @Query("channel") channel: String,
        @Query("ab") ab:String
    ): Observable<Response<BannerList>>

    /**
     * 首页 服务页数据接口
     */
    @GET("/v1/service?platform_id=2&version_type=1")
    fun getHomePageInfo(
        @Query("service_position") servicePosition: Int? = 1,
        @Query("category_id") categoryId: Int? = 0,
        @Query("channel") channel: String,
        @Query("version_code") versionCode:String = "V5.9.9.7"
    ): Observable<Response<HomeModuleList>>

    /**
     * This path has no leading slash, so Retrofit resolves it against the full baseUrl, including
     * any path segment that baseUrl carries; that only works if baseUrl ends with a slash. The
     * channel is sent as channel_name rather than channel. The result is a bare List instead of a
     * ListBean, so callers read the items straight from the Response body.
     */
    @GET("v1/service/game?platform_id=2&version_type=1")
    fun getGameCategory(
        @Query("channel_name") channel: String
    ): Observable<Response<List<GameCategoryBean>>>

    /**
     * categoryType is sent as a string query value next to the fixed platform_id=2. The tags come
     * back wrapped in ListBean, unlike the bare list that getGameCategory returns.
     */
    @GET("/v1/service/category?platform_id=2")
    fun getGameTypeTags(
        @Query("channel") channel: String,
        @Query("category_type") categoryType: String
    ): Observable<Response<ListBean<GameTypeTagBean>>>

    /**
     * 获取常玩游戏
     */
    @GET("/v1/service/often?platform_id=2")
    fun getOftenGame(
    ): Observable<Response<ListBean<HomeGameBean>>>

    /**
     * 获取常用应用
     */
    @GET("v1/service/product_info/often?platform_id=2")
    fun getOftenProductInfo(): Observable<Response<ProductCodeBean>>


    /**
     * 获取常用产品信息
     *
     * @param productCode
     */
    @GET("v1/service/product_info/often_info")
    fun getOftenUsedProducts(
        @Query("product_code") productCode: String
    ): Observable<Response<ProductCodeBean>>


    /**
     * 根据product_code获取游戏列表
     *
     * @param productCode
     */
    @GET("/v1/service/get_product")
    fun getGameInfo(
        @Query("product_code") productCode: String
    ): Observable<Response<ListBean<HomeGameBean>>>


    /**
     * 请求首页底部Tab
     */
    @GET("v1/buttom_menu?platform_id=2&version_type=1")
    fun getBottomTabs(
        @Query("channel") channel: String
    ): Observable<Response<HomeTabBean>>

    /**
     * 检查是否使用超限免费卡
     */
    @GET("/v1/web/act/enable-overtime-coupon")
    fun checkOvertimeStatus(
    ): Observable<Response<Any>>

    /**
     * 获取游戏排行榜
     *
     * @param rankId
     * @param channel
     */
    @GET("v1/service/rank?platform_id=2&version_type=1")
    fun getGameRank(
        @Query("rank_id") rankId: String,
        @Query("channel_name") channel: String
    ): Observable<Response<GameRankBean>>


    //=========================================我的界面============================================
    /**
     * 获取我的界面信息
     * @param channelCode String
     * @return Observable<Response<MineInfoBean>>
     */
    @GET("/v1/personal/user_detail?platform_id=2")
    fun getMinePageInfo(
        @Query("channel_code") channelCode: String
    ): Observable<Response<MineInfoBean>>

    /**
     * 获取我的钱包信息
     */
    @GET("/v1/personal/wallet_detail")
    fun getWalletInfo(
    ): Observable<Response<WalletInfoBean>>

    /**
     * 提交提现申请
     */
    @FormUrlEncoded
    @POST("v1/invite/bonus/withdraw")
    fun withdraw(
        @FieldMap params: Map<String, String>
    ): Observable<Response<Any>>

    /**
     * 获取分享的二维码地址
     * @return Observable<Response<QRCodeBean>>
     */
    @GET("/v1/share/wechat_qrcode")
    fun getScreenshotQrcode(
    ): Observable<Response<QRCodeBean>>

    /**
     * 按分享渠道获取二维码地址
     */
    @GET("/v1/share/share_qrcode")
    fun getScreenshotQrcode1(
        @Header("Token") token: String?,
        @Query("share_channel") shareChannel: Int
    ): Observable<Response<QRCodeBean>>


    @POST("/v1/personal/upload_head_background")
    fun uploadFile(@Body file: MultipartBody?): Observable<Response<FileUrlBean>>

    /**
     * 上传背景图片Url
     */
    @FormUrlEncoded
    @PUT("/v1/personal/head_background")
    fun putMineTabBg(
        @Field("background") background: String?
    ): Observable<Response<Any>>


    /**
     * 进入分享任务成功
     */
    @FormUrlEncoded
    @POST("v1/share/success")
    fun shareTask(
        @FieldMap params: Map<String, String>
    ): Observable<Response<ShareTaskBean>>


    /**
     * 修改用户签名
     */
    @POST("v1/user/modify_game_signature")
    fun modifyUserGameSign(
        @Body params: HashMap<String, String>?
    ): Observable<Response<Any>>?


    /**
     * 评论游戏
     */
    @POST("v1/product/comment")
    fun submitComments(
        @Body params: Map<String, String>?
    ): Observable<Response<Any>>?


    /**
     * 删除游戏评论
     */
    @GET("/v1/product/comment/del")
    fun deleteComment(
        @Query("comment_id") commentId: Int
    ): Observable<Response<Any>>

    /**
     * 点赞或取消点赞
     */
    @GET("/v1/product/comment/like")
    fun giveOrCancelLike(
        @Query("comment_id") commentId: Int
    ): Observable<Response<Any>>

    //=========================================游戏app标识界面=======================================
    /**
     * 获取桌面配置状态
     *
     * @param gMark
     */
    @GET("/v1/game_status")
    fun getGameStatus(
        @Query("g_mark") gMark: Int
    ):Observable<Response<StatusBean>>

    /**
     * This method returns a Call rather than an Observable. Calling execute() blocks the current
     * thread, enqueue() delivers the result on a callback, and a Call can run only once, so a
     * retry needs clone(). Its result is parsed into ApiResponse, while getGameConfigO parses the
     * same /v1/game endpoint into Response.
     */
    @GET("/v1/game")
    fun getGameConfig(
        @Query("g_mark") gMark: Int
    ): Call<ApiResponse<GameConfigAccount>>

    /**
     * 获取游戏配置列表
     */
    @GET("/v1/region")
    fun getGameConfigList(): Call<ApiResponse<GameConfigList>>

    /**
     * This is the Observable form of getGameConfig for the same path and g_mark query. With the
     * RxJava2 adapter, a body-typed Observable emits one item and completes on a 2xx reply. Any
     * other status arrives as onError with an HttpException, so callers must handle errors in the
     * subscriber.
     */
    @GET("/v1/game")
    fun getGameConfigO(
        @Query("g_mark") gMark: Int
    ): Observable<Response<GameConfigAccount>>


    //=========================================搜索相关=========================================//
    /**
     * 搜索首页
     */
    @GET("/v1/search/product")
    fun getGameSearchResult(
        @Query("nick_name") nickName: String,
        @Query("channel") channel: String,
        @Query("version_code") versionCode:String = "V5.9.9.7"
    ): Observable<Response<ListBean<SearchResultBean>>>

    /**
     * 获取模糊搜索结果
     */
    @GET("/v1/search/fuzzy")
    fun getSearchHintList(
        @Query("nick_name") nickName: String,
        @Query("channel") channel: String,
        @Query("version_code") versionCode:String = "V5.9.9.7"
    ): Observable<Response<ListBean<SearchHintBean>>>

    /**
     * Each map entry becomes a URL-encoded key=value pair in the form body, and an empty map sends
     * an empty body. Retrofit throws if any key or value is null. The path is relative, like
     * getGameCategory, so it is joined onto baseUrl's own path.
     */
    @FormUrlEncoded
    @POST("v1/product/chat_apply")
    fun setChatApply(
        @FieldMap params: Map<String, String>
    ): Observable<Response<Any>>


    //=========================================游戏搜索通用接口=======================================
    /**
     * 获取热门搜索词
     */
    @GET("/v1/search/hot_search")
    fun getHotSearch(): Observable<Response<HotSearchBean>>


    /**
     * 获取推荐搜索列表
     */
    @GET("/v1/search/hot_list")
    fun getSearchRecommendList(): Observable<Response<ListBean<SearchRecommendBean>>>

    /**
     * 获取服务推荐
     */
    @GET("/v1/product/settlement/recommendation")
    fun getRecommendation(
        @Query("product_code") productCode: String
    ): Observable<Response<ServiceRecommendBean>>

    /**
     * 获取服务推荐
     */
    @GET("/v1/product/settlement/recommendation")
    fun getRecommendation1(
        @Header("Token") token: String?,
        @Query("platform_id") platformId: String,
        @Query("product_code") productCode: String,
        @Query("version_code") versionCode: String
    ):Observable<Response<ServiceRecommendBean>>

    /**
     * 提交用户内网ip
     */
    @FormUrlEncoded
    @POST("/v1/rtc/submit_member_connect")
    fun submitConnect(
        @Field("product_code") productCode: String?,
        @Field("platform_id") platformId:String = "2",
        @Field("innerip") innerip: String?
    ): Observable<Response<Any>>


    /**
     * 上报服务器IP列表延迟
     */
    @FormUrlEncoded
    @POST("v1/dlsite/services/submit_idc_list_delay")
    fun submitIdcDelay(
        @FieldMap params: Map<String, String>?
    ): Observable<Response<Any>>?

    @FormUrlEncoded
    @POST("v1/dlsite/services/enter_by_idc_push")
    fun connectServiceByPush(
        @FieldMap params: Map<String, String>?
    ): Observable<Response<Any>>?

    @GET("/v1/service/product_info/{product_code}")
    fun getProductInfo(
        @Path("product_code") productCode: String,
        @Query("channel") channel: String,
        @Query("platform_id") platformId: String = "2"
    ): Observable<Response<ServiceInfo2>>

    //=========================================游戏订购====================================
    /**
     * 通用获取订购链接地址
     *
     * @param productInfoId
     */
    @FormUrlEncoded
    @POST("/v1/service/product_info/order")
    fun order(
        @Field("product_info_id") productInfoId: Int
    ): Observable<Response<HomeOrderBean>>

    /**
     * 获取超限免费卡
     */
    @GET("/v1/web/act/overtime-coupon-list")
    fun getOvertimeCard(@Query("productcode") productcode: String?): Observable<Response<List<OvertimeCardBean>>>

    //=======================================站内社交模块==================================
    /**
     * 获取社交功能开启状态
     */
    @GET("v1/social/channel/open")
    fun getSocialOpenState(
        @Query("channel") channel: String
    ): Observable<Response<SocialOpenStateModel>>
    /**
     * 获取服务器首页类型
     */
    @GET("/v1/version/get_type")
    fun getHomepageType(@Query("device_token") deviceToken: String
    ): Observable<Response<HomePageTypeBean>>
}

/*
 * Declares the Retrofit endpoints of the main backend as RxJava Observables, most of them wrapped
 * in DLApiResponse so callers read code, message and the typed data from one envelope. Paths
 * without a leading slash resolve against the configured base URL, form endpoints send url-encoded
 * fields, and JSON-style endpoints hand their body objects to the converter installed on the
 * Retrofit instance. Paged lists take page and size as query parameters.
 */
package com.lanvivia.voicemodel.net.api;

import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.MoneyInitModel;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.LoginUtil;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BaseApi {

    /**
     * Each map entry becomes one form field; Retrofit rejects a map with a null key or value.
     */
    @FormUrlEncoded
    @POST("api/apk/client_login.php")
    Observable<DLApiResponse<String>> checkLogin(@FieldMap Map<String, String> params);


    @GET("api/charge/items")
        //获取充值列表
    Observable<DLApiResponse<MoneyInitModel>> initRechargeItems();

    /**
     * The id is placed into the path, so an order with id 42 is fetched from api/charge/order/42.
     */
    @GET("api/charge/order/{id}")
    Observable<DLApiResponse<PayOrderResultModel>> loopPayOrder(@Path("id") long id);

    /**
     * The order object is serialized as the request body by the Retrofit converter.
     */
    @POST("api/charge/order")
        //下单
    Observable<DLApiResponse<OrderModel>> payOrder(@Body PayOrderModel orderModel);

    @FormUrlEncoded
    @POST("api/base/my/attention")
        //关注
    Observable<DLApiResponse<Object>> attention(@Field("user_id") String userId);

    @GET("api/account/crystal")
        //水晶个数
    Observable<DLApiResponse<CrystalModel>> getCrystal();

    @GET("api/account/yundou")
        //云豆个数
    Observable<DLApiResponse<YundouModel>> getYundou();


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative paths elsewhere.
     */
    @GET("/api/base/banner")
        //获取banner图
    Observable<DLApiResponse<List<BannerModel>>> banner();

    @GET("/api/base/my")
        //获取个人信息
    Observable<DLApiResponse<InfoBean>> initUserInfo();

    @GET("/api/base/game/{gameId}")
        //获取游戏信息
    Observable<DLApiResponse<GameBean>> initGameInfo(@Path("gameId") int gameId);

    @GET("api/base/my/recommendGameList")
        //获取推荐游戏
    Observable<DLApiResponse<List<GameBean>>> recommendGameList();

    /**
     * The only endpoint here whose result is not wrapped in DLApiResponse; the whole reply is
     * parsed straight into ChatroomInfos.
     */
    @GET("demo/roomlist")
    Observable<ChatroomInfos> getRoomList(@Query("appid") String appid);

    /**
     * The path placeholder is named gameId but is bound to the type argument.
     */
    @GET("api/base/room/{gameId}")
        //获取房间列表
    Observable<DLApiResponse<ChatroomInfos>> getRoomListDL(@Path("gameId") int type, @Query("page") int page);

    @POST("api/base/room")
        //创建房间
    Observable<DLApiResponse<ChatRoomBuildBean>> buildRoom(@Body ChatRoomBuildBean chatRoomBuildBean);

    /**
     * Shares its path with uploadJoinRoom; only the HTTP method differs.
     */
    @DELETE("api/base/room/{roomId}")
        //关闭房间
    Observable<DLApiResponse<Object>> leaveRoom(@Path("roomId") int roomId);

    /**
     * PUT on the same room path, with the join details as the request body.
     */
    @PUT("api/base/room/{roomId}")
        //加入房间
    Observable<DLApiResponse<Object>> uploadJoinRoom(@Path("roomId") int roomId, @Body JoinModel model);

    @Multipart
    @POST("api/base/file")
        //上传文件
    Observable<DLApiResponse<JsonElement>> uploadFile(@Part MultipartBody.Part part);//这个一定要传入part


    @GET("api/base/room/usersLookList/{roomId}")
        //观众席成员
    Observable<DLApiResponse<VoiceRoomUsers>> getVoiceRoomUsers(@Path("roomId") int roomId);

    /**
     * Page and size go out as query parameters, for example page=2&size=20.
     */
    @GET("api/base/gift")
        //获取礼物
    Observable<DLApiResponse<GiftDomain>> getGift(@Query("page") int page, @Query("size") int size);

    @GET("api/base/my/receiveRewardList")
        //幸运领取和打赏排行
    Observable<DLApiResponse<ArrayList<GiftInfo2>>> getGiftList();

    @FormUrlEncoded
    @POST("api/base/my/reward")
        //打赏单独送礼
    Observable<DLApiResponse<JsonElement>> reward(@FieldMap Map<String, String> data);

    @HTTP(hasBody = true, method = "POST", path = "api/base/my/rewards")
        //打赏群发幸运礼物
    Observable<DLApiResponse<JsonElement>> rewards(@Body Map<String, Object> data);

    @FormUrlEncoded
    @POST("/api/base/content/validate")
        //内容校验
    Observable<DLApiResponse<Object>> validateContent(@Field("content") String content);

    /**
     * Annotation order does not matter to Retrofit; this is a url-encoded form POST like
     * checkLogin.
     */
    @POST("api/index.php/user/login_app")
    @FormUrlEncoded
    Observable<DLApiResponse<LoginUtil.LoginBean>> logInRequest(@FieldMap Map<String, String> params);


    @HTTP(hasBody = true, method = "DELETE", path = "api/base/my/attention")
        //取消关注
    Observable<DLApiResponse<Object>> cancelAttention(@Body Map<String, String> params);

    @GET("api/base/my/recommendRoomList")
        //获取推荐房间列表
    Observable<DLApiResponse<RecommendRoomModel>> recommendRoomList(@Query("page") int page, @Query("size") int size);

    @GET("api/base/my/attentionList")
        //我的关注列表
    Observable<DLApiResponse<MyFollowModel>> getAttentionList(@Query("page") int page, @Query("size") int size);

    @GET("api/base/my/fansList")
        //我的粉丝列表
    Observable<DLApiResponse<MyFollowModel>> getFansList(@Query("page") int page, @Query("size") int size);

    /**
     * The user id is a String here, while room ids elsewhere are ints.
     */
    @GET("api/base/my/getUserInfo/{userId}")
        //个人资料
    Observable<DLApiResponse<UserBean>> getReleationShip(@Path("userId") String userId);

    @GET("api/base/room/{roomId}/info")
        //获取房间信息
    Observable<DLApiResponse<RoomModel>> getRoomInfo(@Path("roomId") int roomId);

    @GET("api/base/my/homepageAttentionList")
        //获取推荐关注用户列表
    Observable<DLApiResponse<List<FollowModel.DataBean>>> homepageAttentionList();
}

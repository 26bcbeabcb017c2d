package com.lornelia.cloud.net.api;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.bean.ModifyCityBean;
import com.lornelia.cloud.bean.ModifySexBean;
import com.lornelia.cloud.bean.PackCodeCheckBean;
import com.lornelia.cloud.bean.PayData;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.RecommendApp;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.SwitchControlBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.data.io.verification.VerificationRes;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit service interface. Every path is relative and resolves against the base URL of the
 * Retrofit instance that builds it, so that base URL must end with a slash. Methods returning
 * Observable need an RxJava call adapter registered on that instance.
 */
public interface YunApi {

    /**
     * Interface fields are implicitly public static final, so this is read once, when the
     * interface is first initialized. Whatever getWapBaseUrl returns later is not reflected here.
     */
    String appBaseUrl = ApiFactory.getWapBaseUrl() ;

    /**
     * The yun host, read once like appBaseUrl.
     */
    String BASE_URL = ApiFactory.getYunBaseUrl();

    @POST("api/apk/get_allList.php")
    @FormUrlEncoded
    Call<ApiResponse<List<Products>>> getServiceList(@FieldMap Map<String, String> map);

    @POST("api/apk/login_business.php")
    @FormUrlEncoded
    Call<BaseEncryptData> loginBusiness(@FieldMap Map<String, String> map);

    @POST("api/apk/client_login.php")
    @FormUrlEncoded
    Call<BaseEncryptData> checkLogin(@FieldMap Map<String, String> map);


    /**
     * This fully qualified name is the same Response class as the import.
     */
    @POST("api/apk/get_evaluate_reason.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<List<ScoreReason>>> getScoreReson(@FieldMap Map<String, String> map);

    @POST("api/apk/get_prompt_info.php")
    @FormUrlEncoded
    Observable<BaseEncryptData> getPrompt(@FieldMap Map<String, String> map);

    @POST("api/apk/get_allList.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<Object>> getServiceAuthority(@FieldMap Map<String, String> map);


    @POST("api/apk/get_allList.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<ServiceInfo>> getServiceInfo(@FieldMap Map<String, String> map);

    @POST("api/apk/clientControl.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<SwitchControlBean>> getSwitchControl(@FieldMap Map<String, String> map);

    @POST("api/apk/get_allList.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<List<Products>>> getProductsByCode(@FieldMap Map<String, String> map);


    @POST("api/smsCtrl.php")
    @FormUrlEncoded
    Call<VerificationRes> getVerifyCode(@Field("mobile") String mobile, @Field("type") String type,
                                        @Field("validate_code") String validate_code, @Field("sign") String sign,
                                        @Field("auth") String auth, @Field("msg") String msg);

    @POST("api/smsCtrl.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<Object>> getVerifyCode(@Field("mobile") String mobile, @Field("type") String type,
                                                                                 @Field("validate_code") String validate_code, @Field("sign") String sign,
                                                                                 @Field("auth") String auth);


    /**
     * Same endpoint as getVerifyCode, with an added msgEvent field.
     */
    @POST("api/smsCtrl.php")
    @FormUrlEncoded
    Call<VerificationRes> getVoiceVerifyCode(@Field("msgEvent") String msgEvent, @Field("mobile") String mobile,
                                             @Field("type") String type, @Field("validate_code") String validate_code,
                                             @Field("sign") String sign, @Field("auth") String auth,
                                             @Field("msg") String msg);

    @POST("api/yzm/getCode.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<Object>> getImgCode(@Field("op_type") String op_type,
                                                                              @Field("time") String time,
                                                                              @Field("mobile") String mobile,
                                                                              @Field("operation") String operation,
                                                                              @Field("sign") String sign);


    @POST("api/tech/userdetail.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<UserInfo>> getUserInfo(@Field("uname") String uname, @Field("pwd") String pwd, @Field("token") String token);

    /**
     * userControl.php serves many of the methods below. The type field or the map contents decide
     * the operation, not the path.
     */
    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<SimpleResult> checkVerifyCode(@Field("type") String type, @Field("mobile") String mobile, @Field("yzm") String yzm);

    //-----------------个人中心-------------------

    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<SimpleResult> bindPhone(@FieldMap Map<String, String> map);

    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<SimpleResult> deleteMessageItem(@FieldMap Map<String, String> map);


    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<SimpleResult> setPushRegisterId(@FieldMap Map<String, String> map);

    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<SimpleResult> readMessageItem(@FieldMap Map<String, String> map);

    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<MessageCenterRes> newMessageCenter(@FieldMap Map<String, String> map);

    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<ApiResponse> signSingleMsgRead(@FieldMap Map<String, String> map);

    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<SimpleResult> resetPsw(@FieldMap Map<String, String> map);

    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<SimpleResult> verifPassword(@FieldMap Map<String, String> map);

    @POST("api/userControl.php")
    @FormUrlEncoded
    Call<ApiResponse<MessageData>> getMessageData(@FieldMap Map<String, String> map);

    /**
     * The fixed query string is sent as part of the URL, and it is the only thing that sets this
     * request apart from the other userControl.php calls.
     */
    @POST("api/userControl.php?2")
    @FormUrlEncoded
    Observable<Response<Object>> exchangeCode(@FieldMap Map<String, String> map);

    //--------------------用户反馈-----------------------------

    @POST("api/feedback/report.php")
    Observable<Response<Object>> uploadFeedback(@Body MultipartBody requestBody);

    //---------------订单管理-------------
    @POST("api/dealControl.php")
    @FormUrlEncoded
    Call<PayData> pay(@FieldMap Map<String, String> map);

    /**
     * Shares dealControl.php with pay and buy, so the map must carry what selects the operation.
     */
    @POST("api/dealControl.php")
    @FormUrlEncoded
    Call<SimpleResult> payStatus(@FieldMap Map<String, String> map);

    @POST("api/dealControl.php")
    @FormUrlEncoded
    Call<SimpleResult> buy(@FieldMap Map<String, String> map);
    //-----------------公共接口----------------------

    @POST("api/shop/about_us.php")
    @FormUrlEncoded
    Call<RecommendApp> getCommendApps(@Field("op") String op, @Field("time") String time, @Field("mark") String mark);

    //-----------------------修改用户名-------------------------

    @POST("api/apk/ModifyNickname.php")
    @FormUrlEncoded
    Observable<BaseEncryptData> changeNickname(@FieldMap Map<String, String> map);

    @POST("api/apk/ModifyAvatar.php")
    Observable<Response<Object>> upload(@Body MultipartBody requestBody);

    @POST("api/tech/app_logout.php")
    @FormUrlEncoded
    Observable<Response<Object>> loginOut(@FieldMap Map<String, String> map);

    @POST("api/apk/novice_guide.php")
    @FormUrlEncoded
    Observable<BaseEncryptData> isShowNoviceGuide(@FieldMap Map<String, String> map);

    @POST("api/apk/getSafetyCode.php")
    @FormUrlEncoded
    Call<com.lornelia.cloud.mode.ApiResponse<SafetyCodeRestBean>> getSafetyCodeRestData(@FieldMap Map<String, String> map);

    /**
     * 修改安全码状态
     */
    @POST("api/apk/resetSafetyCode.php")
    @FormUrlEncoded
    Call<SimpleResult> setSafetyCodeState(@FieldMap Map<String, String> map);

    //-----------------------检查是否是卡密-------------------------
    @POST("api/userControl.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<PackCodeCheckBean>> checkIsPackCode(@FieldMap Map<String, String> map);

    /**
     * usersControl.php, with an s, is a separate path from userControl.php.
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Observable<BaseEncryptData> accountBinding(@FieldMap Map<String, String> map);

    @POST("api/apk/email_chg.php")
    @FormUrlEncoded
    Call<SimpleResult> bindEmail(@Field("uname") String uname, @Field("pwd") String pwd, @Field("email") String email);


    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> bindWeChat(@FieldMap Map<String, String> map);

    @POST("api/apk/pageShare.php")
    @FormUrlEncoded
    Call<SimpleResult> pageShare(@FieldMap Map<String, String> map);

    /**
     * 获取未读消息数
     */
    @POST("api/userControl.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<MessageData.NotRead>> getNoReadMsgNum(@FieldMap Map<String, String> map);
    /**
     * Separate endpoint from deleteMessageItem, which posts to userControl.php.
     */
    @POST("api/apk/delMsg.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<Object>> delMsg(@FieldMap Map<String, String> map);


    /**
     * 获取banner
     */
    @POST("api/apk/get_allList.php")
    @FormUrlEncoded
    Observable<com.lornelia.cloud.net.response.Response<List<BannerInfo.BannerInfoDetial>>> getBannerInfo(@FieldMap Map<String, String> map);

    /**
     * 获取提现状态
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> putforwardState(@FieldMap Map<String, String> map);

    /**
     * 确认提现
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> confrimPurtforward(@FieldMap Map<String, String> map);
    /**
     * -----------------------修改性别-------------------------
     */
    @POST("v1/user/modify_user_gender")
    Observable<Response<ModifySexBean>> modifyUserSex(@Body Map<String, String> map);

    /**
     * -----------------------修改用户所在地-------------------------
     */
    @POST("v1/user/modify_birth_city")
    @FormUrlEncoded
    Observable<Response<ModifyCityBean>> modifyUserCity(@FieldMap Map<String, String> map);

    /**
     * 获取账号配置数据
     */
    @GET("api/apk/get_region_list.php")
    Call<com.lornelia.cloud.mode.ApiResponse<List<GameConfigAccount>>> getGameConfigList();

    /**
     * 获取输入法自定义背景
     */

    @POST("api/apk/get_keyboard_diy_bg.php")
    @FormUrlEncoded
    Call<com.lornelia.cloud.mode.ApiResponse<List<VkeyboardBgBean>>> getDiyKeyboardBg(@FieldMap Map<String, String> stringMap );

    /**
     *获取我的输入法列表
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> getMyKeyboardList(@FieldMap Map<String, String> stringMap );
}

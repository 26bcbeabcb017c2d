/*
 * Declares the server's HTTP endpoints as a Retrofit interface; ApiClient.getYunApi() provides the
 * implementation the loaders call. Most methods POST form-encoded fields, and many share one PHP
 * path, where a field in the map such as op_type selects the operation. Each method returns an
 * unexecuted Call that the caller must enqueue or execute. Response types vary: ApiResponse
 * wrappers, SimpleResult, BaseEncryptData, or dedicated beans.
 */
package com.lornelia.cloud.mode;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;
import com.lornelia.cloud.app.accountassistant.bean.StatusBean;
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.bean.KindsData;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.bean.PayData;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.RecommendApp;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.SwitchControlBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.data.io.user.ActivationCodeRes;
import com.lornelia.cloud.data.io.verification.VerificationRes;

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
 * The paths have no leading slash, so Retrofit resolves them against the base URL configured for
 * this interface.
 */
public interface YunApi {



    /**
     * This is the only GET here, and it sends no parameters.
     */
    @GET("api/apk/get_region_list.php")
    public Call<ApiResponse<List<GameConfigAccount>>> getGameConfigList();

    @FormUrlEncoded
    @POST("api/apk/getGameStatus.php")
    public Call<ApiResponse<StatusBean>> getGameStatus(@FieldMap Map<String, String> options);

    /**
     * The same path serves several methods here; the op_type sent decides the payload, so the
     * chosen method's response type must match that op_type.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<SimpleResult> getServiceAuthority(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<ApiResponse<ServiceInfo>> getServiceInfo(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<KindsData> getServiceKinds(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<ApiResponse<List<Products>>> getOfenUsedProducts(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<ApiResponse<List<Products>>> getServiceList(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<ApiResponse<List<Found>>> getFound(@FieldMap Map<String, String> options);

    /**
     * ProductLoader calls this with op_type get_productsList; it shares its response type with
     * getOfenUsedProducts and getServiceList.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<ApiResponse<List<Products>>> getProductsByCode(@FieldMap Map<String, String> options);


    /**
     * The message, account and push-registration methods all post to userControl.php and differ
     * only by the fields in their map.
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<MessageCenterRes> newMessageCenter(@FieldMap Map<String, String> options);

    /**
     * BannerLoader sends op_type get_BannersList here and reads the result as a ResponseBean.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<BannerInfo> getBannerInfo(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    public Call<ApiResponse<List<AdText>>> getAdText(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/shop/about_us.php")
    public Call<RecommendApp> getCommendApps(@Field("op") String op, @Field("time") String time, @Field("mark") String mark);

    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<SimpleResult> readMessageItem(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<SimpleResult> deleteMessageItem(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<ApiResponse<MessageData.NotRead>> getNoReadMsgNum(@FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("api/apk/get_prompt_info.php")
    public Call<BaseEncryptData> getPrompt(@FieldMap Map<String, String> options);


    /**
     * There is no form encoding here; the caller must build the whole multipart body, and Retrofit
     * sends it unchanged.
     */
    @POST("api/apk/ModifyAvatar.php")
    Call<SimpleResult> upload(@Body MultipartBody body);

    @FormUrlEncoded
    @POST("api/apk/ModifyNickname.php")
    public Call<BaseEncryptData> changeNickname(@FieldMap Map<String, String> options);


    /**
     * The path is usersControl.php, which is distinct from userControl.php used by other methods;
     * both paths appear in this interface.
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    public Call<BaseEncryptData> confrimPurtforward(@FieldMap Map<String, String> options);

    /**
     * Payment, purchase and payment-status requests share dealControl.php, so the map's contents
     * select the action.
     */
    @FormUrlEncoded
    @POST("api/dealControl.php")
    public Call<PayData> pay(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/dealControl.php")
    public Call<SimpleResult> buy(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/dealControl.php")
    public Call<SimpleResult> payStatus(@FieldMap Map<String, String> options);


    /**
     * Credentials go as plain form fields rather than through a signed map.
     */
    @FormUrlEncoded
    @POST("api/tech/userdetail.php")
    public Call<ApiResponse<UserInfo>> getUserInfo(@Field("uname") String uname,
                                                   @Field("pwd") String pwd,
                                                   @Field("token") String token
    );


    @FormUrlEncoded
    @POST("api/tech/app_logout.php")
    public Call<SimpleResult> loginOut(@FieldMap Map<String, String> options);


    /**
     * getVerifyCode is overloaded on one path: this six-argument form also sends "msg" and parses
     * a VerificationRes.
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<VerificationRes> getVerifyCode(@Field("mobile") String mobile
            , @Field("type") String type
            , @Field("validate_code") String validate_code //验证码
            , @Field("sign") String sign
            , @Field("auth") String auth
            , @Field("msg") String msg);

    /**
     * This five-argument form leaves out "msg" and parses a SimpleResult instead.
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<SimpleResult> getVerifyCode(@Field("mobile") String mobile
            , @Field("type") String type
            , @Field("validate_code") String validate_code //图形码
            , @Field("sign") String sign
            , @Field("auth") String auth);

    /**
     * The voice variant posts to the same SMS path and adds "msgEvent" ahead of the usual fields.
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<VerificationRes> getVoiceVerifyCode(@Field("msgEvent") String msgEvent
            , @Field("mobile") String mobile
            , @Field("type") String type
            , @Field("validate_code") String validate_code //图形码
            , @Field("sign") String sign
            , @Field("auth") String auth
            , @Field("msg") String msg);

    /**
     * Verifying a code goes to userControl.php, not to the SMS path that issued it.
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> checkVerifyCode(@Field("type") String type
            , @Field("mobile") String mobile
            , @Field("yzm") String yzm);


    /**
     * The image code request carries its own "sign" field, not an "auth" field.
     */
    @FormUrlEncoded
    @POST("api/yzm/getCode.php")
    Call<SimpleResult> getImgCode(@Field("op_type") String op_type
            , @Field("time") String time
            , @Field("mobile") String mobile
            , @Field("operation") String operation
            , @Field("sign") String sign);

    @FormUrlEncoded
    @POST("api/apk/client_login.php")
    public Call<BaseEncryptData> checkLogin(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/apk/novice_guide.php")
    public Call<BaseEncryptData> isShowNoviceGuide(@FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("api/apk/login_business.php")
    public Call<BaseEncryptData> loginBusiness(@FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("api/apk/get_evaluate_reason.php")
    Call<ApiResponse<List<ScoreReason>>> getScoreReson(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<SimpleResult> setPushRegisterId(@FieldMap Map<String, String> options);

    /**
     * The raw ApiResponse declares no type for its data.
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<ApiResponse> signSingleMsgRead(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/apk/pageShare.php")
    public Call<SimpleResult> pageShare(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<ApiResponse<MessageData>> getMessageData(@FieldMap Map<String, String> options);

    //关闭或开启防沉迷
    @FormUrlEncoded
    @POST("api/apk/resetSafetyCode.php")
    public Call<SimpleResult> setSafetyCodeState(@FieldMap Map<String,String> stringStringMap);

    //获取防沉迷数据
    @FormUrlEncoded
    @POST("api/apk/getSafetyCode.php")
    public Call<ApiResponse<SafetyCodeRestBean>> getSafetyCodeRestData(@FieldMap Map<String,String> stringStringMap);

    //修改用户密码
    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<SimpleResult> resetPsw(@FieldMap Map<String,String> stringMap);
    //绑定邮箱
    @FormUrlEncoded
    @POST("api/apk/email_chg.php")
    public Call<SimpleResult> bindEmail(@Field("uname") String uname,
                                    @Field("pwd") String pwd,
                                    @Field("email") String email);
    //绑定手机号
    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<SimpleResult> bindPhone(@FieldMap Map<String,String> stringMap);
    //绑定微信
    @FormUrlEncoded
    @POST("api/usersControl.php")
    public Call<BaseEncryptData> bindWeChat(@FieldMap Map<String,String> stringMap);

    //验证平台密码
    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<SimpleResult> verifPassword(@FieldMap Map<String,String> stringMap);
    //删除消息
    @FormUrlEncoded
    @POST("api/apk/delMsg.php")
    public Call<SimpleResult> delMsg(@FieldMap Map<String,String> stringMap);
    /**
     * Like getKeysInfo, this returns a BaseEncryptData from usersControl.php; the fields in the
     * map decide which keyboard data comes back.
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    public Call<BaseEncryptData> getMyKeyboardList(@FieldMap Map<String,String> stringMap);

    /** One keyboard's keys ("keyboard" event, method getSingleKeyboardInfo), encrypted. */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    public Call<BaseEncryptData> getKeysInfo(@FieldMap Map<String,String> stringMap);

    /** The account-bind check and the carrier one-key login (the event field tells them apart). */
    @FormUrlEncoded
    @POST("api/userControl.php")
    public Call<OneKeyLoginRes> oneKeyLogin(@FieldMap Map<String,String> stringMap);

    /** The debug screen's activation code (OpenDebugPresenterImpl through UserInfoApi.activate). */
    @FormUrlEncoded
    @POST("api/apk/activation_code.php")
    public Call<ActivationCodeRes> activate(@Field("code") String code);
    //提现
    @FormUrlEncoded
    @POST("api/usersControl.php")
    public Call<BaseEncryptData> putforwardState(@FieldMap Map<String,String> stringMap);
    /**
     * The list of keyboard background images comes wrapped in ApiResponse.
     */
    @FormUrlEncoded
    @POST("api/apk/get_keyboard_diy_bg.php")
    public Call<ApiResponse<List<VkeyboardBgBean>>> getDiyKeyboardBg(@FieldMap Map<String,String> stringMap);
    /**
     * Switch settings come from clientControl.php, a path no other method here uses.
     */
    @FormUrlEncoded
    @POST("api/apk/clientControl.php")
    public Call<ApiResponse<SwitchControlBean>> getSwitchControl(@FieldMap Map<String,String> map);

}

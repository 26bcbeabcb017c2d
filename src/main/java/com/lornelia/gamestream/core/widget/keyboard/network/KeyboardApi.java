/*
 * Declares the virtual keyboard service calls as a Retrofit interface. All twelve methods use the
 * same POST path, api/usersControl.php, and the same form-urlencoded body, so the requests differ
 * only by the fields the caller puts into the map; the Java method names are never sent. Each
 * method returns a Call that does nothing until the caller enqueues or executes it, and its
 * response body is read as BaseEncryptData.
 */
package com.lornelia.gamestream.core.widget.keyboard.network;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface KeyboardApi {
    /**
     *  获取类型
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> getClassifyList(@FieldMap Map<String,String> paramsMap);

    /**
     *  虚拟键盘运营配置列表
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> getOfficalKeyboards(@FieldMap Map<String,String> paramsMap);

    /**
     *  搜索
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> getSearchKeyboards(@FieldMap Map<String,String> paramsMap);


    /**
     *  历史收藏列表
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> getCollectKeyboards(@FieldMap Map<String,String> paramsMap);
    /**
     *  键位上传
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> uploadKeyboard(@FieldMap Map<String,String> paramsMap);

    /**
     *  点赞踩踩
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> likeOrStepKeyboard(@FieldMap Map<String,String> paramsMap);

    /**
     *  键位反馈
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> feedback(@FieldMap Map<String,String> paramsMap);

    /**
     *  记录收藏
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> collectKeyboard(@FieldMap Map<String,String> paramsMap);

    /**
     *  查看键位配置详情
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> getKeyboardInfo(@FieldMap Map<String,String> paramsMap);

    /**
     *  我的键位记录使用次数
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> recordUse(@FieldMap Map<String,String> paramsMap);

    /**
     *  用户键位列表
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> getMyKeyboardList(@FieldMap Map<String,String> paramsMap);

    /**
     *  用户键位配置数
     */
    @POST("api/usersControl.php")
    @FormUrlEncoded
    Call<BaseEncryptData> getKeyboardNum(@FieldMap Map<String,String> paramsMap);
}

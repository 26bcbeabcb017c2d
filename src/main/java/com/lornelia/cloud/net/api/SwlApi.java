/*
 * Declares three message-center calls against the base URL from ApiFactory. All post to the same
 * AppController/message_center path and differ only in the type the body converts to. Which
 * operation runs therefore rests entirely on the form fields the caller puts in the map.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.bean.MessageBean;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SwlApi {
    String swlUrl = ApiFactory.getSwlBaseUrl();

    @POST("AppController/message_center")
    @FormUrlEncoded
    Call<MessageBean> messageCenter(@FieldMap Map<String, String> params);


    @POST("AppController/message_center")
    @FormUrlEncoded
    Call<SimpleResult> deleteMessage(@FieldMap Map<String, String> params);


    @POST("AppController/message_center")
    @FormUrlEncoded
    Call<SimpleResult> messageRead(@FieldMap Map<String, String> params);

}

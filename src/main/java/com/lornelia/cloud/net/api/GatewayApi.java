/*
 * Retrofit service for personal-account endpoints, each returning an RxJava Observable of a
 * Response wrapper; uploadFile yields a file URL that putMineTabBg can then submit as the profile
 * background.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.bean.FileUrlBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.net.response.Response;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface GatewayApi {
    /**
     * Interface fields are implicitly static final, so ApiClient is read once, when the interface
     * is first initialized.
     */
    String gatewayUrl = ApiClient.getGatewayUrl();

    @GET("/v1/personal/user_detail?platform_id=2")
    Observable<Response<MineInfoBean>> getMinePageInfo();

    @GET("/v1/personal/wallet_detail")
    Observable<Response<WalletInfoBean>> getWalletInfo();

    @POST("/v1/personal/upload_head_background")
    Observable<Response<FileUrlBean>> uploadFile(@Body MultipartBody body);

    @PUT("/v1/personal/head_background")
    @FormUrlEncoded
    Observable<Response<Object>> putMineTabBg(@Field("background") String resourceUrl);
}

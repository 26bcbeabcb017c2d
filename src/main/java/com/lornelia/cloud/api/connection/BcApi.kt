/*
 * Declares the provider backend's Retrofit endpoints as RxJava Observables, each wrapping the
 * shared Response envelope around a typed payload or Any. They cover queueing, allocating and
 * confirming a server, connection info, and the timeout, restart, repair, replace, switch, logout
 * and release of a server. They also cover speed lists and delay submission, ads, statistics and
 * duration checks. With Retrofit's RxJava adapter, a request is sent only when its Observable is
 * subscribed. The base URL is read once in the companion.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.bean.BeforeSelectAreaBean
import com.lornelia.cloud.bean.GtdCsjAdBean
import com.lornelia.cloud.bean.VirtualQueue
import com.lornelia.cloud.data.io.connection.CheckTestSpeed
import com.lornelia.cloud.data.io.connection.DurationAndBeanRes
import com.lornelia.cloud.data.io.connection.DurationCheckRes
import com.lornelia.cloud.data.io.connection.ExitServerMsgRes
import com.lornelia.cloud.data.io.connection.LogoutServiceRes
import com.lornelia.cloud.data.io.connection.ParamsPubReq
import com.lornelia.cloud.data.io.connection.QueueInfoRes
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.data.io.connection.ServerInitRes
import com.lornelia.cloud.data.io.connection.ServerQueueConfirmRes
import com.lornelia.cloud.data.io.connection.ServerReplaceRes
import com.lornelia.cloud.data.io.connection.ServerRestart
import com.lornelia.cloud.data.io.connection.ServerSwitchRes
import com.lornelia.cloud.data.io.connection.ServerTimeoutRes
import com.lornelia.cloud.data.io.connection.SpeedListRes
import com.lornelia.cloud.data.io.connection.SpeedSetRes
import com.lornelia.cloud.mode.ApiFactory
import com.lornelia.cloud.net.response.Response
import io.reactivex.Observable
import kotlin.jvm.JvmField
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface BcApi {
    companion object {
        @JvmField
        val bcUrl: String

        init {
            bcUrl = ApiFactory.getBcBaseUrl()
        }
    }

    /**
     * Every path here starts with a slash, so Retrofit resolves it from the host root and drops
     * any path segment of the base URL. This call sends no body, and its payload is untyped.
     */
    @POST("/v1/member/login_business")
    fun loginBusiness(): Observable<Response<Any>>

    @GET("/v1/provider/virtual_queue")
    fun virtualQueue(@Query("product_code") productCode: String,
                     @Query("idc_id") idc_id: String,
                     @Query("res_id") res_id: String
    ): Observable<Response<VirtualQueue>>

    /**
     * Each map entry becomes one form-encoded field, and the caller chooses the keys.
     */
    @POST("/v1/provider/server_queue_confirm")
    @FormUrlEncoded
    fun serverQueueConfirm(@FieldMap params: Map<String, String>): Observable<Response<ServerQueueConfirmRes>>

    /**
     * param_pub goes in the query string here. serverAssistConfirm, serverTimeout and
     * serverRestart send it as a form field instead.
     */
    @GET("/v1/provider/server_init")
    fun serverInit(@Query("product_code") product_code: String,
                   @Query("param_pub") param_pub:String): Observable<Response<ServerInitRes>>

    @POST("/v1/provider/server_confirm")
    @FormUrlEncoded
    fun serverConfirm(@FieldMap params: Map<String, String>): Observable<Response<ServerConnectionRes>>

    @POST("/v1/provider/server_experience_confirm")
    @FormUrlEncoded
    fun serverExperienceConfirm(@FieldMap params: Map<String, String>): Observable<Response<ServerConnectionRes>>

    /**
     * Unlike serverConfirm, the fields have fixed names, so callers pass four strings instead of a
     * map.
     */
    @POST("/v1/provider/server_assist_confirm")
    @FormUrlEncoded
    fun serverAssistConfirm(
        @Field("is_rent_account") isRentAccount: String,
        @Field("product_code") productCode: String,
        @Field("c_id") cId: String,
        @Field("param_pub") param_pub:String): Observable<Response<ServerConnectionRes>>


    @GET("/v1/provider/server_connection")
    fun serverConnection(@Query("product_code") product_code:String,
                         @Query("param_pub") param_pub:String): Observable<Response<ServerConnectionRes>>

    /**
     * The parameter is declared as HashMap rather than Map, so callers must pass that concrete
     * type.
     */
    @POST("/v1/provider/server")
    @FormUrlEncoded
    fun serverInfo(@FieldMap params: HashMap<String, String>): Observable<Response<ServerConnectionRes>>

    /**
     * Two serverTimeout overloads share this path. This PUT sends timeout as a form field and
     * returns a String. The GET below takes only param_pub and returns ServerTimeoutRes.
     */
    @PUT("/v1/provider/server_timeout")
    @FormUrlEncoded
    fun serverTimeout(@Field("timeout") timeout : String ,
                      @Field("param_pub") param_pub:String): Observable<Response<String>>

    @GET("/v1/provider/server_timeout")
    fun serverTimeout(@Query("param_pub") param_pub:String): Observable<Response<ServerTimeoutRes>>

    @POST("/v1/provider/server_restart")
    @FormUrlEncoded
    fun serverRestart(@Field("c_id") c_id: String,
                      @Field("param_pub") param_pub:String): Observable<Response<ServerRestart>>


    /**
     * Body maps are serialized by the converter configured on the Retrofit instance and are not
     * form-encoded.
     */
    @PUT("/v1/provider/server_repair")
    fun repairService(@Body params: HashMap<String, String>): Observable<Response<String>>


    @PUT("/v1/provider/server_replace")
    fun serverReplace(@Body params: HashMap<String, String>): Observable<Response<ServerReplaceRes>>


    @PUT("/v1/provider/server_switch")
    fun severSwitch(@Body params: HashMap<String, String>):Observable<Response<ServerSwitchRes>>

    @HTTP(method = "DELETE", path = "/v1/provider/server", hasBody = true)
    fun logoutService(@Body params: HashMap<String, String>): Observable<Response<LogoutServiceRes>>

    /**
     * Sends a typed ParamsPubReq body instead of a map.
     */
    @HTTP(method = "DELETE", path = "/v1/provider/queue", hasBody = true)
    fun cancelQueue(@Body params: ParamsPubReq): Observable<Response<Any>>


    @PUT("/v1/provider/single_speed")
        fun singleSpeedSet(@Body params: HashMap<String, String>): Observable<Response<Any>>

    @PUT("/v1/provider/speed")
    fun speedSet(@Body params: HashMap<String, String>): Observable<Response<SpeedSetRes>>

    /**
     * value= is the same as the positional path argument used by the other annotations.
     */
    @GET(value="/v1/provider/speed")
    fun speedList(@Query("product_code") product_code:String,
                  @Query("param_pub") param_pub:String): Observable<Response<SpeedListRes>>

    @FormUrlEncoded
    @POST("/v1/provider/submit_idc_list_delay")
    fun submitIdcDelay(@FieldMap params: Map<String,String>?): Observable<Response<Any>>

    @GET(value="/v1/provider/queue")
    fun queueInfo(@Query("param_pub") param_pub:String): Observable<Response<QueueInfoRes>>

    /**
     * The query keys here are camelCase (queueNum, resId), unlike the snake_case keys that
     * virtualQueue uses for similar values.
     */
    @GET(value="/v1/provider/before_select")
    fun beforeSelectArea(
        @Query("idcid") idcid: String,
        @Query("queueNum") queueNum: String,
        @Query("resId") resId: String
    ): Observable<Response<BeforeSelectAreaBean>>

    @GET(value="/v1/provider/get_statistical_total")
    fun getStatisticalTotal(): Observable<Response<DurationAndBeanRes>>

    /**
     * app广告
     */
    @GET(value="/v1/common/banner/ad")
    fun getGtdCsjAd(
        @Query("ad_position") ad_position: String?,
        @Query("platform_id") platform_id: String?,
        @Query("version_code") version_code: Int,
        @Query("channel") channel: String
    ): Observable<Response<GtdCsjAdBean>>

    @GET(value="/v1/provider/duration_check")
    fun durationCheck(
        @Query("product_code") product_code: String?,
        @Query("ab_mark") ab_mark: String?,
        @Query("version_code") versionCode: Int
    ): Observable<Response<DurationCheckRes>>


    @GET(value="/v1/provider/check_idc_delay")
    fun checkTestSpeed(): Observable<Response<CheckTestSpeed>>

    /**
     * This is the only call here that identifies the server by ser_id instead of c_id or a
     * parameter map.
     */
    @FormUrlEncoded
    @POST("/v1/provider/release_connect")
    fun releaseConnect(@Field("ser_id") serId: String): Observable<Response<Any>>


    /**
     * The other calls that take c_id send it as a form post. This one sends c_id and param_pub in
     * the query string.
     */
    @GET(value="/v1/provider/exit_server_msg")
    fun exitServerMsg(
        @Query("c_id") c_id: String,
        @Query("param_pub") param_pub: String
    ): Observable<Response<ExitServerMsgRes>>
}

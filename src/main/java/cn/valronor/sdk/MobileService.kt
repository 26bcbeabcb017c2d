/*
 * Declares two POST endpoints that both take a MobileMessagePostBody and deliver the parsed reply
 * as LiveData of ApiResponse, with Gson turning JSON into the response class and
 * LiveDataCallAdapterFactory doing the wrapping. The companion builds one client and one service
 * on first access and shares them afterwards.
 */
package cn.valronor.sdk

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.util.LiveDataCallAdapterFactory
import cn.valronor.sdk.base.util.RetryInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

internal interface MobileService {
    /**
     * 查询运营商信息
     */
    @POST("server/shouting/upsteam/mobile/info")
    fun queryMobileInfo(@Body requestBody: MobileMessagePostBody): LiveData<ApiResponse<MobileCarrierResponseBody>>

    /**
     * 查询流量使用
     * 流量叠加包使用量，单位M
     */
    @POST("server/shouting/upsteam/flow/used")
    fun queryFlowUsed(@Body requestBody: MobileMessagePostBody): LiveData<ApiResponse<MobileFreeFlowUsedResponseBody>>

    companion object {
        // Keeps at most five idle connections, each dropped after one idle second; every request
        // passes through RetryInterceptor(2).
        private val client by lazy {
            OkHttpClient.Builder()
                    .connectionPool(ConnectionPool(5, 1L, TimeUnit.SECONDS))
                    .addInterceptor(RetryInterceptor(2))
                    .build()
        }
        // Endpoint paths lack a leading slash, so they resolve under the base URL, whose trailing
        // slash Retrofit requires.
        val instance: MobileService by lazy {
            Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://api.service.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .build()
                    .create(MobileService::class.java)
        }
    }
}

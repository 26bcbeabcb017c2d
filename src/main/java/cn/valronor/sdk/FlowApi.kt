/*
 * Declares the Retrofit interface for free-flow queries together with its lazily built shared
 * instance. On first use the instance is built with an OkHttp client that uses a five-connection
 * pool and a RetryInterceptor. It also uses Gson for bodies and LiveDataCallAdapterFactory, so
 * calls return LiveData wrapping ApiResponse.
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
import retrofit2.http.GET
import retrofit2.http.Query

interface FlowApi {
    companion object {
        val instance: FlowApi by lazy {
            val client = OkHttpClient.Builder()
                .connectionPool(connectionPool)
                .addInterceptor(RetryInterceptor(2))
                .build()
            Retrofit.Builder()
                .baseUrl("https://www.valronor.cn/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .build()
                .create(FlowApi::class.java)
        }

        /**
         * Initialized when the companion loads, before the lazy block first runs, so the client
         * always receives a built pool.
         */
        private val connectionPool = ConnectionPool(5, 1L, TimeUnit.SECONDS)
    }

    /**
     * Sends the access code as the accessToken query parameter.
     */
    @GET("woyoujiang/flow/free/get")
    fun getFreeFlow(@Query("accessToken") accessCode: String): LiveData<ApiResponse<FreeFlowResponse>>

}

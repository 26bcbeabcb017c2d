/*
 * Retrofit interface for the SDK's two POST endpoints, created once through a lazily built
 * singleton. Every call goes through one OkHttp client that shares a small connection pool and
 * passes each request through a retry interceptor. Gson converts the bodies, and the LiveData
 * adapter delivers each call as an observable ApiResponse.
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
import retrofit2.http.HeaderMap
import retrofit2.http.POST

internal interface ApiService {

    companion object {
        /**
         * Keeps at most 5 idle connections, each evicted after 1 second unused.
         */
        private val httpClient = ConnectionPool(5, 1, TimeUnit.SECONDS)

        val instance: ApiService by lazy {
            val client = OkHttpClient.Builder()
                .connectionPool(httpClient)
                .addInterceptor(RetryInterceptor(2))
                .build()

            Retrofit.Builder().baseUrl("https://api.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .build()
                .create(ApiService::class.java)
        }
    }

    /**
     * authenticate sends the map entries as request headers alongside the body; login sends only
     * the body.
     */
    @POST("woyoujiang/flow/free/authentication")
    fun authenticate(
        @Body body: CommonPostBody,
        @HeaderMap header: Map<String, String>
    ): LiveData<ApiResponse<ConfigResult>>

    @POST("woyoujiang/flow/free/login")
    fun login(@Body body: CommonPostBody): LiveData<ApiResponse<LoginSyncResponseBody>>
}

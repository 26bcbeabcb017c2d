/*
 * Defines the Retrofit endpoint that posts a wrapped string with caller-supplied headers to fetch
 * configuration, returning the reply as LiveData of ApiResponse. The companion lazily builds one
 * shared client: OkHttp with a small connection pool and a retry interceptor, Gson for bodies, and
 * a LiveData call adapter.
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

internal interface ConfigService {

    @POST("server/achieve/shouting/config/api/v1")
    fun fetchConfig(@Body requestBody: CommonPostBody
                    , @HeaderMap headers: Map<String, String>)
            : LiveData<ApiResponse<ConfigResult>>

    companion object {

        // at most 5 idle connections, kept alive for 1 second
        private val connectionPool: ConnectionPool = ConnectionPool(5, 1L, TimeUnit.SECONDS)

        // Built on first access and reused afterwards; fetchConfig can return LiveData only
        // because LiveDataCallAdapterFactory is registered here.
        val instance: ConfigService by lazy {
            val client = OkHttpClient.Builder()
                    .connectionPool(connectionPool)
                    .addInterceptor(RetryInterceptor(2))
                    .build()

            Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .build()
                    .create(ConfigService::class.java)
        }

    }
}

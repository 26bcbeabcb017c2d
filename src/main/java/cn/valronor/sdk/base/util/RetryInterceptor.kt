package cn.valronor.sdk.base.util

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/** Sends a request again, up to [maxRetry] more times, while it fails with an I/O error. */
class RetryInterceptor(private val maxRetry: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var tries = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (tries++ >= maxRetry) throw e
            }
        }
    }
}

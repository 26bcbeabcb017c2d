/*
 * The factory checks a method's return type and builds a LiveDataCallAdapter whose adapt wraps
 * each Call in a LiveData that posts one ApiResponse, built from either the reply or the failure.
 */
package cn.valronor.sdk.base.util

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.network.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/** Lets Retrofit interfaces return `LiveData<ApiResponse<T>>`; the call starts when the data is first observed. */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask its other adapter factories about non-LiveData return
        // types.
        if (getRawType(returnType) != LiveData::class.java) return null
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(observableType) == ApiResponse::class.java) { "type must be ApiResponse" }
        require(observableType is ParameterizedType) { "ApiResponse must be parameterized" }
        // For LiveData<ApiResponse<User>> the body type handed on is User; LiveData<String> or a
        // raw ApiResponse fails the checks above with IllegalArgumentException.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, observableType))
    }
}

class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {
    override fun responseType() = responseType

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {
            /**
             * onActive runs each time the LiveData gains its first active observer again; this
             * flag keeps the call from being enqueued more than once.
             */
            private val started = AtomicBoolean(false)
            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            // postValue can be called from any thread.
                            postValue(ApiResponse.create(response))
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            postValue(ApiResponse.create(throwable))
                        }
                    })
                }
            }
        }
    }
}

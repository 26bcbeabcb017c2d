/*
 * Starts the subclass's request as soon as an instance is built and turns its first reply into a
 * Resource that asLiveData exposes.
 */
package cn.valronor.sdk.base.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.valronor.sdk.base.network.ApiEmptyResponse
import cn.valronor.sdk.base.network.ApiErrorResponse
import cn.valronor.sdk.base.network.ApiSuccessResponse
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.vo.Resource

/**
 * A value fetched from the network (nothing is cached): loading first, then the reply's body, or
 * the call's error code and message.
 */
@Suppress("UNCHECKED_CAST")
abstract class NetworkBoundResource<ResultType, RequestType>(private val executors: SdkExecutors) {
    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        // setValue is main-thread only, so instances must be constructed on the main thread.
        result.value = Resource.loading()
        // createCall runs inside this base constructor, before subclass properties are
        // initialized, so it must not read them.
        val apiResponse = createCall()
        // Removing the source on its first value keeps later emissions from overwriting the
        // result.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse -> result.value = Resource.success(response.body as ResultType)
                is ApiEmptyResponse -> result.value = Resource.success(null)
                is ApiErrorResponse -> result.value = Resource.error(response.errorCode, response.errorMessage)
            }
        }
    }

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    protected abstract fun createCall(): LiveData<cn.valronor.sdk.base.network.ApiResponse<RequestType>>
}

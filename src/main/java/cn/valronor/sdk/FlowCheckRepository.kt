/*
 * Runs a flow query for a phone number through NetworkBoundResource and maps the reply to a
 * Boolean Resource with FlowCheckMapper. One instance is held in the companion, created by
 * getInstance and dropped by clearInstance, so the next call builds a fresh one.
 */
package cn.valronor.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.repository.NetworkBoundResource
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.vo.Resource

internal class FlowCheckRepository private constructor(
    private val executors: SdkExecutors,
    private val service: FlowApi) {

    /**
     * Queries the flow data of [tel] and tells whether the total flow is at least the used flow.
     */
    fun checkFlow(tel: String): LiveData<Resource<Boolean>> {
        val data = object : NetworkBoundResource<FreeFlowResponse, FreeFlowResponse>(this.executors) {
            override fun createCall(): LiveData<ApiResponse<FreeFlowResponse>> {
                return service.getFreeFlow(tel)
            }
        }.asLiveData()
        return data.map(FlowCheckMapper()::apply)
    }

    companion object {

        private const val SUCCESS_CODE = "00000"

        private var instance: FlowCheckRepository? = null

        /**
         * The lock is taken only when no instance exists; later calls return the first instance
         * even if they pass other executors or another service.
         */
        fun getInstance(executors: SdkExecutors, service: FlowApi): FlowCheckRepository {
            return instance ?: synchronized(this) {
                instance ?: FlowCheckRepository(executors, service)
                    .also { instance = it }
            }
        }

        fun clearInstance() {
            instance = null
        }
    }
}

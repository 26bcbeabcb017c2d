/*
 * Queries used flow for a phone number. Each call builds a signed request, sends it through
 * MobileFlowApi inside NetworkBoundResource, and maps the reply with UsedFlowMapper. The companion
 * keeps one shared instance, though the public constructor also allows separate ones.
 */
package cn.valronor.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.repository.NetworkBoundResource
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.vo.Resource

internal class UsedFlowRepository(
        private val executors: SdkExecutors,
        private val service: MobileFlowApi) {

    // Builds a signed request with a time-based transaction id
    fun createRequest(phone: String): MessagePostRequest {
        // A random factor in [1, 10) times 100000 gives a six-digit value from 100000 to 999999;
        // for example, 3.2 gives 320000.
        val pre = ((Math.random() * 9 + 1) * 100000).toInt()
        val time = System.currentTimeMillis()
        // transId is the millisecond time with those six digits appended, so time 1234 and 320000
        // give "1234320000".
        val transId = time.toString() + pre
        // The MD5 hex of the fixed labels, channel code, transId and key, joined in this order, is
        // sent as the head's key; changing the order changes the hash.
        val key = CryptoUtils.md5Hex("APP_ID" + CHANNEL_CODE
                + "TRANS_ID" + transId + TRANSACTION_KEY)
        return MessagePostRequest(PostHead(CHANNEL_CODE
                , transId, key), PostBody(phone))
    }

    /**
     * Queries the used flow of [phone].
     */
    fun getUsedFlow(phone: String): LiveData<Resource<Double>> {
        val data = object : NetworkBoundResource<FlowUsedResponse, FlowUsedResponse>(executors) {
            override fun createCall(): LiveData<ApiResponse<FlowUsedResponse>> {
                // createRequest runs inside createCall, so each network call gets a new transId
                // and key.
                return service.queryFlowUsed(createRequest(phone))
            }
        }.asLiveData()
        return Transformations.map(data, UsedFlowMapper())
    }

    companion object {

        private const val SUCCESS_CODE = "00000"

        private const val TRANSACTION_KEY = "YOUR_TRANSACTION_KEY"
        private const val CHANNEL_CODE = "YOUR_APP_ID"

        private var instance: UsedFlowRepository? = null

        fun getInstance(executors: SdkExecutors, service: MobileFlowApi): UsedFlowRepository {
            return instance ?: synchronized(this) {
                instance ?: UsedFlowRepository(executors, service)
                    .also { instance = it }
            }
        }

        fun clearInstance() {
            instance = null
        }
    }
}

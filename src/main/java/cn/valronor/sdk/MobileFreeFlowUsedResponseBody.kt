/*
 * Gson fills the private fields from usedFlow, respCode and respDesc, leaving any absent key null;
 * the public getters only read them, and usedFlow takes a JSON number.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * 流量使用结果
 *
 * @property usedFlow 使用量
 * @property respCode 返回码
 * @property respDesc 返回描述
 */
data class MobileFreeFlowUsedResponseBody(
        @SerializedName("usedFlow")
        private val usedFlowInMB: Double?,

        @SerializedName("respCode")
        private val code: String?,

        @SerializedName("respDesc")
        private val message: String?
) {
    val usedFlow: Double?
        get() = usedFlowInMB

    val respCode: String?
        get() = code

    val respDesc: String?
        get() = message
}

/*
 * Serializes to the keys correlationId and sign; correlationKey and signature have no backing
 * fields, so they never appear in the JSON.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * 取消QOS请求
 *
 * @property correlationId 关联ID
 * @property sign 签名
 */
data class RemoveQoSPostBody(
        @SerializedName("correlationId")
        private val correlationId: String,
        @SerializedName("sign")
        private val sign: String
) {
    val correlationKey: String
        get() = correlationId

    val signature: String
        get() = sign
}

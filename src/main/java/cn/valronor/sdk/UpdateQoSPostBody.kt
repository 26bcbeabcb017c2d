package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * targetIp：服务器ip地址
 * privateIp：终端私网ip
 * publicIp: 终端公网ip
 * sign: 签名
 */
data class UpdateQoSPostBody(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("duration") val duration: String,
    @SerializedName("targetIp") val targetIp: String,
    @SerializedName("privateIp") val privateIp: String,
    @SerializedName("publicIp") val publicIp: String,
    @SerializedName("correlationId") val correlationId: String,
    @SerializedName("sign") val sign: String
)

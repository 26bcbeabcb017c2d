/*
 * Holds the body of a QoS request as six string fields, serialized by Gson under the JSON keys
 * named in the annotations.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class ApplyQoSPostBody(
    @SerializedName("mobile")
    val mobile: String,

    @SerializedName("duration")
    val duration: String,

    @SerializedName("targetIp")
    val targetIp: String,

    @SerializedName("privateIp")
    val privateIp: String,

    @SerializedName("publicIp")
    val publicIp: String,

    @SerializedName("sign")
    val sign: String
)

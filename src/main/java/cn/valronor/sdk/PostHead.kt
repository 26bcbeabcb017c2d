/*
 * Gson-serialized header fields appId, transId and token, each kept under its own name.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class PostHead(
    @SerializedName("appId") val appId: String,
    @SerializedName("transId") val transId: String,
    @SerializedName("token") val token: String
)

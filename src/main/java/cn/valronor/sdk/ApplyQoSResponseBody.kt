/*
 * Gson fills each property from the JSON key named in its @SerializedName; "msg" lands in
 * resultMessage, and all four may be null.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

internal data class ApplyQoSResponseBody(
        @SerializedName("resultCode") val resultCode: String?,
        @SerializedName("msg") val resultMessage: String?,
        @SerializedName("customOrderId") val customOrderId: String?,
        @SerializedName("correlationId") val correlationId: String?
)

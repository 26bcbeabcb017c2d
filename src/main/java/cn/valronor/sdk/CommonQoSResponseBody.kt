/*
 * Gson maps the resultCode, msg and customOrderId keys into nullable properties, with msg read as
 * resultMessage.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

internal data class CommonQoSResponseBody(
        @SerializedName("resultCode") val resultCode: String?,
        @SerializedName("msg") val resultMessage: String?,
        @SerializedName("customOrderId") val customOrderId: String?
)

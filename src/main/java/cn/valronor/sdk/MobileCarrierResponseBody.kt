/*
 * Gson maps the result, respCode and respDesc keys into the nullable details, code and message
 * properties.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

internal data class MobileCarrierResponseBody(
        @SerializedName("result") val details: Details?,
        @SerializedName("respCode") val code: String?,
        @SerializedName("respDesc") val message: String?
)

/*
 * Gson model of the free-flow reply. All fields are nullable strings, including the flow amounts.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

class FreeFlowResponse(
    @SerializedName("respCode")
    val code: String? = "",

    @SerializedName("respDesc")
    val message: String? = "",

    @SerializedName("usedFlow")
    val usedFlow: String? = "",

    @SerializedName("totalFlow")
    val totalFlow: String? = ""
)

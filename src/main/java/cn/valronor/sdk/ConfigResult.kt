/*
 * Gson model of a config reply, with nullable fields so that absent keys are left null.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class ConfigResult(
    @SerializedName("configInfo")
    val configInfo: String?,

    @SerializedName("retCode")
    val retCode: String?,

    @SerializedName("retMsg")
    val retMsg: String?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("totalFlow")
    val totalFlow: Double?
)

/*
 * Gson model with nullable fields, where the Kotlin names cityCode and provinceCode map to the
 * JSON keys city and prov.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("carrier")
    val carrier: String?,

    @SerializedName("city")
    val cityCode: String?,

    @SerializedName("prov")
    val provinceCode: String?,

    @SerializedName("result")
    val result: String?,

    @SerializedName("code")
    val code: String?
)

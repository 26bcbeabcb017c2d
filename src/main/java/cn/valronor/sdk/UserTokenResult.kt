package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * 用户令牌结果
 *
 * @property data 用户令牌
 * @property retCode 返回码
 * @property retMsg 返回描述
 */
data class UserTokenResult (
        @SerializedName("data")
        private val data: String,
        @SerializedName("retCode")
        private val retCode: String,
        @SerializedName("retMsg")
        private val retMsg: String
) {
    val token
    get() = data
    val code
    get() = retCode
    val message
    get() = retMsg
}

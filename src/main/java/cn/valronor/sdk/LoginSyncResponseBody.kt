/*
 * Gson fills the private fields from retCode and retMsg, leaving absent keys null; the public
 * getters only read them.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * 登录同步结果
 *
 *
 * @property retCode 返回码
 * @property retMsg 返回描述
 */
data class LoginSyncResponseBody (
        @SerializedName("retCode")
        private val code: String?,

        @SerializedName("retMsg")
        private val message: String?
){
    val retCode
    get() = code
    val retMsg
    get() = message
}

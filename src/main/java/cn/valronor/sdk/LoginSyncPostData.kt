/*
 * Gson post body in which appId goes out as appid, loginToken as accessToken and memberId as
 * member_id.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

internal data class LoginSyncPostData(
        @SerializedName("appid") private val appId: String,
        @SerializedName("accessToken") private val loginToken: String,
        @SerializedName("member_id") private val memberId: String = ""
)

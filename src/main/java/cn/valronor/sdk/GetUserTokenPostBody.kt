/*
 * Gson writes this request body under the keys data, packageId and login; the properties are
 * private.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

internal data class GetUserTokenPostBody(
        @SerializedName("data") private val data: String,
        @SerializedName("packageId") private val packageId: String,
        @SerializedName("login") private val login: String
)

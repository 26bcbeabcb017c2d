/*
 * Wraps a single string that is sent as the JSON field named data.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

internal data class CommonPostBody(
    @SerializedName("data") val key: String
)

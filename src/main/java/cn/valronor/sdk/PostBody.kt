/*
 * Request body carrying one mobile field, serialized by Gson under that name.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

data class PostBody(@SerializedName("mobile") val mobile: String)

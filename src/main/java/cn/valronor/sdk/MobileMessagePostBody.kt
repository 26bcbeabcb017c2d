/*
 * Gson serializes this as an object with head and body keys; the getters have no backing fields,
 * so they add no keys.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * 消息请求结构化
 *
 * @property head 请求头
 * @property body 请求体
 */
data class MobileMessagePostBody (
        @SerializedName("head")
        private val head: PostHead,
        @SerializedName("body")
        private val body: PostBody
){
    val requestBody
    get() = body
    val requestHead
    get() = head
}

/*
 * Shares one lazily created Gson instance for every conversion, and fromJson keeps the full
 * generic type of T through a reified TypeToken.
 */
package com.lornelia.cloud.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtil2 {

    @JvmStatic
    inline fun <reified T> fromJson(cachedData: String?): T? {
        // Any parse failure, such as malformed JSON or a type mismatch, comes back as null instead
        // of an exception.
        return runCatching {
            getGson().fromJson<T>(
                cachedData,
                object : TypeToken<T>() {}.type
            )
        }.getOrNull()
    }

    private val gsonLazy = lazy { Gson() }
    fun getGson(): Gson {
        return gsonLazy.value
    }

    fun toJson3(src: Any?): String? {
        return getGson().toJson(src)
    }

    /** The shared Gson under the holder name its callers use. */
    class GsonHolder {
        companion object {
            @JvmStatic
            fun getGson(): Gson = GsonUtil2.getGson()
        }
    }
}

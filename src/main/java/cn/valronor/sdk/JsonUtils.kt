/*
 * Gson helpers: parsing yields null instead of throwing on malformed input, and executeAsync
 * submits a lambda to an executor.
 */
package cn.valronor.sdk

import com.google.gson.Gson
import java.util.concurrent.Executor

fun <T> fromJson(json: String, c: Class<T>): T? {
    val gson = Gson()

    return runCatching {
        gson.fromJson<T>(json, c)
    }.getOrNull()
}

fun toJson2(obj: Any) = Gson().toJson(obj) ?: ""

fun executeAsync(executor: Executor, task: () -> Unit) {

    executor.execute(Runnable(task))
}

package com.lornelia.cloud.mode

/** [ApiFactory.createApi] for Kotlin callers that import it as a function. */
fun <T> createApi(baseUrl: String, service: Class<T>): T = ApiFactory.createApi(baseUrl, service)

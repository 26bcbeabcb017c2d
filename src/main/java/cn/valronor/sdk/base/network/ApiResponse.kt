/*
 * Turns a Retrofit reply or a thrown error into one of three result classes that callers can
 * branch on.
 */
package cn.valronor.sdk.base.network

import retrofit2.Response

/** The outcome of one Retrofit call: a body, an empty reply (HTTP 204) or an error. */
sealed class ApiResponse<T> {
    companion object {
        /**
         * Thrown errors get code -1, which no HTTP status uses.
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> =
            ApiErrorResponse(-1, error.message ?: "unknown error")

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A successful reply with a null body counts as empty, so a 200 without a body
                // becomes ApiEmptyResponse and not a success.
                if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
            } else {
                val msg = response.errorBody()?.string()
                // Uses the error body text and falls back to the HTTP reason phrase when that text
                // is null or empty.
                ApiErrorResponse(response.code(), if (msg.isNullOrEmpty()) response.message() else msg)
            }
        }
    }
}

class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(val errorCode: Int, val errorMessage: String) : ApiResponse<T>()

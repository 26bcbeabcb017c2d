/*
 * Exception tagged with an ErrorCode and an optional payload, exposed only through getters; no
 * message is set.
 */
package cn.valronor.sdk

class SdkException(private val type: ErrorCode, private val payload: Any? = null) : Exception() {
    enum class ErrorCode {
        MISSING_CONFIG, PERMISSION_NOT_AUTHORIZED, WAY_SERVICE_START_ERROR, WAY_CREATION_ERROR,
        ACTIVATION_ERROR_CODE
    }

    fun getType() = type
    fun getPayload() = payload
}

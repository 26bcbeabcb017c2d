package cn.valronor.sdk.base.vo

/** A value with its loading state; an error carries the SDK's error code and a message. */
data class Resource<out T>(val status: Status, val data: T?, val errorCode: Int, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, 0, null)

        fun <T> error(errorCode: Int, msg: String?, data: T? = null): Resource<T> =
            Resource(Status.ERROR, data, errorCode, msg)

        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, 0, null)
    }
}

package cn.valronor.sdk.base.vo

/** State of a [Resource]. */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}

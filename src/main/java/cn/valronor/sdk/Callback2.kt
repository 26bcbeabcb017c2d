/*
 * Declares start, success and failure notifications, none carrying data or errors.
 */
package cn.valronor.sdk

internal interface Callback2 {

    fun onStart()

    fun onSuccess()

    fun onFailure()

}

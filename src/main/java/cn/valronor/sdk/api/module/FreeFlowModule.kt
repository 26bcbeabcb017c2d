/*
 * Declares the free-flow module contract. A host builds a Config and passes it to setup with an
 * Activity, and it turns free flow on with a login token or off; each request reports through
 * Callback's onSuccess or onFail with an error code. A FreeFlowStateListener receives connect and
 * disconnect events, isInFreeFlow reports the current state, and launchFlowOrderPage opens an
 * order page that reports back through FlowOrderCallback.
 */
package cn.valronor.sdk.api.module

import android.app.Activity

interface FreeFlowModule : SdkModule {

    /**
     * The constructor is private, so a Config can only be created through Builder.
     */
    class Config private constructor(
        val appId: String,
        val apiKey: String,
        val publicKey: String
    ) {
        class Builder {
            private var _appId: String? = null
            private var _apiKey: String? = null
            private var _publicKey: String? = null

            fun appId(appId: String): Builder {
                this._appId = appId
                return this
            }

            fun apiKey(apiKey: String): Builder {
                this._apiKey = apiKey
                return this
            }

            fun publicKey(publicKey: String): Builder {
                this._publicKey = publicKey
                return this
            }

            /**
             * All three values must be set first; if any is still null, its !! throws
             * NullPointerException.
             */
            fun build(): Config {
                return Config(_appId!!, _apiKey!!, _publicKey!!)
            }
        }
    }

    fun setup(activity: Activity, config: Config)

    interface Callback {
        fun onSuccess()
        fun onFail(errorCode: Int, errorMessage: String)
    }

    interface AccessCallback {
        fun onSuccess(fakeMobile: String, data: String)
        fun onFail(errorCode: Int, errorMessage: String)
    }

    interface FreeFlowStateListener : SdkModule.Callback {
        fun onConnected()
        fun onDisconnected()
    }

    fun turnOnFreeFlow(loginToken: String, callback: Callback)

    fun turnOffFreeFlow(callback: Callback)

    fun setFreeFlowListener(listener: FreeFlowStateListener?)

    fun isInFreeFlow(): Boolean


    interface FlowOrderCallback {
        fun onOrderSuccess()
    }

    fun launchFlowOrderPage(pushId: String, activity: Activity, callback: FlowOrderCallback)
}

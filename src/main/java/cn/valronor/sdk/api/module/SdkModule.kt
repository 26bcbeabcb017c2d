package cn.valronor.sdk.api.module

import android.content.Context

/** A module of the SDK (free flow, QoS, order, login and pay), looked up by its type. */
interface SdkModule {
    /** Called once the registry has created the module. */
    fun onCreate(context: Context)

    /** Base of the callbacks a module reports through. */
    interface Callback
}

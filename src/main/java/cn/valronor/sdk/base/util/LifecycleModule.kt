package cn.valronor.sdk.base.util

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.valronor.sdk.api.module.SdkModule

/** A module with a lifecycle: created with a context, and created again after it was destroyed. */
abstract class LifecycleModule : SdkModule, LifecycleOwner {
    private val registry = LifecycleRegistry.createUnsafe(this)

    override val lifecycle: Lifecycle
        get() = registry

    override fun onCreate(context: Context) {
        registry.currentState = Lifecycle.State.CREATED
    }

    open fun onDestroy() {
        registry.currentState = Lifecycle.State.DESTROYED
    }
}

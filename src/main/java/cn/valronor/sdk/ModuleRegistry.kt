/*
 * Builds the SDK's feature modules once, at construction: class names come from the module XML,
 * and each type whose bit is set in enableModules is instantiated by reflection, given onCreate
 * and stored by type. Only the free-flow, QoS, order and login-and-pay types are loaded; the ad
 * type is never requested. getModule returns the stored instance, first calling onCreate again on
 * a lifecycle-aware module whose lifecycle has reached DESTROYED, using the application context
 * held weakly.
 */
package cn.valronor.sdk

import android.content.Context
import androidx.lifecycle.Lifecycle
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_FREE_FLOW
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_LOGIN_AND_PAY
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_ORDER
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_QOS
import cn.valronor.sdk.api.module.SdkModule
import cn.valronor.sdk.base.util.LifecycleModule
import cn.valronor.sdk.base.util.logW
import java.lang.ref.WeakReference

/**
 * 模块工厂类，本类主要用于构建sdk内部功能模块，内部模块集合由[ModuleConfigReader]指定
 */
internal class ModuleRegistry(context: Context, enableModules: Int) {
    private val modules: MutableMap<Int, SdkModule> = LinkedHashMap()
    /**
     * Used only to re-create destroyed lifecycle modules in getModule.
     */
    private val contextRef = WeakReference(context.applicationContext)


    private val moduleNames: Map<Int, String> = ModuleConfigReader().loadModuleNames(context.resources)

    init {
        loadModule(context, enableModules, MODULE_TYPE_FREE_FLOW, moduleNames[MODULE_TYPE_FREE_FLOW])
        loadModule(context, enableModules, MODULE_TYPE_QOS, moduleNames[MODULE_TYPE_QOS])
        loadModule(context, enableModules, MODULE_TYPE_ORDER, moduleNames[MODULE_TYPE_ORDER])
        loadModule(context, enableModules, MODULE_TYPE_LOGIN_AND_PAY, moduleNames[MODULE_TYPE_LOGIN_AND_PAY])
    }

    private fun loadModule(context: Context, enableModules: Int, moduleType: Int, className: String?) {
        className ?: return
        if (isModuleEnabled(moduleType, enableModules)) {
            try {
                // Instances that are not SdkModule are dropped silently; only
                // ClassNotFoundException is caught, so other reflection errors propagate out of
                // the constructor.
                val module = Class.forName(className).newInstance()
                if (module is SdkModule) {
                    module.onCreate(context)
                    modules[moduleType] = module
                }
            } catch (e: ClassNotFoundException) {
                logW("No class name of $className")
            }
        }
    }

    private fun isModuleEnabled(moduleType: Int, enableModules: Int): Boolean {
        // Example: type 4 with mask 31 gives 4, enabled; with mask 2 gives 0, disabled.
        return moduleType and enableModules != 0
    }

    fun getModule(moduleType: Int): SdkModule? {
        var module: SdkModule? = null
        if (modules.containsKey(moduleType) || modules[moduleType] != null) {
            module = modules[moduleType]
        }
        if (module is LifecycleModule) {
            if (module.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                val context = contextRef.get()!!
                module.onCreate(context)
            }
        }
        return module
    }
}

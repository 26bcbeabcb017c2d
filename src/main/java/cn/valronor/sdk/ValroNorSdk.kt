/*
 * Public entry point: init builds a single ModuleRegistry from a bitmask of module types, and
 * getModule delegates lookups to it. getModule throws IllegalStateException until init has run,
 * and later init calls are ignored even when the context or mask differs. The module-type
 * constants are distinct powers of two, so callers OR them into the mask; passing 0 loads no
 * module.
 */
package cn.valronor.sdk

import android.content.Context
import androidx.annotation.IntDef
import androidx.annotation.Keep
import cn.valronor.sdk.api.module.SdkModule
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 在应用启动时调用WoStoreSdk.init(context)进行sdk初始化
 */
@Keep
class ValroNorSdk private constructor() {

    companion object {

        private var factory: ModuleRegistry? = null

        /**
         * 初始化方法，多次调用只会生效第一次
         *
         * @param enableModules 调用方指定要初始化的模块 [ModuleTypes]，默认为初始化全量模块，传0则不初始化任何模块
         * @param context 调用方的应用上下文，内部不缓存，模块各自处理
         */
        @JvmStatic
        @Keep
        @JvmOverloads
        fun init(context: Context, enableModules: Int = MODULE_DEFAULT) {
            if (factory == null) {
                factory = ModuleRegistry(context, enableModules)
            }
        }

        /**
         * 根据模块类型获取对应模块实例
         * @param moduleType 模块编号
         * @see ModuleTypes
         */
        @JvmStatic
        @Keep
        fun getModule(moduleType: @ModuleTypes Int): SdkModule? {
            if (factory == null) {
                throw IllegalStateException("Please invoke init method first")
            }
            // Example: getModule(MODULE_TYPE_AD) returns null, because the registry never loads
            // type 1.
            return factory!!.getModule(moduleType)
        }

        /**
         * 模块编号集合[Int]，可使用或运算暂时并传入init方法，以初始化模块
         */
        const val MODULE_ALL = 31

        /**
         * Default mask for init: 31 = 1+2+4+8+16, setting every module-type bit.
         */
        private const val MODULE_DEFAULT = MODULE_ALL

        /**
         * 免密登录模块编号
         */
        const val MODULE_TYPE_LOGIN_AND_PAY = 16

        /**
         * 订购模块编号
         */
        const val MODULE_TYPE_ORDER = 8

        /**
         * QoS模块编号
         */
        const val MODULE_TYPE_QOS = 4

        /**
         * 免流模块编号
         */
        const val MODULE_TYPE_FREE_FLOW = 2

        /**
         * 广告模块编号
         */
        const val MODULE_TYPE_AD = 1
    }

    /**
     * 以整型定义声明模块类型
     */
    @IntDef(MODULE_TYPE_QOS, MODULE_TYPE_FREE_FLOW, MODULE_TYPE_ORDER, MODULE_TYPE_LOGIN_AND_PAY, MODULE_TYPE_AD)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    @Keep
    annotation class ModuleTypes
}

/*
 * Reads the bundled modules XML resource into a map from module-type constant to fully qualified
 * class name, keeping document order. The parser is walked event by event; each module element's
 * attribute string is translated to a constant and its text is prefixed with the package name.
 * Errors are logged, not thrown, so callers get whatever entries were read before a failure.
 */
package cn.valronor.sdk

import android.content.res.Resources
import android.content.res.XmlResourceParser
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_AD
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_FREE_FLOW
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_LOGIN_AND_PAY
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_ORDER
import cn.valronor.sdk.ValroNorSdk.Companion.MODULE_TYPE_QOS
import cn.valronor.sdk.base.util.logW

/**
 * This parser to parse module class from resource set.
 */
class ModuleConfigReader {

    private companion object {
        private const val ad = "ad"
        private const val order = "order"
        private const val free_flow = "free_flow"
        private const val QoS = "QoS"
        private const val login_n_pay = "login_n_pay"
        private const val module = "module"
    }

    /**
     * 转换此类为模块所支持的
     */
    private fun toModuleType(maybeModuleType: String): Int = when (maybeModuleType) {
        ad -> MODULE_TYPE_AD
        free_flow -> MODULE_TYPE_FREE_FLOW
        QoS -> MODULE_TYPE_QOS
        order -> MODULE_TYPE_ORDER
        login_n_pay -> MODULE_TYPE_LOGIN_AND_PAY
        else -> -1
    }

    /**
     * 此方法用于从内量文件中读取指定模块的类信息
     */
    fun loadModuleNames(resources: Resources): Map<Int, String> {
        val result: MutableMap<Int, String> = LinkedHashMap()

        kotlin.runCatching {
            val parser: XmlResourceParser = resources.getXml(R.xml.modules)
            try {
                var type: Int

                while (true) {
                    type = parser.next()
                    if (type == XmlResourceParser.END_DOCUMENT) {
                        break
                    }

                    if (type == XmlResourceParser.START_TAG && module == parser.name) {
                        // Reads the first attribute by position, so the type must come first on
                        // the element.
                        val moduleType: String = parser.getAttributeValue(0)

                        // Unknown type strings map to -1, and a repeated key keeps the last entry;
                        // the text is appended as is, so ".x.Y" becomes "cn.valronor.sdk.x.Y".
                        result[toModuleType(moduleType)] = "cn.valronor.sdk" + parser.nextText()
                    }
                }
            } finally {
                // Closes the parser even when reading fails; the exception then reaches
                // runCatching and is logged.
                parser.close()
            }
        }.onFailure {
            logW("${it.javaClass.name}\n${it.message}")
        }

        return result
    }
}

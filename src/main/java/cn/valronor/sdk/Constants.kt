/*
 * Holds the base addresses of remote services and the project name used across the SDK.
 */
package cn.valronor.sdk

internal object Constants {
    const val BASE_URL = "https://www.appmarket.example/"
    const val SERVER_URL = "http://203.0.113.2:80/"
    const val FLOW_URL = "https://oms.flow.appmarket.example/"
    const val SOHU_URL = "https://pv.sohu.com/"

    const val PROJECT_NAME = "woyoujiang"
}

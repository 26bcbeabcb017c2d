/*
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * calls before setting fields; JSON without mtu therefore keeps 1280, and missing strings stay
 * null. Public getters only read the private annotated fields.
 */
package cn.valronor.sdk

import com.google.gson.annotations.SerializedName

/**
 * 用户设置
 *
 * @property mtu 最大传输单元
 * @property address 隧道地址
 * @property dnsServer DNS服务器
 * @property endpoint 隧道端点
 */
data class UserSettings(
        @SerializedName("endpoint")
        private val endpoint: String? = null,

        @SerializedName("mtu")
        private val mtu: Int = 1280,

        @SerializedName("address")
        private val address: String? = null,

        @SerializedName("dnsServer")
        private val dnsServer: String? = null
) {
    val tunnelAddress: String?
        get() = address

    val dnsServerAddress: String?
        get() = dnsServer

    val endpointUrl: String?
        get() = endpoint

    val mtuValue: Int
        get() = mtu
}

/*
 * Turns a successful access check from an AuthManager into a phone number and an encrypted, signed
 * description of the calling app. A single shared instance is kept in the companion. requestAccess
 * runs the check, gathers the app's name, package, version and MD5, and signs those values with an
 * MD5 over a fixed concatenation. It then JSON-encodes them as AppAccessData, AES-encrypts the
 * JSON, and returns the result through the callback.
 */
package cn.valronor.sdk

import android.content.Context
import cn.valronor.sdk.base.util.getAppVersionCode
import cn.valronor.sdk.base.util.getAppVersionName
import cn.valronor.sdk.base.util.getCurrentAppName
import cn.valronor.sdk.base.util.getRealPackageName
import com.sdk.base.api.ToolUtils

class AuthManager2(private val accessProvider: AuthManager) {

    companion object {
        /**
         * Appended last, after the literal MD5_SECRET, to the string that is hashed into the sign.
         */
        private const val secretKey = "YOUR_MD5_SECRET"
        private var instance: AuthManager2? = null

        /**
         * The first call creates the instance. Later calls return that same instance and ignore
         * their accessProvider argument until clear() resets it.
         */
        fun getOrCreate(accessProvider: AuthManager): AuthManager2 {
            return instance ?: synchronized(this) {
                instance ?: AuthManager2(accessProvider).also {
                    instance = it
                }
            }
        }

        fun clear() {
            instance = null
        }
    }

    /**
     * Callback arguments are success, message, mobile and the encrypted payload. The last two are
     * null whenever the check fails or returns no authInfo.
     */
    fun requestAccess(context: Context, callback: (Boolean, String?, String?, String?) -> Unit) {
        accessProvider.checkAccessibility { success, message, authInfo ->
            if (success && authInfo != null) {
                accessProvider.clearCache()

                // A successful check must carry both fakeMobile and accessCode, otherwise the !!
                // throws inside the check's callback.
                val mobile = authInfo.fakeMobile!!
                val accessCode = authInfo.accessCode!!

                val appName = context.getCurrentAppName()
                val packName = context.getRealPackageName()
                val version = context.getAppVersionCode().toString()
                val versionName = context.getAppVersionName()
                val md5 = ToolUtils.getAppMd5(context)
                val timestamps = System.currentTimeMillis().toString()

                // Labels and values are joined with no separators, for example
                // accessTokenABCpackageNamex.y, so the server must rebuild this exact order.
                val rawStr =
                    "accessToken$accessCode" +
                            "packageName$packName" +
                            "version$version" +
                            "versionName$versionName" +
                            "md5$md5" +
                            "timestamps$timestamps" +
                            "MD5_SECRET$secretKey"
                val sign = CryptoUtils.md5Hex(rawStr, false)

                val model = AppAccessData(
                    accessCode,
                    packName,
                    appName,
                    version,
                    versionName,
                    md5,
                    timestamps,
                    sign
                )

                val aesPara = CryptoUtils.aesEncrypt(JsonUtils.toJson2(model))
                callback(true, message, mobile, aesPara)
            } else {
                callback(false, message, null, null)
            }
        }
    }
}

/*
 * Keeps one shared AuthManager that wraps an OauthService, offering a cache clear and an
 * accessibility check whose result arrives through AccessCallback.
 */
package cn.valronor.sdk

import android.content.Context

import cn.valronor.sdk.oauth.AccessData
import cn.valronor.sdk.oauth.OauthService
import cn.valronor.sdk.oauth.OauthUtils

import java.lang.ref.WeakReference

class AuthManager private constructor(
    context: Context,
    appKey: String,
    publicKey: String
) {

    private val oauthService = OauthService(context, appKey, publicKey)
    /**
     * Held weakly, so clearCache silently does nothing if the application context is gone.
     */
    private val contextRef = WeakReference(context.applicationContext)
    fun clearCache() {
        contextRef.get()?.let {
            OauthUtils.clearCache(it)
        }
    }

    fun checkAccessibility(callback: (Boolean, String?, AccessData?) -> Unit) {
        oauthService.checkAccessibility(30, AccessCallback(callback))
    }

    companion object {
        private var INSTANCE: AuthManager? = null

        fun getOrCreate(context: Context, appKey: String, publicKey: String): AuthManager {
            // Second null check inside the lock stops two threads creating separate instances;
            // later arguments are ignored.
            return INSTANCE ?: synchronized(AuthManager::class) {
                INSTANCE ?: AuthManager(context, appKey, publicKey).also { INSTANCE = it }
            }
        }
    }
}

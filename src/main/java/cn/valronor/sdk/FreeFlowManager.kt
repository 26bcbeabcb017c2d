/*
 * Keeps the caller's FreeFlowModule configuration and uses its apiKey and publicKey to obtain the
 * shared AuthManager2.
 */
package cn.valronor.sdk

import android.content.Context
import cn.valronor.sdk.api.module.FreeFlowModule

internal object FreeFlowManager {

    // configuration set up by the caller
    private var config: FreeFlowModule.Config? = null

    /**
     * Throws IllegalStateException when no config has been stored, so the !! in createRepository
     * never sees null.
     */
    fun getConfig(): FreeFlowModule.Config? = config
            ?: throw IllegalStateException("Please invoke setup first")

    fun setConfig(config: FreeFlowModule.Config?) {
        this.config = config
    }

    fun createRepository(context: Context): AuthManager2 {
        val accessManager = AuthManager.getOrCreate(context, getConfig()!!.apiKey, getConfig()!!.publicKey)
        return AuthManager2.getOrCreate(accessManager)
    }
}

/*
 * Adapts an OauthService.Callback<String> to one three-argument lambda, so callers get a success
 * flag, the server message and parsed AccessData instead of raw JSON.
 */
package cn.valronor.sdk

import cn.valronor.sdk.oauth.AccessData
import cn.valronor.sdk.oauth.OauthService

class AccessCallback(
    private val callback: (Boolean, String?, AccessData?) -> Unit
) : OauthService.Callback<String> {

    override fun onSuccess(code: Int, message: String?, status: Int, json: String?, seq: String?) {
        // Success is only reported when the payload parses into AccessData
        val accessData = if (json == null) null else JsonUtils.fromJson(json, AccessData::class.java)
        if (accessData == null) {
            callback(false, message, null)
        } else {
            callback(true, message, accessData)
        }
    }

    /**
     * Failure passes only the message through; code, status and seq are dropped.
     */
    override fun onFail(code: Int, status: Int, message: String?, seq: String?) {
        callback(false, message, null)
    }
}

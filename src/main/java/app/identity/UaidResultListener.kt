/*
 * Callback that receives a nullable result and a success flag.
 */
package app.identity

import com.bytedance.ad.common.uaid.identity.h_2

interface UaidResultListener {
    fun onUaidCompleted(result: h_2?, success: Boolean)
}

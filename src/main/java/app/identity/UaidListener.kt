/*
 * Callback that receives a single result, which may be null.
 */
package app.identity

import com.bytedance.ad.common.uaid.identity.h_2

interface UaidListener {
    fun onUaidResult(result: h_2?)
}

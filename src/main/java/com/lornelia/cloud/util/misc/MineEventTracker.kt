/*
 * Sends mine-tab analytics events through ObtarenAgent, each with the app context, a fixed event
 * name and one property holding the caller's position string.
 */
package com.lornelia.cloud.util.misc

import com.obtaren.ObtarenAgent
import com.lornelia.base.components.AppInfo

object MineEventTracker {
    /**
     *   跟踪事件位置
     */
    @JvmStatic
    fun trackMineEvent(position: String) {
        // Each call builds a new one-entry map, and position is sent as given.
        ObtarenAgent.track(AppInfo.getContext(), "tab_mine_event", mapOf("mine_event_position" to position))
    }

    @JvmStatic
    fun trackMineWallet(position: String) {
        ObtarenAgent.track(AppInfo.getContext(), "tab_mine_wallet", mapOf("mine_wallet_position" to position))
    }

    const val CODE_1 = "1"

    const val CODE_2 = "2"

    const val CODE_3 = "3"

    const val CODE_4 = "4"

    const val CODE_5 = "5"

    const val CODE_6 = "6"

    const val CODE_7 = "7"

    /**
     * CODE_ALT_1 to CODE_ALT_6 hold the same strings as CODE_1 to CODE_6, so an equality check
     * cannot tell them apart.
     */
    const val CODE_ALT_1 = "1"

    const val CODE_ALT_2 = "2"

    const val CODE_ALT_3 = "3"

    const val CODE_ALT_4 = "4"

    const val CODE_ALT_5 = "5"

    const val CODE_ALT_6 = "6"

    const val CODE_8 = "8"

    const val CODE_12 = "12"

    const val CODE_16 = "16"

    const val CODE_17 = "17"

    const val CODE_18 = "18"

    const val CODE_20 = "20"

    const val CODE_21 = "21"

    const val CODE_23 = "23"
}

package com.lornelia.cloud.bean

import java.io.Serializable

/**
 * The Steam account bound to the user (kept serialized on the device); isNull when none is bound.
 */
class SteamAccountInfo : Serializable {
    var isNull: Boolean = false
    var avatar: String? = null
    var realname: String? = null
}

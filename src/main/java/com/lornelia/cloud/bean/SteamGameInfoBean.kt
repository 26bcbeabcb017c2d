package com.lornelia.cloud.bean

/**
 * The user's Steam games in the game library.
 */
data class SteamGameInfoBean(
    var list: MutableList<SteamGameList>? = null
)

package com.lornelia.cloud.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A game in a home-page module or section. click_type is also the row type of the module lists
 * (1 = bind-Steam cell, 2 = hint cell, 3 = a game of the library module).
 */
data class HomeGameBean(
    var click_type: Int = 0,
    var product_code: String? = null,
    var product_name: String? = null,
    var game_name: String? = null,
    var game_type: Int? = null,
    var game_desc: String? = null,
    var product_info_name: String? = null,
    var product_info_icon: String? = null,
    var lib_depict: String? = null,
    var desc: String? = null,
    var realname: String? = null,
    var room_id: Int = 0
) : MultiItemEntity, Serializable {

    /** 1 when a followed user plays this game now (from the socket's user counts). */
    private var attention: Int = 0

    /** How many live rooms play this game now. */
    private var liveCount: Int = 0

    override fun getItemType(): Int = click_type

    fun getAttention(): Int = attention

    fun setAttention(attention: Int) {
        this.attention = attention
    }

    fun getLiveCount(): Int = liveCount

    fun setLiveCount(liveCount: Int) {
        this.liveCount = liveCount
    }
}

/*
 * Binds hot-search entries into item_hot_game rows. Each row gets the entry's name, its icon
 * loaded through ImageLoader with a default placeholder, and a rank badge chosen by list position.
 */
package com.lornelia.cloud.app.search.adapter

import android.widget.ImageView

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.HotSearch
import com.lornelia.cloud.core.base.BaseAdapter
import com.lornelia.cloud.util.ImageLoader
import com.chad.library.adapter.base.BaseViewHolder

class HotSearchAdapter : BaseAdapter<HotSearch>(R.layout.item_hot_game) {

    /**
     * Rank badges are indexed by layout position, so index 0 is the first row. There are ten
     * entries.
     */
    private val levelIcons = arrayOf(
        R.mipmap.ic_hot_game_1, R.mipmap.ic_hot_game_2, R.mipmap.ic_hot_game_3,
        R.mipmap.ic_hot_game_4, R.mipmap.ic_hot_game_5, R.mipmap.ic_hot_game_6,
        R.mipmap.ic_hot_game_7, R.mipmap.ic_hot_game_8, R.mipmap.ic_hot_game_9,
        R.mipmap.ic_hot_game_10
    )

    override fun convert(helper: BaseViewHolder, item: HotSearch) {
        helper.setText(R.id.tv_title, item.search_name)
        // This guard keeps the index inside levelIcons. Rows at position 10 and above get no badge
        // from this method.
        if (helper.layoutPosition < 10) {
            helper.setImageResource(R.id.iv_hot_level, levelIcons[helper.layoutPosition])
        }
        ImageLoader.loadWithDefaultPlaceholder(mContext, item.icon, helper.getView<ImageView>(R.id.iv_picture))
    }
}

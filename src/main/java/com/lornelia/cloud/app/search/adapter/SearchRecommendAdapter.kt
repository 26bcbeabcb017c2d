/*
 * Does the same row binding as the hot-search list, but for SearchBean items. The name goes into
 * tv_title, often_image into iv_picture with a placeholder, and the first ten positions get a rank
 * badge.
 */
package com.lornelia.cloud.app.search.adapter

import android.widget.ImageView

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.SearchBean
import com.lornelia.cloud.core.base.BaseAdapter
import com.lornelia.cloud.util.ImageLoader
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 搜索页推荐游戏适配器
 */
class SearchRecommendAdapter : BaseAdapter<SearchBean>(R.layout.item_hot_game) {

    /**
     * One badge per rank, indexed by layout position. The array length of ten matches the bound
     * checked in convert.
     */
    private val levelIcons = arrayOf(
        R.mipmap.ic_hot_game_1, R.mipmap.ic_hot_game_2, R.mipmap.ic_hot_game_3,
        R.mipmap.ic_hot_game_4, R.mipmap.ic_hot_game_5, R.mipmap.ic_hot_game_6,
        R.mipmap.ic_hot_game_7, R.mipmap.ic_hot_game_8, R.mipmap.ic_hot_game_9,
        R.mipmap.ic_hot_game_10
    )

    override fun convert(helper: BaseViewHolder, item: SearchBean) {
        helper.setText(R.id.tv_title, item.search_name)

        // Rows at position 10 or later get no badge from this method.
        if (helper.layoutPosition < 10) {
            helper.setImageResource(R.id.iv_hot_level, levelIcons[helper.layoutPosition])
        }

        ImageLoader.loadWithDefaultPlaceholder(mContext, item.often_image, helper.getView<ImageView>(R.id.iv_picture))
    }
}

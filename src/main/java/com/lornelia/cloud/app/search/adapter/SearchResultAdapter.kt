/*
 * Binds search-result games into item_game_search_result rows. Each row shows a cover image, the
 * game name and a row of tag chips built from a pipe-separated tags string.
 */
package com.lornelia.cloud.app.search.adapter

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.SearchResultBeanNew
import com.lornelia.cloud.core.base.BaseAdapter
import utils.CollectionUtil
import com.lornelia.cloud.util.ImageLoader
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 搜索结果列表适配器
 */
class SearchResultAdapter : BaseAdapter<SearchResultBeanNew>(R.layout.item_game_search_result) {

    override fun convert(helper: BaseViewHolder, item: SearchResultBeanNew) {
        ImageLoader.loadWithDefaultPlaceholder(mContext, item.often_image, helper.getView<ImageView>(R.id.iv_picture))

        helper.setText(R.id.tv_title, item.game_name)

        val llTags = helper.getView<LinearLayout>(R.id.ll_tags)
        // Rows are recycled, so chips left from the item bound before must be removed before new
        // ones are added.
        llTags.removeAllViews()

        val tagsStr = item.tags
        // For example, "RPG|Casual" yields two chips. A null tags string gives a null list and no
        // chips.
        val tagList = tagsStr?.split("|")

        if (CollectionUtil.isNotEmpty(tagList)) {
            for (tag in tagList!!) {
                val tagView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_game_tag, llTags, false) as TextView
                tagView.text = tag
                llTags.addView(tagView)
            }
        }
    }
}

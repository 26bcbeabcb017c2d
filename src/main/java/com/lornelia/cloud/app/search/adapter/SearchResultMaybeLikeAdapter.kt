/*
 * Binds "maybe like" products into the same row layout as search results. Each row gets the
 * product icon, the product name and one tag chip per entry of the product's tags list.
 */
package com.lornelia.cloud.app.search.adapter

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.core.base.BaseAdapter
import utils.CollectionUtil
import com.lornelia.cloud.util.ImageLoader
import com.chad.library.adapter.base.BaseViewHolder

class SearchResultMaybeLikeAdapter :
    BaseAdapter<MaybeLikeProductBean.ProductBean>(R.layout.item_game_search_result) {

    override fun convert(
        helper: BaseViewHolder,
        item: MaybeLikeProductBean.ProductBean
    ) {
        ImageLoader.loadWithDefaultPlaceholder(mContext, item.product_icon, helper.getView<ImageView>(R.id.iv_picture))
        helper.setText(R.id.tv_title, item.product_name)
        val llTags = helper.getView<LinearLayout>(R.id.ll_tags)
        // Clears the chips of the item this recycled row showed before; otherwise tags would pile
        // up across binds.
        llTags.removeAllViews()

        val tagList = item.tags

        // A null or empty tags list leaves the chip row empty.
        if (CollectionUtil.isNotEmpty(tagList)) {
            for (tag in tagList!!) {
                // Each chip is inflated from item_game_tag against llTags to get layout params,
                // then added by hand.
                val tagView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_game_tag, llTags, false) as TextView
                tagView.text = tag
                llTags.addView(tagView)
            }
        }
    }
}

/*
 * Shows each suggestion string in tv_hint, with the current keyword highlighted through SpanUtils
 * in the cl_3781ff color.
 */
package com.lornelia.cloud.app.search.adapter

import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.BaseAdapter
import utils.CollectionUtil
import common.ResourceUtils
import com.lornelia.cloud.util.SpanUtils
import com.chad.library.adapter.base.BaseViewHolder

class SearchHintAdapter : BaseAdapter<String>(R.layout.item_search_hint) {

    /**
     * Set by the hosting fragment before results load. A null or empty value turns highlighting
     * off.
     */
    var keyword: String? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        var display: CharSequence = item
        if (CollectionUtil.isNotEmpty(keyword)) {
            val highlightColor = ResourceUtils.getColor(R.color.cl_3781ff)
            // Falls back to the plain string when highlightKeyword yields null.
            display = SpanUtils.highlightKeyword(highlightColor, item, keyword!!) ?: item
        }
        helper.setText(R.id.tv_hint, display)
    }
}

/*
 * Shows each string in the platform's one-line list item, with the app's cl_99 colour and a 13 sp
 * text size.
 */
package com.lornelia.cloud.app.archivemanagement.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.cloud.R

class ExplainAdapter(data: ArrayList<String> = ArrayList()) : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.test_list_item, data) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.setText(android.R.id.text1, item)
        holder.setTextColor(android.R.id.text1, mContext.resources.getColor(R.color.cl_99))
        val textView = holder.getView<TextView>(android.R.id.text1)
        // A plain float here is read as sp, and each bind sets it again on recycled rows.
        textView.textSize = 13f
    }
}

/*
 * Shows HFColorBean entries as color swatches in a list. Each swatch is filled from the entry's
 * colorStr, and the checked entry is highlighted. setCheckedPosition keeps at most one entry
 * checked at a time.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.CustumShapeBgTextView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFColorBean

class HfColorAdapter(data: ArrayList<HFColorBean> = ArrayList()) :
    BaseQuickAdapter<HFColorBean, BaseViewHolder>(R.layout.item_hf_color, data) {

    override fun convert(helper: BaseViewHolder?, item: HFColorBean?) {
        if (helper != null && item != null) {
            // Color.parseColor throws on a malformed colorStr. The second color switches between
            // two fixed values depending on whether the item is checked.
            helper.getView<CustumShapeBgTextView>(R.id.item_hf_color)
                .setShapeColors(
                    Color.parseColor(item.colorStr),
                    Color.parseColor(if (item.checked) "#66AFFE" else "#131B22")
                )
        }
    }


    /**
     * 选中某个颜色
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setCheckedPosition(index: Int) {
        for ((i, item) in data.withIndex()) {
            // An index outside the list, such as -1, leaves every entry unchecked.
            item.checked = index == i
        }
        // The whole list is refreshed because both the previously checked row and the newly
        // checked row change.
        notifyDataSetChanged()
    }
}

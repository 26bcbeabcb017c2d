/*
 * Shows PayGearBean gears as selectable rows, inflating a landscape or portrait item layout.
 * convert fills each row's points text, price and optional corner image, then marks the row
 * selected when its adapter position equals selectedPosition. selectPosition changes that index
 * and asks only the affected rows to rebind, and that is how the highlight moves.
 */
package com.lornelia.cloud.wiget.dialog.recharge.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.PayGearBean
import com.lornelia.cloud.util.ImageLoadUtils
import com.lornelia.cloud.wiget.dialog.recharge.RechargeManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VipGearAdapter(private val landscape: Boolean) :
    BaseQuickAdapter<PayGearBean, BaseViewHolder>(
        if (landscape) {
            R.layout.item_vip_gear_land
        } else {
            R.layout.item_vip_gear
        }
    ) {
    // Index of the highlighted row; -1 means no row is highlighted.
    private var selectedPosition: Int = -1
    private var previousPosition: Int = -1

    override fun convert(holder: BaseViewHolder?, item: PayGearBean?) {
        holder?.let { holderNotNull ->
            item?.let { itemNotNull ->
                holderNotNull.setText(
                    R.id.tv_yundou,
                    RechargeManager.buildPointsText(
                        mContext,
                        itemNotNull.bean,
                        itemNotNull.give_bean,
                        itemNotNull.give_grow
                    )
                )
                holderNotNull.setText(
                    R.id.tv_price,
                    "${itemNotNull.pay_money}¥"
                )
                holderNotNull.getView<ImageView>(R.id.img_icon).let {
                    // A null or empty corner_image hides the icon with GONE, so it takes no space
                    // in the row.
                    if (TextUtils.isEmpty(itemNotNull.corner_image).not()) {
                        it.visibility = View.VISIBLE
                        ImageLoadUtils.loadUrlDrawable(mContext, it, itemNotNull.corner_image)
                    } else {
                        it.visibility = View.GONE
                    }
                }
                // This is set on every bind, so a recycled row does not keep a stale highlight.
                holderNotNull.itemView.isSelected = (holderNotNull.adapterPosition == selectedPosition)
            }
        }
    }

    fun selectPosition(position: Int) {
        // Clearing with -1 rebinds only the old row. Otherwise both rows are rebound: with 2
        // selected, selectPosition(5) rebinds rows 2 and 5. Passing the current index does
        // nothing.
        if (position == -1 && selectedPosition != -1) {
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldPosition)
        } else if (position != selectedPosition) {
            previousPosition = selectedPosition
            selectedPosition = position

            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
    }
}

/*
 * Displays a fixed set of nine rights images. The init block sets nine drawable resource ids as
 * the data, and convert loads each id into img_icon through ImageLoadUtils with its default
 * placeholder.
 */
package com.lornelia.cloud.wiget.dialog.recharge.adapter

import android.widget.ImageView
import com.lornelia.cloud.R
import com.lornelia.cloud.util.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VipRightsAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_vip_rights) {
    init {
        setNewData(
            listOf(
                R.mipmap.vip_rights_1,
                R.mipmap.vip_rights_2,
                R.mipmap.vip_rights_3,
                R.mipmap.vip_rights_4,
                R.mipmap.vip_rights_5,
                R.mipmap.vip_rights_6,
                R.mipmap.vip_rights_7,
                R.mipmap.vip_rights_8,
                R.mipmap.vip_rights_9,
            )
        )
    }

    override fun convert(holder: BaseViewHolder?, item: Int?) {
        holder?.let {
            // The id is passed on even when it is null; only the holder is null-checked.
            ImageLoadUtils.loadWithDefaultPlaceholder(mContext, item, it.getView<ImageView>(R.id.img_icon))
        }
    }
}

/*
 * Lists alias strings either as text (viewType 0) or as pictures (viewType 1), with each picture
 * looked up in the alias cache. selectPosition tracks one selected row and rebinds only the old
 * and new rows. convert marks a row as selected and records checkedPosition when that row is
 * bound. isPositionChecked is true only once the selected row has been rebound as selected.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.loader.DLImageLoader
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.AliasCacheHelper

/**
 * Any viewType other than 1 uses the text layout, but convert fills content only for 0 and 1.
 */
class SkillPicTextAdapter(private val viewType :Int) : BaseQuickAdapter<String, BaseViewHolder>(
    if (viewType==1)R.layout.dl_item_vk_setting_pic else R.layout.dl_item_vk_setting_text) {
    private val noSelection = -1
    private var selectedPosition = noSelection
    private var checkedPosition = -1
    override fun convert(helper: BaseViewHolder?, item: String) {
        if(helper==null)return
        val position = helper.layoutPosition
        // 0: text alias, 1: picture alias
        when(viewType){
            0->{
                helper.setText(R.id.tv_alias,item)
            }
            1->{
                // A positive cache value is loaded as the image. Otherwise the image is cleared
                // and not marked selected.
                if (AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(item) > 0) {
                    DLImageLoader.getInstance().displayImage(
                        helper.getView(R.id.img_alias),
                        AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(item)
                    )
                    helper.getView<ImageView>(R.id.img_alias).isSelected  = true
                } else {
                    helper.getView<ImageView>(R.id.img_alias).setImageDrawable(null)
                    helper.getView<ImageView>(R.id.img_alias).isSelected = false
                }
            }
        }
        if (position == selectedPosition) {
            helper.itemView.isSelected = true
            // checkedPosition is set only here and is never reset. clearSelection makes
            // isPositionChecked false through the selectedPosition test instead.
            checkedPosition = selectedPosition
        } else {
            helper.itemView.isSelected = false
        }
    }

    fun clearSelection() {
        if (selectedPosition == noSelection) {
            return
        }
        selectedPosition = noSelection
        notifyDataSetChanged()
    }

    fun isPositionChecked(adapterPosition: Int): Boolean {
        // For example, after selectPosition(3) and the rebind of row 3, isPositionChecked(3) is
        // true; after clearSelection it is false.
        return adapterPosition == checkedPosition && checkedPosition == selectedPosition && checkedPosition != noSelection
    }

    fun selectPosition(adapterPosition: Int) {
        // Picking the same row again only rebinds that row. Passing noSelection when nothing is
        // selected does nothing.
        if (adapterPosition == selectedPosition) {
            if (adapterPosition != noSelection) {
                notifyItemChanged(adapterPosition)
            }
            return
        }
        if (selectedPosition != noSelection) {
            notifyItemChanged(selectedPosition)
        }
        selectedPosition = adapterPosition
        if (adapterPosition != noSelection) {
            notifyItemChanged(adapterPosition)
        }
    }

    companion object {
    }
}

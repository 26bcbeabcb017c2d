/*
 * Shows a list of KeyboardInfo rows, each with the keyboard name, and marks a row as selected from
 * its isChecked flag. Both selection methods rewrite every row's flag and then redraw the whole
 * list, so the flags are the only selection state kept.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo

class KeyboardSettingAdapter : BaseQuickAdapter<KeyboardInfo, BaseViewHolder>(R.layout.dl_item_vk_setting_keyboards)  {


    override fun convert(helper: BaseViewHolder?, item: KeyboardInfo?) {
        if (item==null||helper==null)return
        helper.setText(R.id.tv_keyboard_name,item.key_name)
        helper.itemView.isSelected = item.isChecked
    }

    /**
     * A null or empty list is ignored; otherwise the new rows are added after the existing ones
     * and setNewData rebinds the same list.
     */
    fun addKeyboards(keyboards:MutableList<KeyboardInfo>?){
        if (keyboards != null && keyboards.size>0){
            data.addAll(keyboards)
            setNewData(data)
        }
    }

    /**
     * Checks exactly the row at selectPosition; a position outside the list leaves every row
     * unchecked.
     */
    fun selectKeyboard(selectPosition:Int){
        data.forEachIndexed { index, keyboard ->
            keyboard.isChecked = index == selectPosition
        }
        notifyDataSetChanged()
    }
    /**
     * Unlike selectKeyboard, tapping the checked row again unchecks it. For example, with row 1 of
     * rows 0..2 checked, toggleKeyboard(1) leaves none checked.
     */
    fun toggleKeyboard(selectPosition:Int){
        data.forEachIndexed { index, keyboard ->
            if (selectPosition==index){
                keyboard.isChecked = !keyboard.isChecked
            }else{
                keyboard.isChecked = false

            }
        }
        notifyDataSetChanged()
    }
}

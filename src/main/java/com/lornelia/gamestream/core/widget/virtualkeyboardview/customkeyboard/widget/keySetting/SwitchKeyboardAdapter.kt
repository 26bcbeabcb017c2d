/*
 * Shows SwitchKeyboard names cut to six characters, and highlights the name text of the checked
 * row. selectSwitchKeyboard checks exactly one row and redraws the whole list; a position outside
 * the list clears them all.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard

class SwitchKeyboardAdapter(data: MutableList<SwitchKeyboard> = ArrayList()) : BaseQuickAdapter<SwitchKeyboard, BaseViewHolder>(
    R.layout.dl_item_keyboard_switch, data) {
    override fun convert(helper: BaseViewHolder?, item: SwitchKeyboard?) {
        if (helper==null||item==null)return
        // A null name is shown as empty.
        helper.setText(R.id.tv_keyboard_name,ellipsize(item.key_name?:""))
        helper.getView<TextView>(R.id.tv_keyboard_name).isSelected = item.isChecked
    }

    /**
     * For example, "Shooter Pro" (11 characters) becomes "Shoote...", while a name of six or fewer
     * characters is kept unchanged.
     */
    fun ellipsize(str:String):String{
        return if(str.isEmpty()){
            ""
        }else{
            if (str.length>6){
                str.substring(0,6)+"..."
            }else{
                str
            }
        }
    }

    fun selectSwitchKeyboard(selectPosition:Int){
        data.forEachIndexed { index, keyboard ->
            keyboard.isChecked = index == selectPosition
        }
        notifyDataSetChanged()
    }
}

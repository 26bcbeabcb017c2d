/*
 * Base menu page with a return button, an icon-and-name item, a tips text and a switch, all
 * inflated from one layout. The constructor wires the return button to FloatMenuCallback.goBack.
 * Subclasses call setItem to fill the header and setOnCheckedListener to react to the switch. They
 * call setChecked to show stored state without triggering that reaction.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView

/**
 * menu
 */
open class BaseSwitchView @JvmOverloads constructor(context: Context, onViewLogicJumpListener: FloatMenuCallback) : LinearLayout(context) {


    init {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_base_switch, this, true)

        //返回按钮点击逻辑
        findViewById<View>(R.id.btn_return).setOnClickListener(ReturnClickListener(onViewLogicJumpListener))
    }

    /**
     * Kept as a separate class so the callback is held only by the click listener.
     */
    private class ReturnClickListener(private val listener: FloatMenuCallback) : View.OnClickListener {
        override fun onClick(view: View) {
            listener.goBack()
        }
    }

    private class CheckChangedListener(private val listener: OnSwitchCheckedListener) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Changes made through setChecked happen while the button is not pressed, so only a
            // user's touch reaches the listener. Restoring saved state therefore does not echo
            // back as a change.
            if (!buttonView.isPressed) return
            listener.onChecked(isChecked)
        }
    }


    /**
     * Looks the views up on every call rather than caching them, so it works only after the layout
     * has been inflated in init.
     */
    fun setItem(iconRes: Int, iconName: String, tips: String) {
        var itemView = findViewById<SimpleItemView>(R.id.simple_item_view)
        itemView.setIconAndName(iconRes, iconName)
        var tipView = findViewById<TextView>(R.id.tv_tips)
        tipView.setText(tips)

    }

    fun setChecked(checked: Boolean) {
        var switch = findViewById<Switch>(R.id.dl_switch)
        switch.isChecked = checked
    }

    /**
     * Replaces any earlier listener, because the switch keeps just one check-change listener.
     */
    fun setOnCheckedListener(listener: OnSwitchCheckedListener) {
        findViewById<Switch>(R.id.dl_switch).setOnCheckedChangeListener(CheckChangedListener(listener))
    }


    interface OnSwitchCheckedListener {
        fun onChecked(isChecked: Boolean)
    }
}

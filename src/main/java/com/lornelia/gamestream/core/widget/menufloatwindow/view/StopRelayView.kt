/*
 * Menu page with one button that ends hosting. A click posts CloseMenuEvent(true) on the default
 * EventBus rather than calling a callback, so whichever subscriber is registered decides what
 * happens.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import org.greenrobot.eventbus.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.CloseMenuEvent
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener

/**
 * 结束托管
 */
class StopRelayView @JvmOverloads constructor(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_stop_relay, this)

        // The !! makes construction fail at once if the layout lacks the stop_relay view.
        findViewById<RelativeLayout>(R.id.stop_relay)!!.setOnClickListener(StopRelayClickListener)
    }

    /**
     * A stateless singleton listener, so every instance shares the same object.
     */
    private object StopRelayClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(CloseMenuEvent(true))
        }
    }

    fun setOnSettingMenuListener(listener: SettingMenuListener?) {
    }

}

/*
 * Menu page with four item rows for deputy control settings, inflated from one layout. The view
 * itself is the click listener for all four rows. The leave row goes to ButtonMenuListener, and
 * the vibration, monitor and fullscreen rows go to FloatMenuCallback.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.menufloatwindow.ButtonMenuListener
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener

/**
 * 副控设置
 */
class DeputyControlView(
    context: Context,
    private val onViewLogicJumpListener: FloatMenuCallback,
    private val iButtonClick: ButtonMenuListener
) : FrameLayout(context), View.OnClickListener {

   init {
        // Inflation must come before bindClickListeners, because that method finds the rows by id
        // inside this layout.
        LayoutInflater.from(context).inflate(R.layout.dl_menu_deputy_control, this)

       bindClickListeners()
    }

    override fun onClick(v: View?) {
        // Every bound row is non-null, so a null view can only come from a direct call and is
        // ignored.
        if (v == null) return

        // Finds the clicked row by comparing it with each row looked up by id; a view matching no
        // row falls through and nothing happens.
        when {
            v == findViewById<SimpleItemView>(R.id.relay_leave) -> iButtonClick.onRelayLeaveClick()
            v == findViewById<SimpleItemView>(R.id.press_vibration) -> onViewLogicJumpListener.onPressVibrationClick()//按键震动
            v == findViewById<SimpleItemView>(R.id.realtime_monitor) -> onViewLogicJumpListener.onRealtimeMonitorClick()//实时监控
            v== findViewById<SimpleItemView>(R.id.fullscreen_display)->onViewLogicJumpListener.onFullscreenDisplayClick()//满屏显示
        }
    }

    fun setOnSettingMenuListener(listener: SettingMenuListener?) {
    }


    /**
     * Registering the same listener on all four rows is what lets onClick tell them apart only by
     * view identity.
     */
    private fun bindClickListeners() {
        //退出托管
        findViewById<SimpleItemView>(R.id.relay_leave).setOnClickListener(this)
        //按键震动
        findViewById<SimpleItemView>(R.id.press_vibration).setOnClickListener(this)
        //实时监控
        findViewById<SimpleItemView>(R.id.realtime_monitor).setOnClickListener(this)
        //满屏显示
        findViewById<SimpleItemView>(R.id.fullscreen_display).setOnClickListener(this)
    }
}

/*
 * Switch page that turns frame scaling on or off. A user toggle writes "key_frame_scale" to the
 * local or normal preference store and updates the matching ConstantData flag. It then notifies
 * onSettingMenuListener and sends a tracking event. setFrom records the source for tracking and
 * loads the stored value, defaulting to true.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view

import android.content.Context

import com.lornelia.base.db.SPController
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener
import com.evvovia.gamestream.core.constant.ConstantData

/**
 * 画面拉伸视图
 */
class FrameScaleSwitchView @JvmOverloads constructor(
    context: Context,
    onViewLogicJumpListener: FloatMenuCallback
) :
    BaseSwitchView(context, onViewLogicJumpListener) {
    /**
     * Source label sent with each tracking event; it stays empty until setFrom is called.
     */
    var mFrom = ""

    /**
     * Never set by this class; the isInitialized check below guards its use.
     */
    lateinit var onSettingMenuListener: SettingMenuListener

    init {
        val frameResId = R.mipmap.dl_menu_frame_scale
        val title = context.getString(R.string.dl_menu_frame_scale)
        val tip = context.getString(R.string.dl_menu_frame_scale_tip)
        setItem(frameResId, title, tip)

        setOnCheckedListener(object : BaseSwitchView.OnSwitchCheckedListener {
            override fun onChecked(isChecked: Boolean) {
                // If no listener was assigned, the preference is not saved and no one is notified,
                // but the toggle is still tracked below.
                if (this@FrameScaleSwitchView::onSettingMenuListener.isInitialized) {
                    // Local mode uses SPControllerLocal and the ConstantData imported from the
                    // other package. Otherwise it uses SPController and the fully named
                    // ConstantData, so each mode keeps its own stored value.
                    if (GameStreamActivity.isLocalMode) {
                        SPControllerLocal.getInstance()
                            .setBooleanValue("key_frame_scale", isChecked)
                        ConstantData.IS_ENABLE_FRAME_SCALE = isChecked
                    } else {
                        SPController.getInstance()
                            .setBooleanValue("key_frame_scale", isChecked)
                        com.lornelia.gamestream.core.constant.ConstantData.IS_ENABLE_FRAME_SCALE = isChecked

                    }
                    onSettingMenuListener.onFrameScaleChanged(isChecked)
                }
                // Runs for every user toggle, sending the open or close label string with the
                // tracking code "127".
                TrackUtil.trackControlPannel(
                    mFrom,
                    if (isChecked) resources.getString(R.string.dl_menu_statistics_open) else resources.getString(
                        R.string.dl_menu_statistics_close
                    ),
                    "127"
                )
            }
        })
    }

    /**
     * setChecked here is not a press, so showing the stored value does not fire onChecked or save
     * it again. With no stored value the switch shows on.
     */
    fun setFrom(from: String) {
        mFrom = from
        this.setChecked(
            if (GameStreamActivity.isLocalMode) {
                SPControllerLocal.getInstance()
                    .getBooleanValue("key_frame_scale", true)
            } else {
                SPController.getInstance()
                    .getBooleanValue("key_frame_scale", true)
            }
        )
    }
}

package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.CloseMenuEvent
import com.lornelia.gamestream.core.bean.event.ForceDisconnectEvent
import com.lornelia.gamestream.core.binding.helper.GameStreamConnector
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.binding.helper.MouseCursorView
import com.lornelia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.KeyboardHideCountTimerUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgress
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.LiveFloatWindow
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView
import constants.ApiConstants
import listener.WordKeyboardListener

class GameView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GameStreamViewCallback, SurfaceHolder.Callback,
    BackgroundDataObserver {

    private var mContentView: View? = null
    /**
     * Null until updateAboutView sets it.
     */
    private var mIsNeedShowMenu: Boolean? = null
    private lateinit var mSettingMenu: FloatMenuLayout
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private lateinit var mLiveFolatView: LiveFloatWindow
    private var mRootFrameLayout: FrameLayout? = null

    lateinit var mActivity: Activity
    lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    lateinit var mCustomGameboard: CustomGameKeyboardView
    private var mCursorHelper: MouseCursorView? = null
    private lateinit var mCursorAnimView: CursorAnimView
    public var mPresenter: GameViewPresenter? = null
    var mScreenLoading: SLoadingProgress? = null
    var mWindowHelper: WindowHelper? = null
    var mMediaHelper: MediaHelper? = null
    var mInputHelper: InputHelper? = null
    var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null
    lateinit var mHFBean: HFBean
    private var mConnectHelper: GameStreamConnector? = null
    private var mOnGameListener: OnGameViewListener? = null
    var mMonitorView: MonitorView? = null
    private var mIsCustomkeyboardShowing = false
    private var mIsWordkeyboardShowing = false

    private fun initWordKeyboard() {
        // A tap on a blank area hides the keyboard.
        mWordKeyboard!!.setAutoClickBlankHide(true)
        mWordKeyboard!!.setListener(object : WordKeyboardListener{
            override fun onTrack() {
                TrackUtil.trackTrans("3")
            }
            override fun onClipboard() {
                mConnectHelper?.sendClipboard()
                // The clipboard is always sent to the connector; pasting happens only when the
                // preference is on, otherwise a tip is shown.
                if (SPController.getInstance().getBooleanValue("key_use_clipboard", false)) {
                    mPresenter!!.pasteClipboard()
                } else {
                    mGameViewSub.showClipboardTip()
                }
            }
            override fun onAssistant() {
                mConnectHelper?.onAssistantClick()
            }
            override fun onEventCode(eventCode: String) {
                TrackUtil.trackKeyboardEvent(eventCode)
            }
            override fun onTextInput(keyCode: Int) {
                TrackUtil.trackKeyboardTxt(keyCode)
                // Text input closes the word keyboard and restores the custom gameboard if it was
                // showing and not globally hidden.
                mIsWordkeyboardShowing = false
                if (mIsCustomkeyboardShowing && !ApiConstants.isGameboardLayoutHidden) {
                    mCustomGameboardLayout.visibility = View.VISIBLE
                }
            }
            override fun onPress(keyCode: Int) {
                mInputHelper?.sendKey(keyCode.toShort(), 3.toByte())
            }
            override fun onRelease(keyCode: Int) {
                mInputHelper?.sendKey(keyCode.toShort(), 4.toByte())
            }
        })
    }

    private fun isSloadingVisible() = mScreenLoading!!.visibility == VISIBLE

    private fun releaseHelpers() {
        mCursorHelper?.release()
        mInputHelper?.release()
        mConnectHelper?.release()
        mMediaHelper?.onDisconnect()
    }

    private fun setHFData() {
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu).text = if (mHFBean.isDefault) mActivity.resources.getString(R.string.hf_default_str) else mHFBean.text
        // The stored size is offset by 10, so 14 becomes 24.
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu).textSize = mHFBean.textSize + 10f
        // Only the first banner gets a colour, white when default; the second keeps its layout
        // colour.
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu).setTextColor(if (mHFBean.isDefault) Color.parseColor("#FFFFFF") else Color.parseColor(mHFBean.textColor))
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).text = if (mHFBean.isDefault) mActivity.resources.getString(R.string.hf_default_str) else mHFBean.text
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).textSize = mHFBean.textSize + 10f
        // Opacity is mHFBean.alpha / 128 with a floor of 0.5, so 128 gives 1.0 while 64 and 32
        // both give 0.5.
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).alpha = ((mHFBean.alpha / 128f).coerceAtLeast(0.5f))
    }

    private fun setKeyboardHideStatus(autoHideKeyboardStatus: Int) {
        // In alpha mode 100 with watch mode 1 this returns before the cancel below, so any running
        // hide timer keeps running.
        if (mCustomGameboard.getAlphaMode() == 100) {
            if (Tool.getWatchMode() == 1) {
                return
            }
        }
        // Any earlier timer is cancelled first, so at most one hide countdown runs at a time.
        mKeyboardHideCountTimer?.cancel()
        mKeyboardHideCountTimer = null
        // Watch mode 1 or status 102 forces panel 100 and starts no timer.
        if (Tool.getWatchMode() == 1 || autoHideKeyboardStatus == 102) {
            mCustomGameboard.setCurrentPanel(100)
        } else {
            if (autoHideKeyboardStatus == 100) {
                // Only status 100 starts a countdown: 5000 ms in watch mode 2, otherwise 10000 ms,
                // ticking every 1000 ms.
                mKeyboardHideCountTimer = KeyboardHideCountTimerUtil(if (Tool.getWatchMode() == 2) 5000L else 10000L, 1000L)
                mKeyboardHideCountTimer?.start()
            }
            mCustomGameboard.setCurrentPanel(autoHideKeyboardStatus)
        }
    }

    private fun showLiveFolatView() {
        // The first call looks the view up and sets the unfold preference; later calls skip both.
        if (!::mLiveFolatView.isInitialized) {
            mLiveFolatView = mContentView!!.findViewById(R.id.live_float_window)
            SPController.getInstance().setBooleanValue("key_live_float_menu_unfold", true)
        }
        // The float window ends up hidden on every call.
        mLiveFolatView.visibility = View.GONE
    }

    private fun startCursorAnim() {
        if (::mCursorAnimView.isInitialized) {
            mCustomGameboard.getKeyboardInfo()?.let {
                // The cursor hint shows only for non-handle keyboards on a full screen, excluding
                // user type 2 and user type 1 with control type 3.
                if (!Tool.isHandleKeyboard(mCustomGameboard.getKeyboardInfo()) && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_USER_TYPE != 2 && !(ConstantData.DL_USER_TYPE == 1 && ConstantData.DL_CONTROL_TYPE == 3)) {
                    mCursorAnimView.visibility = View.VISIBLE
                    mCursorAnimView.startAnim()
                }
            }
        }
    }

    private fun updateAboutView() {

        // Small screen is checked first, so it wins over user type 2 with control type 3.
        if (ConstantData.DL_IS_SMALL_SCREEN) {
            mNetworkSpeedView.visibility = View.GONE
            mIsNeedShowMenu = false
            enableMonitorView(false)
            mSettingMenu.hideMenu(true)
        }
        else if (ConstantData.DL_USER_TYPE == 2 && ConstantData.DL_CONTROL_TYPE == 3) {
            mNetworkSpeedView.visibility = View.GONE
            mIsNeedShowMenu = false
        }
        else {
            mNetworkSpeedView.visibility = View.VISIBLE
            mIsNeedShowMenu = true
        }

        showLiveFolatView()
        // Mouse mode defaults to true when no preference is stored.
        setMouseMode(SPController.getInstance().getBooleanValue("key_mouse_mode", true), false)

        // mCustomGameboard is lateinit; without this guard the calls below would throw before it
        // is set.
        if (::mCustomGameboard.isInitialized) {
            GSLog.info("vkvkvk update aboutview control type = ${ConstantData.DL_CONTROL_TYPE} , ${ConstantData.DL_IS_SMALL_SCREEN} , " + mCustomGameboard.hasKeyboardData())
            // User types other than 1 and 2 leave the keyboard untouched.
            when (ConstantData.DL_USER_TYPE) {
                1 -> {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        mCustomGameboard.snapshotKeyboard()
                    }
                    else {
                        mCustomGameboard.gStreamApp()
                    }
                }
                2 ->  {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        mCustomGameboard.snapshotKeyboard()
                    } else {
                        // Comparing with true treats a null result as no data.
                        if (mCustomGameboard.hasKeyboardData() == true) {

                            ApiConstants.isMultiPlayerKeyboard = true
                            GSLog.info("vkvkvk resotoreMultiPkeyboard")
                            mCustomGameboard.gStreamApp()
                        }
                        else {
                            ApiConstants.isMultiPlayerKeyboard = true
                            GSLog.info("vkvkvk showMultiPkeyboard")
                            showCustomGameboard(7, VKeyboardHelper.getDefOfficalHandKeyboardInfo(), VKeyboardHelper.getDefOfficalHandKeysInfo(), "5", true)
                        }
                    }
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun autoHideKeyboard(event: KeyConfigType) {
        setKeyboardHideStatus(event.type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeFloatMenu(closeMenuEvent: CloseMenuEvent) {
        closeSettingMenu()
    }

    override fun closeSettingMenu() {
        mSettingMenu.hideMenu(true)
    }

    override fun enableMonitorView(enable : Boolean) {
        // The preference is stored before the view is touched, so the choice persists even when no
        // view exists yet.
        SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", enable)
        if (mMonitorView == null && this::mActivity.isInitialized) {
            mMonitorView = MonitorView(mActivity)
            mMonitorView?.let {
                it.setOnMonitorViewCloseListener(object : MonitorView.OnMonitorViewCloseListener {
                    override fun onClose() {
                        mMonitorView!!.visibility = View.GONE
                        // Closing from the view also clears the preference, so the monitor stays
                        // off until re-enabled.
                        SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", false)
                    }
                })
                it.setMonitorEnabled(true)
                mWindowHelper?.let { windowHelper ->
                    it.setPadding(windowHelper.safeInsetLeft, 0, 0, 0)
                }
                // Inserting at childCount - 2 keeps the last two children drawn above the monitor
                // view.
                mRootFrameLayout?.let { rootView ->
                    rootView.addView(it, rootView.childCount -2)
                }
            }
        }
        // Visibility is applied on every call, including the one that just created the view.
        mMonitorView!!.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * POSTING delivers on the poster's thread, so this may run off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun forceDisconnect(forceDisconnectEvent : ForceDisconnectEvent) {
        // The connection is marked inactive before the listener is told.
        mPresenter?.setConnectionActive(false)
        mOnGameListener?.forceDisconnect()
        // The activity is finished only when it is a GameStreamActivity.
        if (mActivity is GameStreamActivity) {
            mActivity.finish()
        }
    }
}

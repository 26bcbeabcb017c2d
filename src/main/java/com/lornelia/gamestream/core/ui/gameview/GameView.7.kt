package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.communication.websocket.business.WebSocketHandle
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.SensorMouseController
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.KeyboardHideCountTimerUtil
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.dialog.bean.EnabledFlag
import com.lornelia.gamestream.core.widget.dialog.bean.TransparencyEvent
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.RecordPermission
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.HfSettingDialog
import java.util.HashMap

/**
 * Stream screen view: it receives stream, input and push callbacks and forwards UI work to the tip
 * manager, the menus and the monitor. Most members are lateinit, so callers must finish setup
 * before calling the unguarded methods.
 */
open class GameView(context: Context) : FrameLayout(context), SurfaceHolder.Callback, GameStreamViewCallback, BackgroundDataObserver {

    private lateinit var mGStreamApp: GStreamApp
    private lateinit var mActivity: Activity
    private lateinit var mPresenter: GameViewPresenter
    private lateinit var mGameViewSub: GameViewTipManager
    private lateinit var mStreamView: StreamView
    private lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private var mOnGameListener: OnGameViewListener? = null
    private lateinit var mIvMouseCursor: ImageView
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null
    private lateinit var mSettingMenu: FloatMenuLayout
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView
    private var mWebSocketHandle: WebSocketHandle? = null

    var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null
    private var mInputHelper: InputHelper? = null

    private var mMonitorView: MonitorView? = null
    private var mIsWordkeyboardShowing: Boolean = false
    private lateinit var mCustomGameboard: CustomGameKeyboardView
    private var mIsCustomkeyboardShowing: Boolean = false
    lateinit var mHFBean: HFBean

    private var mIsLeftMouseMode = false

    private lateinit var mReconnectionCountFormat: String

    protected val TAG = ""

    override fun notifyDiscountPeriod(period: String?) {
        // Posted so the tip manager is touched from this view's UI queue whatever thread the
        // callback runs on.
        post {
            mGameViewSub.notifyDiscountPeriod(period)
        }
    }

    override fun notifyMessage(messageType: Int, messageValue: Int) {
        post {
            mGameViewSub.notifyMessage(messageType, messageValue)
        }
    }

    override fun onClickLiveHf() {
        val hengfuLayout: FrameLayout = findViewById(R.id.dl_view_key_fr_hengfu)
        hengfuLayout.visibility = View.VISIBLE
    }

    override fun refresh(code: Int, value: HashMap<String, Any>?) {
        // Only code 2 is handled. The guard drops push messages that arrive before the tip manager
        // exists.
        if (code == 2) {
            if (::mGameViewSub.isInitialized) {
                mGameViewSub.handlePushMessage(value)
            }
        }
    }

    open fun setMenuType(type: Int) {
        if (::mSettingMenu.isInitialized) {
            mSettingMenu.setMenuType(type)
        }
    }

    override fun refreshFps(fps: String?, value: Int) {
        mMonitorView?.updateFps(fps, value)
    }

    override fun refreshPacketLossRate(packetLossRate: String?, value: Int) {
        mMonitorView?.updatePacketLossRate(packetLossRate, value)
    }

    override fun refreshHwLatency(hwLatency: String?, value: Int) {
        mMonitorView?.updateHwLatency(hwLatency, value)
    }

    override fun setNetSpeedViewPoorNet() {
        mNetworkSpeedView.requestFastRefresh()
    }

    override fun setNetMode(netMode: Int) {
        showLoadingView()
        closeSettingMenu()
        // Net mode 1 is tracked as tab 1; every other value is tracked as tab 2.
        TrackUtil.trackNetModeTab(if (netMode == 1) 1 else 2)
        mOnGameListener?.leaveDesktop()
        // The stream is relaunched with first login cleared and quality switching flagged.
        mGStreamApp.setFirstLogin(0)
        mGStreamApp.setSwitchQuality(true)
        GameStreamActivity.launchGameStream(mActivity, mGStreamApp)
    }

    override fun setNetDelay(mNetworkDelay: Int) {
        if (::mNetworkSpeedView.isInitialized) {
            mNetworkSpeedView.setNetworkDealy(mNetworkDelay)
        }
    }

    override fun setMouseMode(mouseMode: Boolean, changeMouseTouchView: Boolean) {
        var mouseMode = mouseMode
        // Forced pointer mode overrides the requested mode, so touch mode can never be entered
        // while it is set.
        if (mGStreamApp.isForcePointerMode) {
            mouseMode = true
        }
        // mIsLeftMouseMode only latches to true here; nothing in this method sets it back to
        // false.
        if (!mouseMode && changeMouseTouchView && !mIsLeftMouseMode) {
            mIsLeftMouseMode = true
        }
        // The touch L/R view is shown only in touch mode and only while the "key_touch_lr_is_open"
        // preference is on (defaults to true).
        setTouchLrView(mIsLeftMouseMode, !mouseMode && SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true))
        ConstantData.IS_TOUCH_MODE = !mouseMode

        if (ConstantData.IS_TOUCH_MODE) {
            mIvMouseCursor.visibility = INVISIBLE
            cancelCursorAnim()
        } else {
            // Both cursors are centred in the content area. Unless the cursor is locked, the real
            // cursor is shifted back by the InputHelper offset. Example: width 1920 and offsetX 10
            // give cursor x 960 and real cursor x 950.
            mIvMouseCursor.post {
                mIvMouseCursor.x = ConstantData.DL_CONTENT_WIDTH / 2.0f
                mIvMouseCursor.y = ConstantData.DL_CONTENT_HEIGHT / 2.0f
                mIvRealMouseCursor.x = ConstantData.DL_CONTENT_WIDTH / 2.0f - (if (mStreamView.isCursorLocked) 0f else (if (mInputHelper != null) mInputHelper!!.cursorOffsetX else 0f))
                mIvRealMouseCursor.y = ConstantData.DL_CONTENT_HEIGHT / 2.0f - (if (mStreamView.isCursorLocked) 0f else (if (mInputHelper != null) mInputHelper!!.cursorOffsetY else 0f))
            }
            mIvMouseCursor.visibility = if (ConstantData.DL_IS_SMALL_SCREEN || ConstantData.DL_CONTROL_TYPE == 3) {
                INVISIBLE
            } else {
                VISIBLE
            }

            // mPreIsSmallScreen lives in the companion object, so it is shared by every GameView
            // instance.
            if (!mPreIsSmallScreen) {
                startCursorAnim()
            }

        }

        TrackUtil.trackTouchMode(ConstantData.IS_TOUCH_MODE)
    }

    open fun setTouchLrView(isLeftMouse: Boolean, isVisible: Boolean) {

        if (::mMouseTouchScreenView.isInitialized) {
            mMouseTouchScreenView.changeMouseTouchView(isLeftMouse, isVisible)
        }
    }

    fun openControlPanel() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        // The menu opens 300 ms later when the custom keyboard is showing, otherwise on the next
        // handler turn. The activity may be finishing by then, hence the check.
        HandlerHelper.getInstance().postDelayed({
            if (mActivity.isFinishing) {
                return@postDelayed
            }
            if (ConstantData.IS_ZSWK) {
                mSettingMenuZSWK.show(mGStreamApp)
            } else {
                // mIsNeedShowMenu is nullable, so null counts as false and the menu is not shown.
                if (mIsNeedShowMenu == true) {
                    if (mCustomGameboard.alphaMode == 100) {
                        setKeyboardHideStatus(102)
                    }
                    mSettingMenu.show()
                }
            }
        }, if (mIsCustomkeyboardShowing) 300L else 0L)
    }

    open fun closeSettingMenu() {
        mSettingMenu.hide()
        mSettingMenuZSWK.hide()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A visible live broadcast send view takes the key first: its keyboard is hidden and the
        // event is consumed.
        if (hideKeyboardSendView()) {
            return true
        }

        if (mInputHelper == null) {
            return super.onKeyDown(keyCode, event)
        }

        var isEventHandled = false
        // InputHelper gets the first chance. super.onKeyDown runs only when InputHelper did not
        // handle the key.
        isEventHandled = isEventHandled or mInputHelper!!.handleKeyDown(event)

        if (!isEventHandled) {
            isEventHandled = isEventHandled or super.onKeyDown(keyCode, event)
        }

        return isEventHandled
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (mInputHelper == null) {
            return super.onKeyUp(keyCode, event)
        }

        var isEventHandled = false
        isEventHandled = isEventHandled or mInputHelper!!.handleKeyUp(event)

        if (!isEventHandled) {
            isEventHandled = isEventHandled or super.onKeyUp(keyCode, event)
        }

        return isEventHandled
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        if (mInputHelper == null) {
            return super.onKeyMultiple(keyCode, repeatCount, event)
        }

        var isEventHandled = false
        isEventHandled = isEventHandled or mInputHelper!!.handleKeyMultiple(keyCode, repeatCount, event)

        if (!isEventHandled) {
            isEventHandled = isEventHandled or super.onKeyMultiple(keyCode, repeatCount, event)
        }

        return isEventHandled
    }

    open fun onCallerWindowFocusChanged(hasWindowFocus: Boolean) {
        mInputHelper?.onWindowFocusChanged(hasWindowFocus)
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grantResults counts as a refusal and shows the toast. Only requestCode 100
        // posts RecordPermission on grant.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 100) {
                EventBus.getDefault().post(RecordPermission(true))
            }
        } else {
            showToast(mActivity.getString(R.string.dl_permission_refused))
        }
    }

    /**
     * 释放資源
     */
    open fun releaseResourse() {

        // Release expects mHFBean, mActivity, mPresenter, mGameViewSub, mGStreamApp and
        // mCustomGameboard to be initialized. None of them is guarded, so calling this before
        // setup throws.
        Tool.setObject(mActivity, "dl_key_hf_bean", mHFBean)
        // The removal is posted to the view's queue, so it runs after this method returns. The
        // guard is re-checked at that time.
        post {
            if (::mActivity.isInitialized && mLiveBroadcastSendView != null) {
                val contentView = mActivity.window.decorView as ViewGroup
                contentView.removeView(mLiveBroadcastSendView)
                SoftKeyboardUtil().softKeyboardChangeRelease(contentView)
                GSLog.info("${TAG} releaseResourse softKeyboardChangeRelease")
            }
        }
        // After this, setEditState and setKeyTransparency no longer receive events.
        EventBus.getDefault().unregister(this)
        SensorMouseController.getInstance().unregister(mActivity)
        ToastHelper.getInstance().cancel()
        // A null token removes every pending callback on the shared handler, including a delayed
        // openControlPanel run.
        HandlerHelper.getInstance().removeCallbacksAndMessages(null)
        mPresenter.bindKeyboard(mGStreamApp.productCode, mCustomGameboard)
        mWebSocketHandle?.let {
            val client = it.webSocketClientWrapper
            client.webSocketHandleStub.removeObserver(TAG)
            it.disConnect()
        }
        if (::mStreamView.isInitialized) {
            mStreamView.release()
        }
        mGameViewSub.dismissAllDialogs()
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false
        mPresenter.release()
        // After this, the key handlers see a null InputHelper and fall back to the FrameLayout
        // defaults.
        releaseHelpers()
    }

    private fun releaseHelpers() {
        if (mInputHelper != null) {
            mInputHelper = null
        }

        if (mKeyboardHideCountTimer != null) {
            mKeyboardHideCountTimer = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setEditState(event: EnabledFlag) {
        if (event.isEnabled) {
            mNetworkSpeedView.enterEditMode()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyTransparency(keyTransEvent: TransparencyEvent) {
        if (::mMouseTouchScreenView.isInitialized) {
            // Transparency is scaled by 2/256 and floored at 0.3. For example, 64 gives 0.5, 128
            // gives 1.0, and 20 gives 0.156, which is raised to 0.3.
            val alpha = keyTransEvent.transparency * 2.0f / 256.0f
            mMouseTouchScreenView.alpha = if (alpha <= 0.3) 0.3f else alpha
        }
    }

    open fun setOnGameViewListener(listener: OnGameViewListener) {
        // The listener is kept here and passed only to collaborators that are already initialized.
        mOnGameListener = listener
        if (::mPresenter.isInitialized) {
            mPresenter.setOnGameViewListener(listener)
        }
        if (::mGameViewSub.isInitialized) {
            mGameViewSub.setOnGameViewListener(listener)
        }
    }

    override fun setReconnectionCount(count: Int) {
        post {
            mTvReconnectionCount.text = String.format(mReconnectionCountFormat, count)
            showReconnection(true)
        }
    }

    open fun showToast(msg: String?) {
        mGameViewSub.showToast(msg)
    }

    var mNKeyHFSettingFragment: HfSettingDialog? = null
    private var mIsNeedShowMenu: Boolean? = null
    fun hideKeyboardSendView(): Boolean {
        return if (mLiveBroadcastSendView != null && mLiveBroadcastSendView!!.visibility == View.VISIBLE) {
            mLiveBroadcastSendView!!.setHideKeyboard()
            true
        } else {
            false
        }
    }

    open fun showReconnection(isShow: Boolean) {
        mGameViewSub.showReconnection(isShow)
        // While the reconnection tip is showing, a visible settings menu is closed.
        if (mSettingMenu.visibility == VISIBLE && isShow) {
            closeSettingMenu()
        }
    }

    companion object {
        private var mPreIsSmallScreen: Boolean = false
    }
}

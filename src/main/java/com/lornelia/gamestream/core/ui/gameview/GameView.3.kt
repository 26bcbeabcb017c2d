package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.holdview.DlTouchHoldView
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgress
import com.lornelia.gamestream.core.widget.touch.ClickLimitTouchListener
import com.lornelia.gamestream.core.widget.guide.DLGuideLayout
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import constants.ApiConstants

// Setup code of the GameView class for the network speed view, the mouse mode guide,
// the radio message view, the spread and touch hold views, sensor mode, the loading indicator
// and the soft keyboard. Members used here but declared in the other parts of this class:
//   protected val TAG: String
//   private val mGameViewSub
//   fun openControlPanel()
//   fun setMouseMode(mouseMode: Boolean, changeMouseTouchView: Boolean)
//   fun setSensorModel(mGStreamApp: GStreamApp?)
//   fun showMouseModeLayer()
open class GameView : FrameLayout,
    GameStreamViewCallback, SurfaceHolder.Callback, BackgroundDataObserver {

    private lateinit var mVSMouseModeLayerZSWK: ViewStub
    private lateinit var mMouseModeLayerZSWK: DLGuideLayout
    private lateinit var mMouseModeLayer: MouseModeLayer
    internal lateinit var mActivity: Activity
    private var mContentView: View? = null
    protected var mMonitorView: MonitorView? = null
    private var mClickLimitValue: Int = 0
    private lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mGStreamApp: GStreamApp
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null
    private var mTouchHoldView: DlTouchHoldView? = null
    private var mSpreadView: DlSpreadView? = null
    protected var mInputHelper: InputHelper? = null
    private lateinit var mRadioMessageView: RadioMessageLayout
    private var mScreenLoading: SLoadingProgress? = null

    private fun initNetworkSpeedView() {
        mNetworkSpeedView.initConfig(mActivity)
        // For ZSWK the shine flag is not read from preferences and keeps its current static value.
        // The shine is also never started there or for user type 2.
        if (!ConstantData.IS_ZSWK) {
            NetworkSpeedViewNew.sNetworkTesting =
                SPController.getInstance().getBooleanValue("key_network_speed_show_shine", true)
        }
        if (!ConstantData.IS_ZSWK && NetworkSpeedViewNew.sNetworkTesting && ConstantData.DL_USER_TYPE != 2) {
            mNetworkSpeedView.startShine()
        }
        // Runs after layout so that measuredWidth and measuredHeight are known. The default x
        // centres nothing: it is half the content width minus the view width, e.g. content 1920
        // and view 200 give 760.
        mNetworkSpeedView.post(Runnable {
            var x = SPController.getInstance()
                .getString("key_network_speedview_position_x", (ConstantData.DL_CONTENT_WIDTH * 0.5f - mNetworkSpeedView.measuredWidth).toString()).toFloat()
            var y = SPController.getInstance().getString("key_network_speedview_position_y", 0.toString()).toFloat()
            // Clamps the saved position so the whole view stays on screen. x ends in [0, width -
            // measuredWidth]. The top clamp on y comes after the bottom clamp, so a view taller
            // than the content ends at y = 0.
            if (x <= 0) {
                x = 0f
            }
            if (x + mNetworkSpeedView.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
                x = ConstantData.DL_CONTENT_WIDTH - mNetworkSpeedView.measuredWidth
            }
            if (y + mNetworkSpeedView.measuredHeight >= ConstantData.DL_CONTENT_HEIGHT) {
                y = ConstantData.DL_CONTENT_HEIGHT - mNetworkSpeedView.measuredHeight
            }
            if (y <= 0) {
                y = 0f
            }
            mNetworkSpeedView.x = x
            mNetworkSpeedView.y = y
        })
        mNetworkSpeedView.setOnTouchListener(ClickLimitTouchListener(
            mNetworkSpeedView, mClickLimitValue,
            object : ClickLimitTouchListener.Callback {
                override fun onClick() {
                    // With the control panel disabled a tap does nothing, and the shine keeps
                    // running.
                    if (ApiConstants.disableControlPanel) return
                    openControlPanel()
                    // The first tap that opens the panel stops the shine and stores that, so it is
                    // not started again in later sessions.
                    if (NetworkSpeedViewNew.sNetworkTesting) {
                        mNetworkSpeedView.stopShine()
                        NetworkSpeedViewNew.sNetworkTesting = false
                        SPController.getInstance().setBooleanValue("key_network_speed_show_shine", false)
                    }
                }
            }))
        mNetworkSpeedView.setOnNetworkInfoListener(object : NetworkSpeedViewNew.NetworkInfoListener {
            override fun onSpeedChanged(networkSpeed: String, value: Int) {
                // Speed and delay updates are posted to this view's queue before reaching the
                // monitor view. They are dropped when no monitor view is set.
                post(Runnable {
                    mMonitorView?.updateNetworkSpeed(networkSpeed, value)
                })
            }

            override fun onDelayChanged(networkDelay: String, value: Int) {
                post(Runnable {
                    mMonitorView?.updateNetworkDelay(networkDelay, value)
                })
            }
        })
    }

    private fun initOrShowMouseGuide() {
        mMouseModeLayer = mContentView!!.findViewById(R.id.dl_mouse_mode_layer)
        mMouseModeLayer.setOnMouseModeLayerListener(object : MouseModeLayer.OnMouseModeLayerListener {
            override fun onModeSelected(isMouseMode: Boolean) {
                SPController.getInstance().setBooleanValue("key_mouse_mode", isMouseMode)
                setMouseMode(isMouseMode, true)
                mGameViewSub.checkTvAndShowBall()
                mMouseModeLayer.visibility = View.GONE
                SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true)
                mGameViewSub.checkAds(true, mInputHelper)
                TrackUtil.trackMouseModeGuide(isMouseMode)
            }
        })
        // The guide is shown only until a mode has been picked once. It is never shown with forced
        // pointer mode, on small screens or for user type 2.
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) {
            if (!mGStreamApp.isForcePointerMode
                && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_USER_TYPE != 2
            ) {
                if (ConstantData.IS_ZSWK) {
                    // A ViewStub can be inflated only once. This path runs only while the guide
                    // flag is unset, and choosing a mode sets that flag.
                    mMouseModeLayerZSWK = mVSMouseModeLayerZSWK.inflate() as DLGuideLayout
                    mMouseModeLayerZSWK.setOnGuideViewListener(object : DLGuideLayout.OnGuideViewListener {
                        override fun onGuideSelected(mode: Int) {
                            // Mode 1 selects mouse mode; any other value selects touch mode.
                            val isMouseMode: Boolean = mode == 1
                            SPController.getInstance().setBooleanValue("key_mouse_mode", isMouseMode)
                            setMouseMode(isMouseMode, true)
                            mGameViewSub.checkTvAndShowBall()
                            mMouseModeLayerZSWK.visibility = View.GONE
                            SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true)
                            mGameViewSub.checkAds(true, mInputHelper)
                            TrackUtil.trackMouseModeGuide(isMouseMode)
                        }
                    })
                } else {
                    showMouseModeLayer()
                }
            }
        }
    }

    private fun initRadioMsgView() {
        mRadioMessageView = mContentView!!.findViewById(R.id.radio_message_view)
        mRadioMessageView.setRadioCallback(object : RadioMessageLayout.RadioCallback {
            override fun onAd(triggerNumber: String, adType: String, title: String) {
                TrackUtil.trackRadioAd(triggerNumber, adType, title, null)
            }

            override fun onLink(title: String, url: String) {
                DLInteractiveApp.getInstance().startWebViewActivity(title, url, false, mGStreamApp.productCode)
            }
        })
    }

    private fun initScreenResponsView() {
        val decorView: ViewGroup = mActivity.window.decorView as ViewGroup
        mSpreadView = DlSpreadView(mActivity)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mSpreadView!!.layoutParams = params
        decorView.addView(mSpreadView)
        decorView.setBackgroundColor(resources.getColor(R.color.dl_black))
        mTouchHoldView = DlTouchHoldView(mActivity)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mTouchHoldView!!.layoutParams = layoutParams
        // Added after the spread view, so it is drawn above it. It starts hidden.
        decorView.addView(mTouchHoldView)
        mTouchHoldView!!.visibility = View.GONE
    }

    private fun initSensorMode() {
        // Sensor mode is reset to off before setSensorModel applies the setting for this app.
        ApiConstants.sensorModeEnabled = false
        Tool.setGameStreampApp(mGStreamApp)
        setSensorModel(mGStreamApp)
    }

    private fun initSloading() {
        mScreenLoading = mContentView!!.findViewById(R.id.screen_loading_progress)
        if (mGStreamApp.isFirstLogin) {
            mScreenLoading!!.visibility = View.VISIBLE
            // Net mode 1 (the default) is tracked as 3, any other mode as 4.
            TrackUtil.trackNetModeTab(if (SPController.getInstance().getIntValue("key_net_mode", 1) == 1) 3 else 4)
            mScreenLoading!!.setGStreamApp(mGStreamApp)
            mScreenLoading!!.setOnSloadingListener(object : SLoadingProgress.SLoadingListener {

                override fun onHide() {
                    HandlerHelper.getInstance().post(java.lang.Runnable { mScreenLoading!!.visibility = View.GONE })
                }
            })
        } else {
            // The loading indicator is only shown on first login; otherwise it is hidden at once.
            mScreenLoading!!.visibility = View.GONE
        }
    }

    private fun initSoftKeyboard() {
        val decorView: ViewGroup = mActivity.window.decorView as ViewGroup
        mLiveBroadcastSendView = LiveBroadcastSendView(mActivity)
        // 55.5dp converted to pixels for the current screen density.
        val softkeyboardHeight = CommonUtils.dip2px(mActivity, 55.5f)
        val lp: ViewGroup.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, softkeyboardHeight)
        mLiveBroadcastSendView!!.layoutParams = lp
        decorView.addView(mLiveBroadcastSendView)
        mLiveBroadcastSendView!!.visibility = View.GONE
        val softKeyboardUtil = SoftKeyboardUtil()
        softKeyboardUtil.softKeyboardChange(decorView, object : SoftKeyboardUtil.OnSoftKeyboardChangeListener {
            override fun softKeyboardHide() {
                GSLog.info("$TAG softKeyboardHide")
                // The bar is only cleared and hidden while liveBroadcastState is 1. The state is
                // then reset to 0, so later keyboard shows leave the bar hidden until the state is
                // set to 1 again.
                if (ApiConstants.liveBroadcastState == 1) {
                    mLiveBroadcastSendView!!.setContent("")
                    mLiveBroadcastSendView!!.visibility = View.GONE
                    ApiConstants.liveBroadcastState = 0
                }
            }

            override fun softKeyboardShow(keyboardtop: Int, contentViewWidth: Int, contentViewLeft: Int) {
                GSLog.info("$TAG softKeyboardShow")
                if (ApiConstants.liveBroadcastState == 1) {
                    val params = mLiveBroadcastSendView!!.layoutParams as FrameLayout.LayoutParams
                    params.width = contentViewWidth
                    // Puts the send bar directly above the keyboard, e.g. keyboard top 600 and bar
                    // height 150 give topMargin 450. Its height is the 55.5dp converted in
                    // initSoftKeyboard.
                    params.topMargin = keyboardtop - params.height
                    params.leftMargin = contentViewLeft
                    mLiveBroadcastSendView!!.layoutParams = params
                    mLiveBroadcastSendView!!.visibility = View.VISIBLE
                    mLiveBroadcastSendView!!.requestEditFocus()
                }
            }
        })
    }

}

/*
 * Hosts the game stream screen: it inflates the stream layout, wires the overlay widgets (guides,
 * network speed ball, touch left/right toggle, word keyboard, custom game keyboard, setting menus,
 * monitor, reconnect bar) and builds the media, connection, input, cursor and bitrate helpers that
 * GameViewPresenter drives. Setup runs in a fixed order: the init block inflates the layout, then
 * initGameView checks the GStreamApp and calls initData, initView, initHelper and
 * mPresenter.onHelpersReady, each step using what the one before created. The stream only starts
 * once the SurfaceHolder reports surfaceChanged after surfaceCreated. State is shared through the
 * ConstantData and ApiConstants globals, SPController preferences and the EventBus events received
 * by the @Subscribe methods, and releaseResourse undoes the registrations and releases the
 * helpers.
 */
package com.lornelia.gamestream.core.ui.gameview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import callback.KeyboardApiCallback
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.communication.websocket.business.WebSocketHandle
import com.lornelia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.network.accelerate.AccelerateTools
import com.lornelia.base.util.GsonHelper
import com.lornelia.base.util.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.base.widget.mousetouch.holdview.DlTouchHoldView
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView
import com.lornelia.games.analysis.DLAnalysisAgent
import com.lornelia.games.communication.dlstream.rstp.io.data.MultiRoomBean
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.bean.CloseMenuEvent
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent
import com.lornelia.gamestream.core.bean.event.ForceDisconnectEvent
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent
import com.lornelia.gamestream.core.binding.helper.BitrateController
import com.lornelia.gamestream.core.binding.helper.GameStreamConnector
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.binding.helper.MouseCursorView
import com.lornelia.gamestream.core.binding.helper.SensorMouseController
import com.lornelia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.event.SendMouseEvent
import com.lornelia.gamestream.core.task.AudioPermissionChecker
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.GSCache
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.KeyboardHideCountTimerUtil
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgress
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.LiveFloatWindow
import com.lornelia.gamestream.core.widget.dialog.bean.EnabledFlag
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfig2
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType
import com.lornelia.gamestream.core.widget.dialog.bean.Placeholder
import com.lornelia.gamestream.core.widget.dialog.bean.StringPair
import com.lornelia.gamestream.core.widget.dialog.bean.TransparencyEvent
import com.lornelia.gamestream.core.widget.gameteaching.GameTeach
import com.lornelia.gamestream.core.widget.guide.DLGuideLayout
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.keyboard.VirtualMainFragment
import com.lornelia.gamestream.core.widget.keyboard.api.KeyboardApiClient
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.RecordPermission
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.touch.ClickLimitTouchListener
import com.lornelia.gamestream.core.widget.touch.ClickTouchListener
import com.lornelia.gamestream.core.widget.touch.MouseTouchListener
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.HfSettingDialog
import constants.ApiConstants
import java.util.HashMap
import listener.WordKeyboardListener


/**
 * One instance acts as the presenter's view (GameStreamViewCallback), as the stream surface's
 * SurfaceHolder callback, as the BackgroundDataObserver added to the WebSocket stub, and as an
 * EventBus subscriber once initData has registered it.
 */
open class GameView : FrameLayout, GameStreamViewCallback, SurfaceHolder.Callback, BackgroundDataObserver {


    /**
     * 模拟鼠标点击最小间隔
     */
    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME = 500
    /**
     * Also serves as the observer key on the WebSocket stub: initGameView adds the observer under
     * it and releaseResourse removes it under the same key.
     */
    private val TAG = javaClass.simpleName
    /**
     * Loaded in initData and filled with the attempt number by setReconnectionCount through
     * String.format.
     */
    private var mReconnectionCountFormat: String = ""
    /**
     * Persisted under key_is_left_mouse_mode by setTouchLrView; when false, taps act as right
     * clicks and mouseEventSend shows its periodic right-mouse tip.
     */
    private var mIsLeftMouseMode = true
    var mQualityHelper: BitrateController? = null
    var mInputHelper: InputHelper? = null
    var mMediaHelper: MediaHelper? = null
    private lateinit var mMouseModeLayerZSWK: DLGuideLayout
    private var mCurTouchState = -1
    var hasFirstShowUseTip = false
    private var mPreControlType = -1
    private var mPreUserIdentify = -1
    internal lateinit var mFastStartTipView: View
    lateinit var mGStreamApp: GStreamApp
    /**
     * Set by updateAboutView; openControlPanel shows the non-ZSWK setting menu only while this is
     * true, so small screens and watching users get no menu.
     */
    private var mIsNeedShowMenu: Boolean? = true
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout
    private var mVirtualMainFragment: VirtualMainFragment? = null
    private lateinit var mConnectHelper: GameStreamConnector
    private var mWindowHelper: WindowHelper? = null
    private lateinit var mCursorAnimView: CursorAnimView
    private lateinit var mLoadingView: FrameLayout
    var mScreenLoading: SLoadingProgress? = null
    private var mStremViewScrollView: StreamViewScrollView? = null
    lateinit var mMonitorView: MonitorView
    lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mStreamView: StreamView
    private lateinit var mSettingMenuZSWK: DLSettingLayout
    private lateinit var mSettingMenu: FloatMenuLayout
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null
    private lateinit var mLiveFolatView: LiveFloatWindow
    private lateinit var mTvQuitReconnection: TextView
    private lateinit var mLLReconnection: LinearLayout
    private lateinit var mTvReconnectionCount: TextView
    private lateinit var mTvStartConectInfo: TextView
    private var mWebSocketHandle: WebSocketHandle? = null
    lateinit var mTvPermanetTip: TextView
    private var mOnGameListener: OnGameViewListener? = null
    private lateinit var mMouseModeLayer: MouseModeLayer
    private var mSpreadView: DlSpreadView? = null
    private var mCursorHelper: MouseCursorView? = null
    private var mKeyboardHideCountTimer: KeyboardHideCountTimerUtil? = null
    /**
     * Read from key_left_mouse_mode_toast_num and written back after each toggle toast, so the
     * toggle toast appears at most four times across all sessions.
     */
    private var mLeftMouseTipsNum = 0
    /**
     * Cycles 0, 1, 2 in mouseEventSend; the right-mouse tip is shown whenever it is 0.
     */
    private var mRightMoustTipNum = 0
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView
    private var mRadioMessageView: RadioMessageLayout? = null
    private var mRootContent: View? = null
    private var mRootFrameLayout: FrameLayout? = null
    private var mContentView: View? = null
    var mTouchHoldView: DlTouchHoldView? = null
    var mShowLiveToast = false
    /**
     * Ensures the connection is started once per surface lifetime: surfaceChanged sets it before
     * starting, and surfaceDestroyed clears it so a new surface can start again.
     */
    private var attemptedConnection = false
    private var fm: FragmentManager? = null
    lateinit var mActivity: Activity
    /**
     * Touch slop in pixels computed in initData and handed to every drag/click listener, so a
     * touch that moves less than this still counts as a click.
     */
    private var mClickLimitValue = 0
    lateinit var mCustomGameboard: CustomGameKeyboardView
    private lateinit var mCustomGameboardLayout: RelativeLayout
    private var mGameTech: GameTeach? = null
    lateinit var mGameViewSub: GameViewTipManager
    /**
     * True from showCustomGameboard until the editor's onClose; it decides whether the custom
     * keyboard layout is hidden behind or restored after the word keyboard, and delays
     * openControlPanel by 300 ms.
     */
    private var mIsCustomkeyboardShowing = false
    /**
     * Set by showWordKeyboard and cleared only in the word keyboard's onTextInput callback; it
     * gates hideWordKeyboard and the restore of the custom keyboard layout.
     */
    private var mIsWordkeyboardShowing = false
    private lateinit var mIvMouseCursor: ImageView
    private lateinit var mIvRealMouseCursor: ImageView
    /**
     * One debounce timestamp shared by the touch left/right toggle and the hengfu frame, so a tap
     * on either within 500 ms of a tap on the other is ignored as well.
     */
    private var mMouseTouchClickedTime = 0L
    private var mNKeyHFSettingFragment: HfSettingDialog? = null
    lateinit var mPresenter: GameViewPresenter
    private var mVSMouseModeLayerZSWK: ViewStub? = null
    private var mVsGameTeching: ViewStub? = null
    private var mWordKeyboard: DLKeyboardScrollView? = null
    /**
     * Set by surfaceCreated; surfaceChanged and surfaceDestroyed throw IllegalStateException if
     * they arrive while it is still false.
     */
    private var surfaceCreated = false
    /**
     * Replaced in initView by the stored copy under dl_key_hf_bean when that copy is not default,
     * and saved back under the same key in releaseResourse.
     */
    private var mHFBean = HFBean()
    /**
     * One listener object shared with the stream view, the presenter, and the media, connector,
     * input and bitrate helpers.
     */
    private val mGamesListener = GamesListener(this)

    /**
     * Runs for every constructor, including the three layout-inflation constructors that do not
     * call initGameView; with those, all lateinit fields stay unset until initGameView is called
     * separately.
     */
    init {
        initMyView()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    constructor(
        activity: Activity,
        gStreamApp: GStreamApp,
        fragmentManager: FragmentManager,
        rootContent: View
    ) : super(activity) {
        // Views are set up (init block) before initGameView, which works on them.
        initGameView(activity, gStreamApp, fragmentManager, rootContent)
    }

    /**
     * Does nothing unless the animation view is visible, so it can be called on every mouse event
     * and mode change without restarting or repeating the cancel.
     */
    private fun cancelCursorAnim() {
        if (mCursorAnimView.visibility != View.VISIBLE) {
            return
        }
        mCursorAnimView.cancelAnim()
        mCursorAnimView.visibility = View.GONE
    }

    /**
     * Only asks the keyboard to hide; mIsWordkeyboardShowing is left as it is here.
     */
    private fun hideWordKeyboard() {
        if (mIsWordkeyboardShowing) {
            mWordKeyboard!!.hideKeyboard()
        }
    }

    /**
     * Must run before initView: it creates mPresenter, which initView passes to GameViewTipManager
     * and CustomGameKeyboardView, and mClickLimitValue, which initView's listeners read.
     */
    private fun initData() {
        // Registering here lets the @Subscribe handlers receive events from now on;
        // releaseResourse makes the matching unregister call.
        EventBus.getDefault().register(this)
        // Supplies a MultiRoomBean built from 0 and an empty MultiBean, so later readers of the
        // bean never see null.
        if (mGStreamApp.getMultiRoomBean() == null) {
            mGStreamApp.setMultiRoomBean(MultiRoomBean(0, MultiRoomBean.MultiBean()))
        }
        // Four ApiConstants fields are all seeded with the same user name value.
        ApiConstants.userName = mGStreamApp.getUserName()
        ApiConstants.requestKey = mGStreamApp.getUserName()
        ApiConstants.feedbackKey = mGStreamApp.getUserName()
        ApiConstants.gameType = mGStreamApp.getUserName()
        ConstantData.IS_ZSWK =
            SPController.getInstance().getBooleanValue("key_is_zswk", false)

        // A start mode of -1 or 0 counts as normal mode; any other value switches normal mode off.
        ApiConstants.isNormalMode =
            (mGStreamApp.getStartMode() == -1 || mGStreamApp.getStartMode() == 0)

        // Receives the shared games listener so the presenter and the helpers report through the
        // same object.
        mPresenter = GameViewPresenter(mActivity, this, mGStreamApp, mGamesListener)


        mReconnectionCountFormat = resources.getString(R.string.dl_reconnection_count)

        // The value is converted to whole pixels before the division; for example at a density of
        // 3.0, 18 dp is 54 px and 54 / 4 gives 13 px of slop.
        mClickLimitValue =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics)
                .toInt() / 4
        // Copies two stored switches into global flags read by the vibration utility and the word
        // keyboard; vibration defaults to off and word keyboard auto-show to on.
        VibratorUtil.vibrationEnabled =
            SPController.getInstance().getBooleanValue("key_enable_vibrate", false)
        WordKeyboard.autoShowEnabled = SPController.getInstance()
            .getBooleanValue("key_enable_auto_wrodkeyboard", true)

        // Done before any keyboard view is built later in initView.
        KeyCodeUtil.init(mActivity.applicationContext)

        // Reports one of two analytics events, chosen by whether getProductType() returns 1.
        if (mGStreamApp.getProductType() == 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(mActivity, "LJ_01")
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(mActivity, "LJ_04")
        }
    }

    /**
     * Makes the hengfu frame draggable and tappable: a tap opens HfSettingDialog in the
     * custom_keyboard_main container, and a drag only records the new position in mHFBean.
     */
    private fun initHFView(){
        findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu)
            .setOnTouchListener(ClickTouchListener(findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu),mClickLimitValue,object :ClickTouchListener.Callback{
                override fun onClick() {
                    // Drops a tap that comes within MIN_MOUSE_TOUCH_CLICK_DELAY_TIME (500 ms) of
                    // the last accepted tap on either this frame or the touch toggle.
                    if (System.currentTimeMillis() - mMouseTouchClickedTime < MIN_MOUSE_TOUCH_CLICK_DELAY_TIME) {
                        return
                    }
                    mMouseTouchClickedTime = System.currentTimeMillis()
                    // Builds a new dialog for each accepted tap and hands it the current bean, so
                    // the dialog edits the live settings.
                    mNKeyHFSettingFragment = HfSettingDialog()
                    mNKeyHFSettingFragment?.setContext(mActivity)
                    mNKeyHFSettingFragment?.setData(mHFBean)
                    mNKeyHFSettingFragment?.setClickListener(object : HfSettingDialog.HfSettingCallback {

                        override fun onClose() {
                            mVirtualKeyboardMainLayout.visibility = View.GONE
                        }

                        // Puts every field back to its default (text null, size 1, white, alpha
                        // 128, position 131 by 131) and marks the bean default, so setHFData shows
                        // the resource string in white and the next session does not restore it.
                        override fun onRemove() {
                            mHFBean.text = null
                            mHFBean.textSize = 1
                            mHFBean.textColor = "#FFFFFF"
                            mHFBean.alpha = 128
                            mHFBean.x = 131f
                            mHFBean.y = 131f
                            mHFBean.default = true
                            setHFData()
                            mVirtualKeyboardMainLayout.visibility = View.GONE
                            findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu).setVisibility(View.GONE)
                        }

                        // Takes the dialog's bean as the new instance and marks it non-default,
                        // which makes setHFData show its text and colour and lets initView restore
                        // it after releaseResourse has saved it.
                        override fun onSave(hfBean: HFBean) {
                            this@GameView.mHFBean = hfBean
                            this@GameView.mHFBean.default = false
                            setHFData()
                            mVirtualKeyboardMainLayout.visibility = View.GONE
                        }

                    })
                    // replace removes whatever fragment currently sits in custom_keyboard_main,
                    // and commitAllowingStateLoss does not throw if the activity has already saved
                    // its state.
                    fm!!.beginTransaction().replace(R.id.custom_keyboard_main, mNKeyHFSettingFragment!!)
                        .
                        commitAllowingStateLoss()
                    mVirtualKeyboardMainLayout.visibility = View.VISIBLE

                }

                // Only the coordinates are stored; they go into mHFBean and are persisted with it.
                override fun onMove(x: Float, y: Float) {
                    mHFBean.x = x
                    mHFBean.y = y
                }

            }))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initMouseTouchView() {
        // Left mode is the default when nothing is stored.
        mIsLeftMouseMode =
            SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true)
        mMouseTouchScreenView.setStreamView(mStreamView)
        mMouseTouchScreenView.setMouseTouchScreen(mIsLeftMouseMode)
        // The toggle starts visible only when key_touch_lr_is_open is on and the stored mode is
        // right; for example open=true with left mode gives false, open=true with right mode gives
        // true.
        setTouchLrView(
            SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true),
            if (!SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true) || SPController.getInstance()
                .getBooleanValue("key_is_left_mouse_mode", true)
            ) false else true
        )
        mLeftMouseTipsNum =
            SPController.getInstance().getIntValue("key_left_mouse_mode_toast_num", 0)
        // Opacity comes from the stored 0..128-based value: 128 gives 1.0, 64 gives 0.5, and 20
        // gives about 0.16, which is raised to the 0.3 floor so the toggle never becomes nearly
        // invisible.
        val min_alpha = 0.3
        ApiConstants.transNum =
            SPController.getInstance().getIntValue("key_trans_num", 128)
        var alpha = (ApiConstants.transNum / 128f)
        if ((alpha <= min_alpha)) {
            alpha = min_alpha.toFloat()
        }
        mMouseTouchScreenView.alpha = alpha
        // Restore the saved position, kept inside the content area
        mMouseTouchScreenView.post(Runnable {
            // Runs after layout so measuredWidth and measuredHeight are known; the default left
            // edge is 80 dp and the default top is 0.
            var toucJoystickLeft = SPController.getInstance().getFloatValue(
                "key_mouse_touch_screen_x", CommonUtils.dip2px(mActivity, 80.0f).toFloat()
            )
            val toucJoystickTop =
                SPController.getInstance().getFloatValue("key_mouse_touch_screen_y", 0.0f)
            if (toucJoystickLeft < 0) {
                toucJoystickLeft = 0f
            }
            var finalJoystickLeft = toucJoystickLeft
            val joyWidth = toucJoystickLeft + mMouseTouchScreenView.measuredWidth
            // The right and bottom edges are pulled back inside the content; for example with
            // content width 2400, view width 300 and a stored x of 2200, 2200 + 300 = 2500 exceeds
            // 2400, so x becomes 2100.
            if (joyWidth > ConstantData.DL_CONTENT_WIDTH) finalJoystickLeft =
                (ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView.measuredWidth).toFloat()
            var finalJoystickTop = toucJoystickTop
            if (finalJoystickTop < 0)
                finalJoystickTop = 0f
            val joyHeight = finalJoystickTop + mMouseTouchScreenView.measuredHeight
            if (joyHeight > ConstantData.DL_CONTENT_HEIGHT)
                finalJoystickTop = (ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView.measuredHeight).toFloat()
            mMouseTouchScreenView.x = finalJoystickLeft
            mMouseTouchScreenView.y = finalJoystickTop
        }
        )
        val touchLr = mClickLimitValue
        // A tap flips left/right mode; the listener receives the same slop as every other
        // draggable overlay.
        mMouseTouchScreenView.setOnTouchListener(MouseTouchListener(mMouseTouchScreenView,touchLr,object :MouseTouchListener.Callback{
            override fun onClick() {
                if (System.currentTimeMillis() - mMouseTouchClickedTime < MIN_MOUSE_TOUCH_CLICK_DELAY_TIME) {
                    return
                }
                mMouseTouchClickedTime = System.currentTimeMillis()
                // Passing true forces the toggle visible while flipping the mode.
                setTouchLrView(!mIsLeftMouseMode, true)
                // When the mode is now right, the tip counter restarts at 0, so the next tap on
                // the stream shows the right-mouse tip straight away.
                if (!mIsLeftMouseMode) {
                    mRightMoustTipNum = 0
                }
                // Shown for the first four toggles only, counted across sessions.
                if (mLeftMouseTipsNum < 4) {
                    ToastUtil.getInstance().show(
                        if (mIsLeftMouseMode) mActivity.getString(R.string.dl_touch_is_left_mouse) else mActivity.getString(
                            R.string.dl_touch_is_right_mouse
                        )
                    )
                    mLeftMouseTipsNum++
                    SPController.getInstance().setIntValue(
                        "key_left_mouse_mode_toast_num",
                        mLeftMouseTipsNum
                    )
                }
                TrackUtil.trackTouchLR(mIsLeftMouseMode)
            }
        }))
    }

    /**
     * Sets up the network speed ball: its shine hint, its saved position, a tap that opens the
     * control panel, and forwarding of speed and delay readings to the monitor view.
     */
    private fun initNetworkSpeedView() {
        mNetworkSpeedView.initConfig(mActivity)
        // The stored flag is read only outside ZSWK; in ZSWK the static flag keeps whatever value
        // it already had.
        if (!ConstantData.IS_ZSWK) {
            NetworkSpeedViewNew.sNetworkTesting =
                SPController.getInstance().getBooleanValue("key_network_speed_show_shine", true)
        }
        // The shine is started only outside ZSWK, while the flag is set and the user type is not
        // 2.
        if (!ConstantData.IS_ZSWK && NetworkSpeedViewNew.sNetworkTesting && ConstantData.DL_USER_TYPE != 2) {
            mNetworkSpeedView.startShine()
        }
        mNetworkSpeedView.post(Runnable {
            // Positions are stored as strings and parsed with toFloat; the default x puts the
            // ball's right edge at the horizontal middle, for example 2400 × 0.5 − 200 = 1000.
            var x = SPController.getInstance()
                .getString("key_network_speedview_position_x", (ConstantData.DL_CONTENT_WIDTH * 0.5f - mNetworkSpeedView.measuredWidth).toString()).toFloat()
            var y = SPController.getInstance().getString("key_network_speedview_position_y", 0.toString()).toFloat()
            if (x <= 0) {
                x = 0f
            }
            if (x + mNetworkSpeedView.measuredWidth > ConstantData.DL_CONTENT_WIDTH) {
                x = (ConstantData.DL_CONTENT_WIDTH - mNetworkSpeedView.measuredWidth).toFloat()
            }
            // The bottom clamp runs before the top clamp, so a ball taller than the content ends
            // up at y = 0.
            if (y + mNetworkSpeedView.measuredHeight >= ConstantData.DL_CONTENT_HEIGHT) {
                y = (ConstantData.DL_CONTENT_HEIGHT - mNetworkSpeedView.measuredHeight).toFloat()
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
                    // When the control panel is disabled the tap is ignored completely, and the
                    // shine is not stopped either.
                    if (ApiConstants.disableControlPanel) return
                    openControlPanel()
                    // The first tap turns the shine off for good by writing false to
                    // key_network_speed_show_shine.
                    if (NetworkSpeedViewNew.sNetworkTesting) {
                        mNetworkSpeedView.stopShine()
                        NetworkSpeedViewNew.sNetworkTesting = false
                        SPController.getInstance().setBooleanValue("key_network_speed_show_shine", false)
                    }
                }
            }))
        mNetworkSpeedView.setOnNetworkInfoListener(object : NetworkSpeedViewNew.NetworkInfoListener {
            override fun onSpeedChanged(networkSpeed: String, value: Int) {
                // post queues the update on the view's UI thread before MonitorView is touched.
                post(Runnable {
                    mMonitorView?.updateSpeed(networkSpeed, value)
                })
            }

            override fun onDelayChanged(networkDelay: String, value: Int) {
                post(Runnable {
                    mMonitorView?.updateRtt(networkDelay, value)
                })
            }
        })
    }

    /**
     * Shows the mouse-mode guide once: the selection writes key_guide_suspension_ball_view, and
     * while that is true neither guide is shown again; forced pointer mode, small screens and user
     * type 2 skip the guide.
     */
    private fun initOrShowMouseGuide() {
        mMouseModeLayer = mContentView!!.findViewById(R.id.dl_mouse_mode_layer)
        mMouseModeLayer.setOnMouseModeLayerListener(object : MouseModeLayer.OnMouseModeLayerListener {
            // Saves the choice, applies it with changeMouseTouchView set, hides the layer and lets
            // the tip manager check the ball and ads in that order.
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
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) {
            if (!mGStreamApp.isForcePointerMode
                && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_USER_TYPE != 2
            ) {
                if (ConstantData.IS_ZSWK) {
                    // inflate replaces the ViewStub in the hierarchy, and a ViewStub can be
                    // inflated only once.
                    mMouseModeLayerZSWK = mVSMouseModeLayerZSWK!!.inflate() as DLGuideLayout
                    mMouseModeLayerZSWK.setOnGuideViewListener(object : DLGuideLayout.OnGuideViewListener {
                        override fun onGuideSelected(mode: Int) {
                            // A mode of 1 selects mouse mode; any other value selects touch mode,
                            // and the rest matches the non-ZSWK listener.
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

    /**
     * Links the broadcast message view: ad callbacks are only tracked, and link callbacks open a
     * web page with the product code.
     */
    private fun initRadioMsgView() {
        mRadioMessageView = mContentView!!.findViewById(R.id.radio_message_view)
        mRadioMessageView?.setRadioCallback(object : RadioMessageLayout.RadioCallback {
            override fun onAd(triggerNumber: String, adType: String, title: String) {
                TrackUtil.trackRadioAd(triggerNumber, adType, title, null)
            }

            override fun onLink(title: String, url: String) {
                DLInteractiveApp.getInstance().startWebViewActivity(title, url, false, mGStreamApp.productCode)
            }
        })
    }

    /**
     * Adds two full-screen views straight to the activity's decor view, on top of the existing
     * content; the touch hold view starts GONE and the decor background turns black.
     */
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
        decorView.addView(mTouchHoldView)
        mTouchHoldView!!.visibility = View.GONE
    }

    /**
     * Clears the global sensor flag first, then derives and stores the sensor mode from the app's
     * config through setSensorModel.
     */
    private fun initSensorMode() {
        ApiConstants.sensorModeEnabled = false
        Tool.setGameStreampApp(mGStreamApp)
        setSensorModel(mGStreamApp)
    }

    /**
     * The loading overlay is shown only on first login; its listener hides it again through
     * HandlerHelper, and until then showToast and showTopToast stay silent.
     */
    private fun initSloading() {
        mScreenLoading = mContentView!!.findViewById(R.id.screen_loading_progress)
        if (mGStreamApp.isFirstLogin) {
            mScreenLoading!!.visibility = View.VISIBLE
            // Reports tab 3 when key_net_mode is 1 (its default here) and tab 4 otherwise.
            TrackUtil.trackNetModeTab(if (SPController.getInstance().getIntValue("key_net_mode", 1) == 1) 3 else 4)
            mScreenLoading!!.setGStreamApp(mGStreamApp)
            mScreenLoading!!.setOnSloadingListener(object : SLoadingProgress.SLoadingListener {

                override fun onHide() {
                    HandlerHelper.getInstance().post(java.lang.Runnable { mScreenLoading!!.visibility = View.GONE })
                }
            })
        } else {
            mScreenLoading!!.visibility = View.GONE
        }
    }

    /**
     * Adds the live broadcast input bar to the decor view, hidden, and moves it above the soft
     * keyboard whenever the keyboard shows while liveBroadcastState is 1.
     */
    private fun initSoftKeyboard() {
        val decorView: ViewGroup = mActivity.window.decorView as ViewGroup
        mLiveBroadcastSendView = LiveBroadcastSendView(mActivity)
        // The bar is 55.5 dp tall, and that height is used again to place it above the keyboard.
        val softkeyboardHeight = CommonUtils.dip2px(mActivity, 55.5f)
        val lp: ViewGroup.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, softkeyboardHeight)
        mLiveBroadcastSendView!!.layoutParams = lp
        decorView.addView(mLiveBroadcastSendView)
        mLiveBroadcastSendView!!.visibility = View.GONE
        val softKeyboardUtil = SoftKeyboardUtil()
        softKeyboardUtil.softKeyboardChange(decorView, object : SoftKeyboardUtil.OnSoftKeyboardChangeListener {
            override fun softKeyboardHide() {
                GSLog.info("$TAG softKeyboardHide")
                // Hiding the keyboard in live broadcast state also clears the draft text and
                // returns the state to 0.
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
                    // The bar's top edge sits its own height above the keyboard top; for example
                    // with a keyboard top of 700 px and a 166 px bar, topMargin is 534.
                    params.topMargin = keyboardtop - params.height
                    params.leftMargin = contentViewLeft
                    mLiveBroadcastSendView!!.layoutParams = params
                    mLiveBroadcastSendView!!.visibility = View.VISIBLE
                    mLiveBroadcastSendView!!.requestEditFocus()
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        mGameViewSub = GameViewTipManager(mGStreamApp, mPresenter, mActivity, this)
        // rootContent must be a FrameLayout; the cast throws otherwise.
        mGameViewSub.probeGlRenderer(mRootContent as FrameLayout)
        mRootFrameLayout = mContentView!!.findViewById(R.id.frame_root_view)
        mNetworkSpeedView = mContentView!!.findViewById(R.id.network_float_ball)

        mVSMouseModeLayerZSWK = mContentView!!.findViewById(R.id.view_stub_mouse_mode_layer_zswk)

        mIvMouseCursor = mContentView!!.findViewById(R.id.iv_mouse_cursor)

        mIvRealMouseCursor = mContentView!!.findViewById(R.id.iv_real_mouse_cursor)

        mStremViewScrollView = mContentView!!.findViewById(R.id.scroll_stream_view)
        //找到StreamView View
        mStreamView = mContentView!!.findViewById(R.id.surface_view)
        mStreamView.setIGamesListener(mGamesListener)
        mCursorAnimView = mContentView!!.findViewById(R.id.cursor_shine_view)
        //找到游戏设置菜单视图
        mSettingMenu = mContentView!!.findViewById(R.id.float_ball_menu)
        mSettingMenu.initMenu(mGStreamApp, AudioPermissionChecker.check(mActivity))

        mSettingMenuZSWK = mContentView!!.findViewById(R.id.float_ball_menu_zswk)

        mWordKeyboard = mContentView!!.findViewById(R.id.word_keyboard)
        mVirtualKeyboardMainLayout = mContentView!!.findViewById(R.id.custom_keyboard_main)
        mMouseTouchScreenView = mContentView!!.findViewById(R.id.touch_lr_view)
        //自定义键盘菜单
        mCustomGameboardLayout = mContentView!!.findViewById(R.id.custom_game_keyboard)
        // Gets the fragment manager saved in initGameView and takes its listener from the
        // presenter.
        mCustomGameboard = CustomGameKeyboardView(mActivity, mCustomGameboardLayout, fm)
        mCustomGameboard.setGStreamApp(mGStreamApp)
        mCustomGameboard.initDimensions()
        mCustomGameboard.setListener(mPresenter.getVirtualKeyboardCall())
        //重连
        mTvQuitReconnection = mContentView!!.findViewById(R.id.tv_quit_reconnection)
        mLLReconnection = mContentView!!.findViewById(R.id.reconnect_view)
        mTvReconnectionCount = mContentView!!.findViewById(R.id.tv_reconnection_count)

        mTvPermanetTip = mContentView!!.findViewById(R.id.tv_permanent_tip)
        mVsGameTeching = mContentView!!.findViewById(R.id.view_stub_game_teaching)
        //加载游戏View
        mLoadingView = mContentView!!.findViewById(R.id.frame_start_connect_loading)
        mTvStartConectInfo = mContentView!!.findViewById(R.id.tv_start_connect_info)
        mFastStartTipView = mContentView!!.findViewById(R.id.dl_game_fast_login_tip)

        //sloading
        initSloading()
        // 广播消息
        initRadioMsgView()
        //mouse modeview
        initOrShowMouseGuide()
        //网速悬浮窗
        initNetworkSpeedView()
        //鼠标模式
        initMouseTouchView()
        //word keyboard
        initWordKeyboard()

        //分辨率切换回调
        initScreenResponsView()

        //初始化屏幕键盘监听
        initSoftKeyboard()

        //悬浮窗
        showLiveFolatView()
        //虚拟键盘数据
        val hfBean = Tool.getObject(mActivity,"dl_key_hf_bean", HFBean::class.java)
        if(hfBean!=null && !hfBean.isDefault){
            mHFBean = hfBean
        }
        // This edition hides the keyboard at once (status 102), saves watch mode 1 and shows the
        // hengfu frame; otherwise the frame stays hidden.
        if (com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity.isZhuboban) {
            setKeyboardHideStatus(102)
            Tool.saveWatchMode(1)//观赏 仅主播版存在
            val mFrHengfu = findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu)
            mFrHengfu.visibility = View.VISIBLE
        } else {
            val mFrHengfu = findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu)
            mFrHengfu.visibility = View.GONE
        }
        // Applied after the stored bean may have replaced mHFBean, so the frame shows the restored
        // text.
        setHFData()
        initHFView()

        // Cancelling reconnection goes through the presenter first, then the listener is told.
        mTvQuitReconnection.setOnClickListener { //重连退出
            mPresenter.quitReconnection()
            mOnGameListener?.reconnectCancelClicked()
        }
        mWordKeyboard!!.post(Runnable {
            // Sizes the word keyboard to the landscape content after layout: the longer side
            // becomes width and the shorter side height, for example 2400 × 1080.
            val mPortraitLayoutParams = mWordKeyboard!!.layoutParams as FrameLayout.LayoutParams
            val length = ConstantData.DL_CONTENT_WIDTH.coerceAtLeast(ConstantData.DL_CONTENT_HEIGHT)
            val height = ConstantData.DL_CONTENT_WIDTH.coerceAtMost(ConstantData.DL_CONTENT_HEIGHT)
            mPortraitLayoutParams.width = length
            mPortraitLayoutParams.height = height
            mWordKeyboard!!.layoutParams = mPortraitLayoutParams
        })
        val enable = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false)
        // enableMonitorView also writes the value back to the same preference.
        enableMonitorView(enable)
    }

    //初始化虚拟键盘Fragment
    private fun initVirtualKeyboardMainFt(){
        if(mVirtualMainFragment == null) {
            mVirtualMainFragment = VirtualMainFragment()
            fm!!.beginTransaction().replace(R.id.custom_keyboard_main, mVirtualMainFragment!!).commitAllowingStateLoss()
            mVirtualMainFragment!!.setOnKeyboardListListener(object : VirtualMainFragment.OnKeyboardListListener{
                override fun onKeyboardSelected(bean: IVKeyboardListBean?, info: KeysInfo?, entryType: Int, openFrom: String) {
                    if(bean == null) return
                    // Types 2 and 3 are cast to KeyboardInfo and opened as custom keyboards, type
                    // 4 is cast to VKSpecialData, and any other type is ignored.
                    when(bean.getType()) {
                        2, 3 -> {
                            val keyboardInfo = bean as KeyboardInfo
                            showCustomGameboard(entryType, keyboardInfo, info, openFrom, false)
                        }
                        4 -> {
                            val spBean = bean as VKSpecialData
                            when(spBean.specialType) {
                                1 -> {
                                    val spCount = SPController.getInstance().getIntValue("key_wordkeyboard_guide_count", 0)
                                    // The guide shows only when "not notify" is off, the stored
                                    // count is odd and this is a first login; for example count 1
                                    // on first login shows the guide, count 0 or 2 does not, and
                                    // the count goes up on every open.
                                    if (SPController.getInstance().getBooleanValue("key_is_wordkeyboard_not_notify", false) || (spCount % 2 != 1 || !mGStreamApp.isFirstLogin)) {
                                        showWordKeyboard(false, "2")
                                        mVirtualKeyboardMainLayout.visibility = View.GONE
                                    } else {
                                        mVirtualKeyboardMainLayout.visibility = View.VISIBLE
                                        showWordKeyboard(true, "2")
                                    }
                                    SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", spCount + 1)
                                }
                            }
                        }
                    }
                }

                override fun onCreateKeyboard() {
                    //创建键盘
                    showCustomGameboard(5,null,null,"",false)
                    DLAnalysisAgent.getInstance().ObtarenTrack(mActivity,"virturl_keyboard_create")
                }

                override fun onClose() {
                    //关闭键盘面板
                    mVirtualKeyboardMainLayout.visibility = View.GONE
                }

            })
            mVirtualMainFragment!!.setOnHideListener(object : VirtualMainFragment.OnHideListener{
                override fun onHide() {
                    mVirtualKeyboardMainLayout.visibility = View.GONE
                }

            })
        }
    }

    private fun initWordKeyboard() {
        // A tap on blank space hides the keyboard.
        mWordKeyboard!!.setAutoClickBlankHide(true)
        mWordKeyboard!!.setListener(object : WordKeyboardListener{
            override fun onTrack() {
                TrackUtil.trackTrans("3")
            }
            override fun onClipboard() {
                // The clipboard is sent to the connector only when the preference is on, otherwise
                // a tip is shown.
                if (SPController.getInstance().getBooleanValue("key_use_clipboard", false)) {
                    mConnectHelper?.sendClipboard()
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
                // Any text input is treated as the keyboard closing: the flag is cleared and the
                // custom keyboard layout comes back unless it has been hidden on purpose.
                TrackUtil.trackKeyboardTxt(keyCode)
                mIsWordkeyboardShowing = false
                if (mIsCustomkeyboardShowing && !ApiConstants.isGameboardLayoutHidden) {
                    mCustomGameboardLayout.visibility = View.VISIBLE
                }
            }
            override fun onPress(keyCode: Int) {
                // The same key code goes to the input helper with action byte 3 on press and 4 on
                // release.
                mInputHelper?.sendKey(keyCode.toShort(), 3.toByte())
            }
            override fun onRelease(keyCode: Int) {
                mInputHelper?.sendKey(keyCode.toShort(), 4.toByte())
            }
        })
    }

    /**
     * Used to keep toasts silent while the first-login loading overlay is on screen.
     */
    private fun isSloadingVisible() = mScreenLoading!!.visibility == VISIBLE

    /**
     * The ?. calls skip any helper that initHelper never created.
     */
    private fun releaseHelpers() {
        mCursorHelper?.release()
        mInputHelper?.release()
        mConnectHelper?.release()
        mMediaHelper?.onDisconnect()
    }

    /**
     * Fills both hengfu TextViews from mHFBean: a default bean shows the resource string (white on
     * the first view), and text size is the stored size plus 10, so the default size 1 gives 11.
     */
    private fun setHFData() {
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu).text = if (mHFBean.isDefault) mActivity.resources.getString(R.string.hf_default_str) else mHFBean.text
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu).textSize = mHFBean.textSize + 10f
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu).setTextColor(if (mHFBean.isDefault) Color.parseColor("#FFFFFF") else Color.parseColor(mHFBean.textColor))
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).text = if (mHFBean.isDefault) mActivity.resources.getString(R.string.hf_default_str) else mHFBean.text
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).textSize = mHFBean.textSize + 10f
        // Opacity is alpha / 128 but never below 0.5; for example the default 128 gives 1.0 and 32
        // gives 0.25, raised to 0.5.
        findViewById<TextView>(R.id.dl_view_key_tv_hengfu1).alpha = ((mHFBean.alpha / 128f).coerceAtLeast(0.5f))
    }

    private fun setKeyboardHideStatus(autoHideKeyboardStatus: Int) {
        // When the keyboard is already in mode 100 and watch mode is 1, the call changes nothing,
        // not even the timer.
        if (mCustomGameboard.getAlphaMode() == 100) {
            if (Tool.getWatchMode() == 1) {
                return
            }
        }
        // Any running countdown is cancelled, so each call starts over from a fresh state.
        mKeyboardHideCountTimer?.cancel()
        mKeyboardHideCountTimer = null
        // Watch mode 1 or status 102 force mode 100; status 100 otherwise also starts a countdown
        // of 5 s in watch mode 2 or 10 s otherwise, ticking every second, and any other status is
        // applied as it is.
        if (Tool.getWatchMode() == 1 || autoHideKeyboardStatus == 102) {
            mCustomGameboard.setAlphaMode(100)
        } else {
            if (autoHideKeyboardStatus == 100) {
                mKeyboardHideCountTimer = KeyboardHideCountTimerUtil(if (Tool.getWatchMode() == 2) 5000L else 10000L, 1000L)
                mKeyboardHideCountTimer?.start()
            }
            mCustomGameboard.setAlphaMode(autoHideKeyboardStatus)
        }
    }

    /**
     * Finds the live float window once, stores key_live_float_menu_unfold as true at that moment,
     * and hides the window on every call.
     */
    private fun showLiveFolatView() {
        if (!::mLiveFolatView.isInitialized) {
            mLiveFolatView = mContentView!!.findViewById(R.id.live_float_window)
            SPController.getInstance().setBooleanValue("key_live_float_menu_unfold", true)
        }
        mLiveFolatView.visibility = View.GONE
    }

    private fun startCursorAnim() {
        // Guards the case where the animation view has not been looked up yet; a null keyboard
        // info skips the animation.
        if (::mCursorAnimView.isInitialized) {
            mCustomGameboard.getKeyboardInfo()?.let {
                // The animation runs only for non-handle keyboards on a full screen, not for user
                // type 2, and not for user type 1 with control type 3.
                if (!Tool.isHandleKeyboard(mCustomGameboard.getKeyboardInfo()) && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_USER_TYPE != 2 && !(ConstantData.DL_USER_TYPE == 1 && ConstantData.DL_CONTROL_TYPE == 3)) {
                    mCursorAnimView.visibility = View.VISIBLE
                    mCursorAnimView.startAnim()
                }
            }
        }
    }

    /**
     * Re-applies the overlays after a user, control or size change: visibility of the speed ball
     * and menu, the mouse mode, and whether the custom keyboard is snapshotted, restored or
     * replaced.
     */
    private fun updateAboutView() {

        // Small screens hide the speed ball, the monitor and the menu; user type 2 with control
        // type 3 hides only the ball and menu flag.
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
        setMouseMode(SPController.getInstance().getBooleanValue("key_mouse_mode", true), false)

        if (::mCustomGameboard.isInitialized) {
            GSLog.info("vkvkvk update aboutview control type = ${ConstantData.DL_CONTROL_TYPE} , ${ConstantData.DL_IS_SMALL_SCREEN} , " + mCustomGameboard.hasKeyboardData())
            when (ConstantData.DL_USER_TYPE) {
                1 -> {
                    // For user type 1, control type 3 or a small screen snapshots the keyboard,
                    // and anything else restores the snapshot.
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        mCustomGameboard.snapshotKeyboard()
                    }
                    else {
                        mCustomGameboard.restoreSnapshot()
                    }
                }
                2 ->  {
                    if (ConstantData.DL_CONTROL_TYPE == 3 || ConstantData.DL_IS_SMALL_SCREEN) {
                        mCustomGameboard.snapshotKeyboard()
                    } else {
                        // For user type 2 with control, a stored keyboard is restored; without one
                        // the default official handle keyboard opens with entry type 7 and
                        // firstAppoint set, and both paths mark the keyboard as multiplayer.
                        if (mCustomGameboard.hasKeyboardData() == true) {

                            ApiConstants.isMultiPlayerKeyboard = true
                            GSLog.info("vkvkvk resotoreMultiPkeyboard")
                            mCustomGameboard.restoreSnapshot()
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

    /**
     * Applies an auto-hide status sent through EventBus, with the same rules as
     * setKeyboardHideStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun autoHideKeyboard(event: KeyConfigType) {
        setKeyboardHideStatus(event.autoHideKeyboardStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeFloatMenu(closeMenuEvent: CloseMenuEvent) {
        closeSettingMenu()
    }

    /**
     * Hides both the normal and the ZSWK menu whatever mode is active.
     */
    override fun closeSettingMenu() {
        mSettingMenu.hide()
        mSettingMenuZSWK.hideMenu()
    }

    /**
     * Creates the monitor view lazily the first time an activity is available and always persists
     * the requested state; the view's own close button hides it and stores false.
     */
    override fun enableMonitorView(enable : Boolean) {
        SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", enable)
        if (!this::mMonitorView.isInitialized && this::mActivity.isInitialized) {
            mMonitorView = MonitorView(mActivity)
            mMonitorView?.let {
                it.setOnMonitorViewCloseListener(object : MonitorView.OnMonitorCloseListener {
                    override fun onClose() {
                        mMonitorView!!.visibility = View.GONE
                        SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", false)
                    }
                })
                it.setMonitorEnabled(true)
                mWindowHelper?.let { windowHelper ->
                    it.setPadding(windowHelper.safeInsetLeft, 0, 0, 0)
                }
                // The monitor is inserted two places below the end of the child list, so the last
                // two children draw above it.
                mRootFrameLayout?.let { rootView ->
                    rootView.addView(it, rootView.childCount -2)
                }
            }
        }
        // With no activity and no existing monitor view, this line is reached with the view still
        // unset.
        mMonitorView!!.visibility = if (enable) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun forceDisconnect(forceDisconnectEvent : ForceDisconnectEvent) {
        mPresenter?.setConnectionActive(false)
        mOnGameListener?.forceDisconnect()
        // Only a GameStreamActivity host is finished; other hosts rely on the listener alone.
        if (mActivity is GameStreamActivity) {
            mActivity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handleTouch(toucheEvent: GameHandleTouchEvent) {
        handlerTouchEvent(toucheEvent.event)
    }

    /**
     * An open broadcast input bar takes the touch (closing it) before the stream view sees
     * anything; otherwise the stream view handles the event.
     */
    fun handlerTouchEvent(event: MotionEvent): Boolean {
        if (hideKeyboardSendView()) return true
        return mStreamView.handleTouchEvent(event, true)
    }

    /**
     * Returns true only when it has actually closed the visible bar, reset sendViewState and
     * hidden the soft keyboard, so callers can treat the input as used up.
     */
    fun hideKeyboardSendView(): Boolean {
        mLiveBroadcastSendView?.let { view ->
            if (view.visibility == View.VISIBLE) {

                view.visibility = View.GONE
                ApiConstants.sendViewState = 0
                SoftKeyboardUtil.hideSoftInputKeyboard(mActivity.window.decorView as ViewGroup)
                return true
            }
        }
        return false
    }

    override fun hideLoadingView() {
        // post keeps the visibility change on the UI thread.
        post {
            mLoadingView.visibility = View.GONE
        }
    }

    /**
     * 启动游戏
     */
    open fun initGameView(
        activity: Activity,
        gStreamApp: GStreamApp?,
        fragmentManager: FragmentManager,
        rootContent: View
    ) {
        // A null app ends setup with no message; a missing field ends it with a toast instead.
        if (gStreamApp == null) return
        // Any zero port (audio, video, control, test delay) or any empty cid, cType, session key,
        // host, user name or tourists value stops setup before any state is touched.
        if (gStreamApp.audioPort == 0 || gStreamApp.videoPort == 0 || gStreamApp.controlPort == 0 || gStreamApp.testNetDelayPort == 0 || TextUtils.isEmpty(
                gStreamApp.cid
            ) || TextUtils.isEmpty(gStreamApp.getcType()) || TextUtils.isEmpty(
                gStreamApp.sessionKey
            ) || TextUtils.isEmpty(gStreamApp.host) || TextUtils.isEmpty(
                gStreamApp.userName
            ) || gStreamApp.tourists.isNullOrEmpty()
        ) {
            ToastUtil.getInstance()
                .show(activity.resources.getString(R.string.dl_exception_missing_parameters))
            return
        }

        gStreamApp.startMode.toString()
        GameStreamActivity.isLocalMode = false
        ApiConstants.isLocalMode = false

        // GSCache must be initialised with the activity before the user name is written into it.
        GSCache.init(activity)
        GSCache.putUserName(gStreamApp.userName)
        mActivity = activity
        mGStreamApp = gStreamApp
        this.fm = fragmentManager
        mRootContent = rootContent
        // The order matters: initData creates the presenter, initView finds the views and uses the
        // presenter, initHelper builds helpers on those views, and onHelpersReady is called only
        // after setHelpers has run.
        initData()
        initView()
        initHelper()
        mPresenter.onHelpersReady()

        // While acceleration is active the stored bitrate is swapped for the accelerated one,
        // multiplied by 1000 before it goes to the media helper.
        if (AccelerateTools.getInstance().isAccelerating()) {
            mMediaHelper!!.setBitrate(AccelerateTools.getInstance()
                .getAcceleratedBitrate(SPController.getInstance().bitrate) * 1000)
        }

        val keyboardHelperInstance: VKeyboardHelper = VKeyboardHelper.getInstance()
        keyboardHelperInstance.startDefaultAppointKeyboard(mGStreamApp, this, mActivity)
        // Only the menu that matches the ZSWK mode gets the presenter's listener; the live float
        // window gets the same listener below.
        if (ConstantData.IS_ZSWK) {
            mSettingMenuZSWK.setOnSettingMenuListener(mPresenter.settingMenuListener)
        } else {
            mSettingMenu.setOnSettingMenuListener(mPresenter.settingMenuListener)
        }

        // The WebSocket is opened only when the app carries a non-empty inner IP and the user is
        // not type 2; the observer call below does nothing when it was not opened.
        if (!TextUtils.isEmpty(mGStreamApp.innerip) && ConstantData.DL_USER_TYPE != 2) {
            mWebSocketHandle = WebSocketHandle()
            mWebSocketHandle!!.connect(mGStreamApp.innerip)
        }
        mLiveFolatView.setOnSettingMenuListener(mPresenter.settingMenuListener)

        // The token must be in ConstantData before the presenter is told it is ready.
        ConstantData.WSS_TOKEN = mGStreamApp.wssToken
        mPresenter.onWssTokenReady()
        mWebSocketHandle?.webSocketClientWrapper?.webSocketHandleStub?.addObserver(
            TAG,
            this,
            -1
        )
        // Registered with the activity here and unregistered in releaseResourse.
        val sensorMouseController = SensorMouseController.getInstance()
        sensorMouseController.register(
            mActivity
        )

        initSensorMode()
        // Set last, only after every step above has finished.
        ApiConstants.isGameViewInitialized = true
    }

    /**
     * Builds the helpers in dependency order: the connector needs the media helper's stream
     * configuration, the media helper then takes the connector's connection, and the input and
     * bitrate helpers use the same connection before all of them go to the presenter.
     */
    fun initHelper() {
        mWindowHelper = WindowHelper(mActivity)
        // The net mode defaults to 0 here, while initSloading reads the same key with a default of
        // 1.
        val mNetMode = SPController.getInstance().getIntValue("key_net_mode", 0)
        mMediaHelper = MediaHelper(mActivity, mGamesListener, mStreamView, this, mNetMode)
        val connectionListener = mPresenter.connectionListener
        mConnectHelper = GameStreamConnector(
            mActivity,
            mGStreamApp,
            connectionListener,
            mMediaHelper!!.streamConfiguration,
            mGamesListener
        )

        mMediaHelper!!.setConnection(mConnectHelper!!.connection)

        mInputHelper = InputHelper(mActivity, mGStreamApp, mConnectHelper!!.connection,
            mStremViewScrollView,
            mStreamView, mIvMouseCursor, mIvRealMouseCursor,
            mGamesListener,
                mRootFrameLayout
        )

        // The first-launch preparation must come before initInput.
        if (GameStreamActivity.isFirstLaunch) {
            mInputHelper!!.prepareFirstLaunch()
        }
        mInputHelper!!.initInput()

        // The stream view forwards its input to the same helper that is handed to the presenter.
        mStreamView.setInputHelper(mInputHelper)
        mCursorHelper = MouseCursorView(mActivity, mIvMouseCursor, mIvRealMouseCursor)
        mQualityHelper = BitrateController(mConnectHelper!!.connection, mGStreamApp, mGamesListener)
        mPresenter.setHelpers(
            mWindowHelper!!,
            mMediaHelper!!,
            mConnectHelper!!,
            mInputHelper!!,
            mCursorHelper!!,
            mQualityHelper!!
        )
    }

    /**
     * Inflating with this as the root attaches the layout's children to this FrameLayout and
     * returns this view, so mContentView and this are the same object.
     */
    fun initMyView() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dl_view_game, this)
    }

    /**
     * 返回到PC桌面
     */

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun leaveDesktop(leaveDesktopBean: LeaveDesktopEvent) {
        // Delivered on the posting thread; only the listener is notified.
        mOnGameListener?.leaveDesktop()
    }

    /**
     * Only restarts the countdown when watch mode is not 1 and the keyboard is in mode 100; with
     * watch mode 1 and mode 100 setKeyboardHideStatus returns at once.
     */
    override fun menuCloseCallback() {
        if (Tool.getWatchMode() == 1 || mCustomGameboard.alphaMode == 100) {
            setKeyboardHideStatus(100)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mouseEventSend(mouseEvent: SendMouseEvent?) {
        // Every mouse event restarts the auto-hide countdown, and a non-null event also stops the
        // cursor animation.
        setKeyboardHideStatus(100)
        if (mouseEvent != null) {
            cancelCursorAnim()
        }
        if (!mIsLeftMouseMode && ConstantData.IS_TOUCH_MODE) {
            // In touch mode with right-click taps, the tip shows on the 1st, 4th, 7th event and so
            // on: the counter goes 0 (tip), 1, 2, then reaches 3 and goes back to 0.
            if (mRightMoustTipNum % 3 == 0) {
                showTopToast(mActivity.getString(R.string.dl_tap_is_right_mouse))
            }
            mRightMoustTipNum++
            if (mRightMoustTipNum == 3) {
                mRightMoustTipNum = 0
            }
        }
    }

    /**
     * Both notifications are posted so the tip manager runs on the UI thread.
     */
    override fun notifyDiscountPeriod(period: String?) {
        post {
            mGameViewSub.showRechargeMessage(period, 1)
        }
    }

    override fun notifyMessage(messageType: Int, messageValue: Int) {
        post {
            mGameViewSub.handleTimeTip(messageType, messageValue)
        }
    }

    override fun onClickLiveHf() {
        val hengfuLayout: FrameLayout = findViewById(R.id.dl_view_key_fr_hengfu)
        hengfuLayout.visibility = View.VISIBLE
    }

    /**
     * Only code 2 is handled, and only once the tip manager exists; other codes are ignored.
     */
    override fun refresh(code: Int, value: HashMap<String, Any>?) {
        if (code == 2) {
            if (::mGameViewSub.isInitialized) {
                mGameViewSub.handlePushMessage(value)
            }
        }
    }

    /**
     * Ignored until initView has found the menu.
     */
    open fun setMenuType(type: Int) {
        if (::mSettingMenu.isInitialized) {
            mSettingMenu.setMenuType(type)
        }
    }

    /**
     * Unlike the speed and delay updates, these monitor updates are not posted and run on the
     * caller's thread.
     */
    override fun refreshFps(fps: String?, value: Int) {
        mMonitorView?.updateFps(fps, value)
    }

    override fun refreshPacketLossRate(packetLossRate: String?, value: Int) {
        mMonitorView?.updatePacketLoss(packetLossRate, value)
    }

    override fun refreshHwLatency(hwLatency: String?, value: Int) {
        mMonitorView?.updateHwLatency(hwLatency, value)
    }

    override fun setNetSpeedViewPoorNet() {
        mNetworkSpeedView.requestFastRefresh()
    }

    /**
     * Switching net mode relaunches the stream: loading shown, menu closed, desktop left,
     * first-login turned off and a quality switch flagged before the activity launches again.
     */
    override fun setNetMode(netMode: Int) {
        showLoadingView()
        closeSettingMenu()
        TrackUtil.trackNetModeTab(if (netMode == 1) 1 else 2)
        mOnGameListener?.leaveDesktop()
        mGStreamApp.setFirstLogin(0)
        mGStreamApp.setSwitchQuality(true)
        GameStreamActivity.launchGameStream(mActivity, mGStreamApp)
    }

    override fun setNetDelay(mNetworkDelay: Int) {
        if (::mNetworkSpeedView.isInitialized) {
            mNetworkSpeedView.setNetworkDealy(mNetworkDelay)
        }
    }

    /**
     * Forced pointer mode always wins; choosing touch from the guide while in right mode switches
     * back to left, and the toggle shows only in touch mode with key_touch_lr_is_open on.
     */
    override fun setMouseMode(mouseMode: Boolean, changeMouseTouchView: Boolean) {
        var mouseMode = mouseMode
        if (mGStreamApp.isForcePointerMode) {
            mouseMode = true
        }
        if (!mouseMode && changeMouseTouchView && !mIsLeftMouseMode) {
            mIsLeftMouseMode = true
        }
        setTouchLrView(mIsLeftMouseMode, !mouseMode && SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true))
        ConstantData.IS_TOUCH_MODE = !mouseMode

        if (ConstantData.IS_TOUCH_MODE) {
            mIvMouseCursor.visibility = INVISIBLE
            cancelCursorAnim()
        } else {
            // The cursor is centred on the content after layout, for example at (1200, 540) on
            // 2400 × 1080; the real cursor is also shifted by the input helper's offsets unless
            // the cursor is locked.
            mIvMouseCursor.post {
                mIvMouseCursor.x = ConstantData.DL_CONTENT_WIDTH / 2.0f
                mIvMouseCursor.y = ConstantData.DL_CONTENT_HEIGHT / 2.0f
                mIvRealMouseCursor.x = ConstantData.DL_CONTENT_WIDTH / 2.0f - (if (mStreamView.isCursorLocked) 0f else (if (mInputHelper != null) mInputHelper!!.cursorOffsetX else 0f))
                mIvRealMouseCursor.y = ConstantData.DL_CONTENT_HEIGHT / 2.0f - (if (mStreamView.isCursorLocked) 0f else (if (mInputHelper != null) mInputHelper!!.cursorOffsetY else 0f))
            }
            // The cursor image stays hidden on small screens and for control type 3.
            mIvMouseCursor.visibility = if (ConstantData.DL_IS_SMALL_SCREEN || ConstantData.DL_CONTROL_TYPE == 3) {
                INVISIBLE
            } else {
                VISIBLE
            }

            // Reads the small-screen flag that setSize stored on its previous call.
            if (!mPreIsSmallScreen) {
                startCursorAnim()
            }

        }

        TrackUtil.trackTouchMode(ConstantData.IS_TOUCH_MODE)
    }

    override fun setTouchLrView(isLeftMouse: Boolean, isVisible: Boolean) {
        // Changing the toggle also restarts the keyboard auto-hide countdown.
        setKeyboardHideStatus(100)

        mIsLeftMouseMode = isLeftMouse
        SPController.getInstance().setBooleanValue("key_is_left_mouse_mode", mIsLeftMouseMode)
        mMouseTouchScreenView?.run {
            setMouseTouchScreen(mIsLeftMouseMode)
            // Small screens never show the toggle, whatever isVisible says.
            visibility = if (isVisible && !ConstantData.DL_IS_SMALL_SCREEN) View.VISIBLE else View.GONE
        }
    }

    /**
     * Closes the word keyboard first, then shows the menu after 300 ms when a custom keyboard is
     * open (0 ms otherwise), and skips the menu if the activity is finishing by then.
     */
    fun openControlPanel() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        HandlerHelper.getInstance().postDelayed({
            if (mActivity.isFinishing) {
                return@postDelayed
            }
            if (ConstantData.IS_ZSWK) {
                mSettingMenuZSWK.showMenu(mGStreamApp)
            } else {
                if (mIsNeedShowMenu == true) {
                    // A keyboard in mode 100 is switched to status 102 before the menu opens.
                    if (mCustomGameboard.alphaMode == 100) {
                        setKeyboardHideStatus(102)
                    }
                    mSettingMenu.show()
                }
            }
        }, if (mIsCustomkeyboardShowing) 300L else 0L)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Any key first closes an open broadcast input bar and is then treated as used.
        if (hideKeyboardSendView()) {
            return true
        }

        if (mInputHelper == null) {
            return super.onKeyDown(keyCode, event)
        }

        var isEventHandled = false
        // The input helper gets the key first; the framework sees it only when the helper does not
        // handle it. onKeyUp and onKeyMultiple follow the same order.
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
        // Request code 100 is reported through RecordPermission(true); a denial shows the refusal
        // toast for any request code.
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

        // The hengfu settings are saved before anything is torn down, so initView can restore them
        // next time.
        Tool.setObject(mActivity, "dl_key_hf_bean", mHFBean)
        // The removal is posted so it runs on the UI thread after any pending work on the decor
        // view.
        post {
            if (::mActivity.isInitialized && mLiveBroadcastSendView != null) {
                val contentView = mActivity.window.decorView as ViewGroup
                contentView.removeView(mLiveBroadcastSendView)
                SoftKeyboardUtil().softKeyboardChangeRelease(contentView)
                GSLog.info("${TAG} releaseResourse softKeyboardChangeRelease")
            }
        }
        // After this call no @Subscribe handler here receives events.
        EventBus.getDefault().unregister(this)
        SensorMouseController.getInstance().unregister(mActivity)
        ToastHelper.getInstance().cancel()
        // Passing null removes every pending callback and message on the shared handler, including
        // delayed menu and loading-hide runnables.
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
        // Helpers are released last, after the presenter has been released.
        mPresenter.release()
        releaseHelpers()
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
            // The event value is mapped as value × 2 / 256 with a floor of 0.3; for example 128
            // gives 1.0 and 32 gives 0.25, raised to 0.3.
            val alpha = keyTransEvent.value * 2.0f / 256.0f
            mMouseTouchScreenView.alpha = if (alpha <= 0.3) 0.3f else alpha
        }
    }

    /**
     * Can be called before initGameView; the listener is stored and passed on only to the
     * presenter and tip manager that already exist.
     */
    open fun setOnGameViewListener(listener: OnGameViewListener) {
        mOnGameListener = listener
        if (::mPresenter.isInitialized) {
            mPresenter.setOnGameViewListener(listener)
        }
        if (::mGameViewSub.isInitialized) {
            mGameViewSub.setListener(listener)
        }
    }

    override fun setReconnectionCount(count: Int) {
        // Fills the count text and fades the reconnect bar in on the UI thread.
        post {
            mTvReconnectionCount.text = String.format(mReconnectionCountFormat, count)
            showReconnection(true)
        }
    }

    /**
     * Silent when there is no activity yet, the activity is finishing or the loading overlay is
     * showing.
     */
    override fun showToast(text: String?) {
        if (this::mActivity.isInitialized && !mActivity.isFinishing && !isSloadingVisible()) {

            val content = text ?: ""
            // Text containing HINT_STR has that marker removed and is shown as a long Toast; all
            // other text goes through ToastHelper.
            if (content.contains(HINT_STR)) {
                post(object : Runnable {
                    override fun run() {
                        Toast.makeText(mActivity, content.replace(getHintStr(), ""), Toast.LENGTH_LONG)
                            .show()
                    }
                })
            } else {
                ToastHelper.getInstance().showToast(mActivity, text)
            }
        }
    }

    /**
     * Posted so the fade runs on the UI thread whichever thread the presenter calls from.
     */
    override fun showReconnection(visible: Boolean) {
        post(object : Runnable {
            override fun run() {
                GSLog.info("----> showReconnection visible : $visible")
                if (visible) {
                    ViewUtils.fadeIn(mLLReconnection)
                } else {
                    ViewUtils.fadeOut(mLLReconnection)
                }
            }
        })
    }

    /**
     * The mode starts at 1; when is_somatosensory is "1", a non-zero mode saved for the product
     * wins, otherwise is_somatosensory_model "1" gives 2 if somatosensory_key_model is "1" and 5
     * if not.
     */
    fun setSensorModel(mGStreamApp: GStreamApp?) {
        if (mGStreamApp?.getSensorConfigBean() != null) {
            var mode = 1
            if (mGStreamApp.getSensorConfigBean()?.is_somatosensory == "1") {
                val sensorMode = Tool.getSensorMode(mGStreamApp.productCode ?: "")
                if (sensorMode != 0) {
                    mode = sensorMode
                } else if (mGStreamApp.getSensorConfigBean()?.is_somatosensory_model == "1") {
                    mode = if (mGStreamApp.getSensorConfigBean()?.somatosensory_key_model == "1") {
                        2
                    } else {
                        5
                    }
                }
            }
            // Applied to the controller and stored under key_gyroscope_mode; nothing happens when
            // the app has no sensor config.
            SensorMouseController.getInstance().setMode(mode)
            com.lornelia.base.db.SPController.getInstance().setIntValue("key_gyroscope_mode", mode)

        }
    }

    override fun setStartConnectedInfo(info: String?) {
        // Connection info is shown only in develop mode and only when non-empty.
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(info)) {
            this.post(object : Runnable {
                override fun run() {
                    mTvStartConectInfo.setText(info)
                }
            })
        }
    }

    override fun showAdDialog(adBean: AdBean?) {
        mGameViewSub.showAdDialog(adBean)
    }

    /**
     * Opens a custom keyboard: it checks the entry type, loads the data, records the keyboard with
     * the presenter and wires the editor callbacks.
     */
    override fun showCustomGameboard(
        entryType: Int,
        keyboardInfo: KeyboardInfo?,
        keysInfo: KeysInfo?,
        openFrom: String?,
        firstAppoint: Boolean
    ) {
        // Entry type 6 needs both keyboard and keys info; entry type 7 is tracked only when both
        // are present.
        if (entryType == 6 && (keysInfo == null || keyboardInfo == null)) {
            return
        }
        if (entryType == 7 && keyboardInfo != null && keysInfo != null) {
            TrackUtil.trackUseKeyboard(
                TrackUtil.getTrackKeyboardType(
                    keyboardInfo.keyboard_type,
                    keyboardInfo.authorname
                ), keyboardInfo.key_name, openFrom, keyboardInfo, keysInfo
            )
        }
        // The current keyboard is dismissed before the new data loads.
        mCustomGameboard.dismissKeyboard()
        mIsCustomkeyboardShowing = true
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = true

        GSLog.info("vkvkvk entryType = $entryType , KeyboardType = ${keyboardInfo?.keyboard_type}")

        mCustomGameboard.initKeyboardData(
            entryType, keyboardInfo, keysInfo, keyboardInfo?.keyboard_type ?: 0
        )
        if (ApiConstants.needCursorAnim) {
            startCursorAnim()
            ApiConstants.needCursorAnim = false
        }
        // Missing data is replaced with a default KeyboardInfo and a KeysInfo sized to the
        // landscape content, such as 2400 × 1080, and type 0.
        mPresenter.updateKeyboardInfo(
            keyboardInfo ?: KeyboardInfo(
                "", 0, "", ApiConstants.defaultKeyboardName, ApiConstants.defaultKeyboardName,
                ApiConstants.defaultKeyboardExtra
            ),
            keysInfo ?: KeysInfo(
                "",
                ConstantData.DL_CONTENT_WIDTH.coerceAtLeast(ConstantData.DL_CONTENT_HEIGHT),
                ConstantData.DL_CONTENT_WIDTH.coerceAtMost(ConstantData.DL_CONTENT_HEIGHT)
            ),
            keyboardInfo?.keyboard_type ?: 0
        )
        // A newly opened keyboard starts in alpha mode 0.
        mCustomGameboard.setAlphaMode(0)
        mCustomGameboard.onTitleChanged(ApiConstants.defaultKeyboardName)
        // The config title shows only when the game account has a keyboard value that is neither
        // empty nor "0".
        mCustomGameboard.setConfigKeyboardTitle(
            mGStreamApp.gameAccountInfo != null
                    && !TextUtils.isEmpty(mGStreamApp.gameAccountInfo.keyboard)
                    && "0" != mGStreamApp.gameAccountInfo.keyboard
        )
        mCustomGameboard.setGameTeachTitle(
            mGStreamApp.getGameTeachUrls() != null && !mGStreamApp.getGameTeachUrls().isEmpty(),
            mGStreamApp.getGameTeachTitle()
        )
        // A new editor listener is set on every call, replacing the one before.
        mCustomGameboard.setEditorListener(object : CustomGameKeyboardView.EditorListener {
            // Closing forgets the last used keyboard for this product and shows the mouse cursor
            // again outside touch mode.
            override fun onClose() {
                GSCache.removeLastUsedKeyboard(mGStreamApp.productCode)
                mIsCustomkeyboardShowing = false
                ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false
                mInputHelper?.onCustomKeyboardClosed()

                if (!ConstantData.IS_TOUCH_MODE) {
                    mIvMouseCursor?.run {
                        if (visibility != View.VISIBLE) {
                            visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onKeysApplied(keyboardInfo: KeyboardInfo?, keysInfo: KeysInfo?) {
                if (keyboardInfo != null && keysInfo != null) {
                    GSLog.info("vkvkvk change0 : ${keyboardInfo.keyboard_type}")
                    mPresenter.updateKeyboardInfo(keyboardInfo, keysInfo, keyboardInfo.keyboard_type)
                }
            }

            override fun onEditStart() {
                cancelCursorAnim()
            }

            override fun onHideRockers() {
                if (mIsWordkeyboardShowing) {
                    hideWordKeyboard()
                }
            }

            override fun onSwitch() {
                showMainKeyboardView()
            }
        })
        mCustomGameboard.loadKeyboard(firstAppoint, openFrom)
        mCustomGameboard.onContainerVisibilityChanged(View.VISIBLE)
        // Keyboard types 2 and 3 switch the input helper's input off.
        if (keyboardInfo != null && (keyboardInfo.keyboard_type == 2
                    || keyboardInfo.keyboard_type == 3)
        ) {
            mInputHelper?.setInputEnabled(false)
        }
        // Entry types 5 and 6 stop the cursor animation started above.
        if (entryType == 6 || entryType == 5) {
            cancelCursorAnim()
        }

    }

    override fun showDiscountPeriod(msg: String?, switch_type: Int) {
        mGameViewSub.showRechargeMessage(msg, switch_type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGameTeach(placeholder: Placeholder?) {
        placeholder?.let {
            // 点击游戏教学图标
            TrackUtil.trackClickGameTeachGuide()
            if (mGameTech == null) {
                mGameTech = mVsGameTeching!!.inflate() as GameTeach
                mGameTech!!.setOnGameTeachListener(object : GameTeach.GameTeachListener {
                    override fun onGameTeachClose() {
                        // 控制栏
                        if (this@GameView::mCustomGameboard.isInitialized) {
                            mCustomGameboard.showTitleBar()
                        }
                    }
                })
            }
            mGameTech!!.showTeach(mGStreamApp.getGameTeachUrls())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showKeyboard(keyboardTypeShowEvent: StringPair) {
        // The event's first string picks the keyboard and the second is the open type; any other
        // first value is ignored.
        if (keyboardTypeShowEvent.first == "softKeyboard") {
            showWordKeyboard(false, keyboardTypeShowEvent.second)
        } else if (keyboardTypeShowEvent.first == "gameKeyboard") {
            showMainKeyboardView()
        }
    }

    override fun showLoadingView() {
        post(object : Runnable {
            override fun run() {
                mLoadingView.setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * Closes the word keyboard, makes sure the list fragment exists and shows its container.
     */
    override fun showMainKeyboardView() {
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        initVirtualKeyboardMainFt()
        mVirtualKeyboardMainLayout.setVisibility(VISIBLE)
    }

    fun showMarqueeLayout(messagBean: RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?) {
        mRadioMessageView?.showMessage(messagBean)
    }

    override fun showMouseModeLayer() {
        // The layer stays hidden when the app is in touch mode or forced pointer mode.
        if (mGStreamApp.isTouchMode || mGStreamApp.isForcePointerMode) {
            mMouseModeLayer.setVisibility(View.GONE)
        } else {
            mMouseModeLayer.setVisibility(View.VISIBLE)
        }
    }

    fun showRadioMarquee(text: String?) {
        // Empty text is dropped; other text is wrapped in a MessagBean with an empty type and
        // shown on the UI thread.
        if (TextUtils.isEmpty(text)) {
            return
        }
        this.post(object : Runnable {
            override fun run() {
                var messageBean = RadioMsgHelper.MessagBean("", RadioMsgHelper.BaseBean("", text))
                showMarqueeLayout(messageBean)
            }
        })
    }

    override fun showStopUsingDlg(msg: String?) {
        mGameViewSub.showVipDialog(msg)
    }

    override fun showToRechargeView(message: String?, isJoinMembership: Boolean, showClose: Boolean) {
        // 显示立即充值的浮窗
        mGameViewSub.showMemberBar(message, isJoinMembership, showClose)
    }

    override fun showMouseCursor(isShow: Boolean) {

    }

    override fun preRefresh(code: Int) {
    }

    open fun showTopToast(msg: String?) {
        // Top toasts last 2000 ms and follow the same silence rules as showToast.
        if (this::mActivity.isInitialized && !mActivity.isFinishing && !isSloadingVisible()) {
            ToastHelper.getInstance().showTopToast(mActivity, msg, 2000, 3)
        }
    }

    override fun showWordKeyboard(showGuide: Boolean, openType: String?) {
        // User type 2 with control type 2 or 3 cannot open the word keyboard.
        if (ConstantData.DL_USER_TYPE == 2) {
            if (ConstantData.DL_CONTROL_TYPE == 2 || ConstantData.DL_CONTROL_TYPE == 3) {
                return
            }
        }
        if (showGuide) {
            initVirtualKeyboardMainFt()
            mVirtualMainFragment!!.showGuide(true)
        }
        // The flag is set even when the keyboard is already open, in which case it is not opened
        // again or tracked.
        mIsWordkeyboardShowing = true
        if (mWordKeyboard!!.openStatus == 0) {
            mWordKeyboard!!.openKeyboard()
            TrackUtil.trackWordKeyboardOpenType(openType)

        }

        // In test mode the custom keyboard layout stays visible behind the word keyboard.
        if(mIsCustomkeyboardShowing && !constants.ApiConstants.isTest){
            mCustomGameboardLayout.visibility = View.GONE
        }

    }

    override fun streamViewReset() {
        mStreamView.reset()
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        GSLog.info("----> surfaceChanged attemptedConnection: " + attemptedConnection)
        // Surface callbacks must come in order; a change before creation throws.
        if (!surfaceCreated) {
            throw IllegalStateException("Surface changed before creation!")
        }


        // The connection starts once per surface: the renderer gets the holder as its target, the
        // flag is set, the connection starts with the audio and video renderers and the presenter
        // is told the stream is ready.
        if (!attemptedConnection) {
            if (mMediaHelper != null) {
                //注册surfaceview的回调
                mMediaHelper!!.getDecoderRenderer().setRenderTarget(holder);
            }
            //重新连接
            if (mConnectHelper != null) {
                if (mMediaHelper != null) {
                    attemptedConnection = true
                    mConnectHelper!!.getConnection().start(mMediaHelper!!.getAudioRenderer(mGamesListener), mMediaHelper!!.getDecoderRenderer())
                    mPresenter.notifyStreamReady(true)
                }
            }
        }

    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        GSLog.info("----> surfaceCreated")
        surfaceCreated = true
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        GSLog.info("----> surfaceDestroyed");

        // Perform any additional cleanup
        if (!surfaceCreated) {
            throw IllegalStateException("Surface destroyed before creation!")
        }


        // Only a surface that started a connection needs the renderer prepared for stop and the
        // stream marked not ready.
        if (attemptedConnection) {
            val renderer = mMediaHelper?.getDecoderRenderer()
            if (renderer != null) {
                renderer?.prepareForStop()
            }
            if (mPresenter.isStreamReady()) {
                mPresenter.setStreamReady(false)
            }

        }

        // Cleared in every case, so the next surfaceChanged starts the connection again.
        attemptedConnection = false

    }

    /**
     * Stores the new user and control type globally, re-applies the overlays and then picks the
     * menu type.
     */
    override fun updateUserAndControl(userIdentify: Int, controlType: Int) {
        GSLog.info(
            "relay relay gameActivity updateIdentify = " + userIdentify +
                    " , preIdentify = " + mPreUserIdentify + ", controlState = " + controlType
        )
        ConstantData.DL_USER_TYPE = userIdentify
        GSLog.info("1111112 userType = " + ConstantData.DL_USER_TYPE)
        ConstantData.DL_CONTROL_TYPE = controlType
        updateAboutView()


        // User 0 gets menu 1; user 1 gets 2 with control 3 and 1 otherwise; user 2 gets 3 with
        // control 1 and 4 with control 2, and other control types leave the menu unchanged.
        when (userIdentify) {
            0 -> {
                setMenuType(1)
            }
            1 -> {
                if (controlType == 3) {
                    setMenuType(2)
                } else {
                    setMenuType(1)
                }
            }
            2 -> {

                if (controlType == 1) {
                    setMenuType(3)
                } else if (controlType == 2) {
                    setMenuType(4)
                }

            }


        }
        mPreUserIdentify = userIdentify
        mPreControlType = controlType



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateView(resetFrameSizeEvent: ResetFrameSizeEvent) {
        updateAboutView()
        if (mWindowHelper != null) {
            mWindowHelper?.delayResize(1000);
        }
        mRootFrameLayout?.postDelayed(
            {
                mRootFrameLayout!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
                mRootFrameLayout!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
                mRootFrameLayout!!.requestLayout()
            },
            1000
        )
        mWordKeyboard!!.postDelayed(
            {
                mWordKeyboard!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
                mWordKeyboard!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
                mWordKeyboard!!.requestLayout()

            }, 1000
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadKeyboardSuccessEvent(event: KeyConfig2) {
        if (!TextUtils.isEmpty(event.keyConfigs)) {
            var list =
                GsonHelper.getGson().fromJson<List<KeyConfig>>(
                    event.keyConfigs,
                    KeyConfigListType().type
                )
            //检测键盘组合中是否已经存在导播模式的键位
            if (list != null && Tool.isContainSwitchKeyboard(list)) {
                // Describes this keyboard as a switch target: its id is the event mode and
                // relationType is 1.
                var keyboard = SwitchKeyboard()
                keyboard.key_id = event.mode
                keyboard.relationType = 1
                keyboard.key_name = event.keyboardName
                keyboard.keyboard_type = event.configId
                keyboard.realname = event.uname
                keyboard.authorname = event.authorname
                val size = list.size
                var isUpdate = false
                for (i in 0 until size) {
                    if (list[i].keyStyle == 6) {
                        val findSwitchKeyboardMainKeyIndex =
                            Tool.findSwitchKeyboardMainKeyIndex(list[i].switchKeyboards)
                        // A return of -1 means no main entry was found, so the entry is appended;
                        // otherwise the found index is overwritten.
                        if (findSwitchKeyboardMainKeyIndex == -1) {
                            list[i].switchKeyboards.add(keyboard)
                        } else {
                            list[i].switchKeyboards.set(findSwitchKeyboardMainKeyIndex, keyboard)
                        }
                        isUpdate = true
                    }
                }
                // The event's config is re-serialized only if at least one style-6 key was
                // changed.
                if (isUpdate) {
                    val configcontent = GsonHelper.getGson().toJson(list)
                    event.keyConfigs = configcontent
                }
                KeyboardApiClient.getInstance().uploadKeyboard(
                    event.configId,
                    event.uname,
                    event.authorname,
                    event.cateId,
                    event.width,
                    event.height,
                    event.keyboardName,
                    event.keyConfigs,
                    event.lineConfigs,
                    event.saveType,
                    "" + event.mode,
                    event.operateType,
                    false, object : KeyboardApiCallback {
                        override fun onSuccess(
                            response: ApiResponse<*>?,
                            keyboardName: String?,
                            authorName: String?,
                            config: KeyConfig2?
                        ) {
                            // After a successful upload the keyboard opens with entry type 6 and
                            // open source "5"; a failure only shows the error toast.
                            VKeyboardHelper.getInstance().startAppointKeyboard(
                                6,
                                "" + event.mode,
                                "5",
                                this@GameView,
                                false
                            )
                        }

                        override fun onFailure(errorMsg: String?) {
                            showToast(errorMsg)
                        }

                    }
                )

            } else {
                VKeyboardHelper.getInstance().startAppointKeyboard(
                    7,
                    "" + event.mode,
                    "5",
                    this,
                    false
                )
            }
        } else {
            VKeyboardHelper.getInstance().startAppointKeyboard(
                7,
                "" + event.mode,
                "5",
                this,
                false
            )
        }

    }

    /**
     * Hides the normal menu with a start type; the ZSWK menu is left as it is.
     */
    override fun closeSettingMenu(startType: Int) {

        mSettingMenu.hide(true, startType)

    }

    /**
     * Posted so the tip manager handles the message on the UI thread.
     */
    open fun notifyMessage(type: Int, toastText: String?) {
        post {
            mGameViewSub.handleMessage(type, toastText)
        }

    }

    /**
     * Same silence rules as showToast(String?), with a caller-chosen duration and no HINT_STR
     * handling.
     */
    override fun showToast(msg: String?, duration: Int) {
        if (this::mActivity.isInitialized && !mActivity.isFinishing && !isSloadingVisible()) {

            ToastHelper.getInstance().showToast(mActivity, msg, duration)

        }
    }

    /**
     * Companion state is shared by every GameView instance.
     */
    companion object {
        private var mPreIsSmallScreen = false

        /**
         * Marker checked by showToast and removed from the text before display.
         */
        private val HINT_STR = "xxxxxxxxxxhint"

        fun getHintStr(): String {
            return HINT_STR
        }

        // Stores the content size in landscape form (width >= height) and posts a resize event
        @JvmStatic
        fun setSize(width: Int, height: Int, isSmallScreen: Boolean) {
            // Sizes are always stored landscape: (1080, 2400) gives width 2400 and height 1080.
            ConstantData.DL_CONTENT_WIDTH = width.coerceAtLeast(height)
            ConstantData.DL_CONTENT_HEIGHT = width.coerceAtMost(height)
            ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            // The same three values are mirrored into the second ConstantData class named by its
            // full name.
            com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_WIDTH = width.coerceAtLeast(height)
            com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_HEIGHT = width.coerceAtMost(height)
            com.evvovia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            GSLog.info("vkvkvk setSize postEvent")
            // EventBus delivers a MAIN subscriber immediately when posting on the main thread, so
            // updateView can run before the next line, and setMouseMode then still sees the
            // previous small-screen flag.
            EventBus.getDefault().post(ResetFrameSizeEvent(width, height, isSmallScreen))

            mPreIsSmallScreen = isSmallScreen

        }
    }
}

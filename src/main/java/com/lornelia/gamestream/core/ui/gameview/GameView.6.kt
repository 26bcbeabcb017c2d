package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import constants.ApiConstants
import com.lornelia.base.network.accelerate.AccelerateTools
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.communication.websocket.business.WebSocketHandle
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent
import com.lornelia.gamestream.core.bean.event.LeaveDesktopEvent
import com.lornelia.gamestream.core.binding.helper.BitrateController
import com.lornelia.gamestream.core.binding.helper.GameStreamConnector
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.binding.helper.MouseCursorView
import com.lornelia.gamestream.core.binding.helper.SensorMouseController
import com.lornelia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.event.SendMouseEvent
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.GSCache
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.LiveFloatWindow
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.HfSettingDialog

open class GameView : FrameLayout, GameStreamViewCallback, SurfaceHolder.Callback,
    BackgroundDataObserver {
    lateinit var mActivity: Activity
    lateinit var mGStreamApp: GStreamApp
    private var mRootFrameLayout: FrameLayout? = null

    protected val TAG = this.javaClass.simpleName

    var mWindowHelper: WindowHelper? = null
    var mMediaHelper: MediaHelper? = null
    private var mConnectHelper: GameStreamConnector? = null
    var mInputHelper: InputHelper? = null
    private var mCursorHelper: MouseCursorView? = null
    private var mQualityHelper: BitrateController? = null
    private var mContentView: View? = null
    private var mOnGameListener: OnGameViewListener? = null
    private lateinit var mIvMouseCursor: ImageView
    private lateinit var mIvRealMouseCursor: ImageView
    private lateinit var mLiveFolatView: LiveFloatWindow
    private lateinit var mStreamView: StreamView
    private lateinit var mStremViewScrollView: StreamViewScrollView
    private lateinit var mRootContent: View
    private lateinit var mSettingMenu: FloatMenuLayout
    private lateinit var mSettingMenuZSWK: DLSettingLayout
    private var mWebSocketHandle: WebSocketHandle? = null
    private var mLiveBroadcastSendView: LiveBroadcastSendView? = null

    private var mIsLeftMouseMode: Boolean = false
    private var mRightMoustTipNum: Int = 0
    private lateinit var fm: FragmentManager

    lateinit var mPresenter: GameViewPresenter
    lateinit var mCustomGameboard: CustomGameKeyboardView
    var mNKeyHFSettingFragment: HfSettingDialog? = null
        private set
    private val mGamesListener = GamesListener(this)

    /**
     * POSTING delivers on the thread that posted the event, so touches are handled on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handleTouch(toucheEvent: GameHandleTouchEvent) {
        handlerTouchEvent(toucheEvent.event)
    }

    fun handlerTouchEvent(event: MotionEvent): Boolean {
        // While the send view is open, a touch only closes it and is consumed, so it never reaches
        // the stream view.
        if (hideKeyboardSendView()) return true
        return mStreamView.handleTouchEvent(event, true)
    }

    fun hideKeyboardSendView(): Boolean {
        mLiveBroadcastSendView?.let { view ->
            if (view.visibility == View.VISIBLE) {

                view.visibility = View.GONE
                // The shared send-view state is reset together with the visibility, so both agree
                // that the view is closed.
                ApiConstants.sendViewState = 0
                SoftKeyboardUtil.hideSoftInputKeyboard(mActivity.window.decorView as ViewGroup)
                return true
            }
        }
        return false
    }

    override fun hideLoadingView() {
        // Posted so the visibility change runs on this view's UI thread, whatever thread calls
        // this.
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
        if (gStreamApp == null) return
        // Every port must be non-zero and every listed string non-empty. Otherwise a toast is
        // shown and nothing below runs, so the lateinit fields stay unset.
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

        GSCache.init(activity)
        mActivity = activity
        mGStreamApp = gStreamApp
        this.fm = fragmentManager
        mRootContent = rootContent
        // initData and initView must run before initHelper, because the helpers receive the stream
        // view, cursor views and scroll view set up here.
        initData()
        initView()
        initHelper()
        // Runs after initHelper, by which point setHelpers has already given the presenter every
        // helper.
        mPresenter.onHelpersReady()

        if (AccelerateTools.getInstance().isAccelerating()) {
            // Overrides bitrate2 only while acceleration is active. The accelerated value is
            // multiplied by 1000, so 20 becomes 20000.
            mMediaHelper!!.bitrate2 = AccelerateTools.getInstance()
                .getAcceleratedBitrate(SPController.getInstance().bitrate) * 1000
        }

        val keyboardHelperInstance: VKeyboardHelper = VKeyboardHelper.getInstance()
        keyboardHelperInstance.startDefaultAppointKeyboard(mGStreamApp, this, mActivity)
        if (ConstantData.IS_ZSWK) {
            mSettingMenuZSWK.setOnSettingMenuListener(mPresenter.settingMenuListener)
        } else {
            mSettingMenu.setOnSettingMenuListener(mPresenter.settingMenuListener)
        }

        // A socket is opened only for a non-empty innerip and a user type other than 2. Otherwise
        // mWebSocketHandle stays null and the observer registration below is skipped by the safe
        // calls.
        if (!TextUtils.isEmpty(mGStreamApp.innerip) && ConstantData.DL_USER_TYPE != 2) {
            mWebSocketHandle = WebSocketHandle()
            mWebSocketHandle!!.connect(mGStreamApp.innerip)
        }
        mLiveFolatView.setOnSettingMenuListener(mPresenter.settingMenuListener)

        // The token is stored before the presenter is told it is ready.
        ConstantData.WSS_TOKEN = mGStreamApp.wssToken
        mPresenter.onWssTokenReady()
        mWebSocketHandle?.webSocketClientWrapper?.webSocketHandleStub?.addObserver(
            TAG,
            this,
            -1
        )
        val sensorMouseController = SensorMouseController.getInstance()
        sensorMouseController.register(
            mActivity
        )

        initSensorMode()
        // Set only at the end, so any early return above leaves the flag untouched.
        ApiConstants.isGameViewInitialized = true
    }

    fun initHelper() {
        mWindowHelper = WindowHelper(mActivity)
        // Net mode is 0 when the key was never stored.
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

        // MediaHelper is built first because the connector needs its stream configuration. The
        // connection the connector creates is then handed back to the media helper.
        mMediaHelper!!.setConnection(mConnectHelper!!.connection)

        mInputHelper = InputHelper(mActivity, mGStreamApp, mConnectHelper!!.connection,
            mStremViewScrollView,
            mStreamView, mIvMouseCursor, mIvRealMouseCursor,
            mGamesListener,
                mRootFrameLayout
        )

        // prepareFirstLaunch has to come before initInput.
        if (GameStreamActivity.isFirstLaunch) {
            mInputHelper!!.prepareFirstLaunch()
        }
        mInputHelper!!.initInput()

        mStreamView.setInputHelper(mInputHelper)
        mCursorHelper = MouseCursorView(mActivity, mIvMouseCursor, mIvRealMouseCursor)
        mQualityHelper = BitrateController(mConnectHelper!!.connection, mGStreamApp, mGamesListener)
        // Each helper was assigned above, so the non-null assertions hold here.
        mPresenter.setHelpers(
            mWindowHelper!!,
            mMediaHelper!!,
            mConnectHelper!!,
            mInputHelper!!,
            mCursorHelper!!,
            mQualityHelper!!
        )
    }

    fun initMyView() {
        // Passing this as root attaches the inflated layout directly to this view.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dl_view_game, this)
    }

    /**
     * 返回到PC桌面
     */

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun leaveDesktop(leaveDesktopBean: LeaveDesktopEvent) {
        mOnGameListener?.leaveDesktop()
    }

    override fun menuCloseCallback() {
        // Closing the menu hides the keyboard only in watch mode 1 or when the custom keyboard's
        // alpha mode is 100.
        if (Tool.getWatchMode() == 1 || mCustomGameboard.alphaMode == 100) {
            setKeyboardHideStatus(100)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mouseEventSend(mouseEvent: SendMouseEvent?) {
        setKeyboardHideStatus(100)
        // The keyboard hide status is set for every event, but the cursor animation is cancelled
        // only for a non-null one.
        if (mouseEvent != null) {
            cancelCursorAnim()
        }
        if (!mIsLeftMouseMode && ConstantData.IS_TOUCH_MODE) {
            // The counter cycles 0, 1, 2 and the hint shows at 0, so it appears on the first of
            // every three taps: taps 1 and 4 out of six.
            if (mRightMoustTipNum % 3 == 0) {
                showTopToast(mActivity.getString(R.string.dl_tap_is_right_mouse))
            }
            mRightMoustTipNum++
            if (mRightMoustTipNum == 3) {
                mRightMoustTipNum = 0
            }
        }
    }
}

package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.communication.websocket.business.WebSocketHandle
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.holdview.DlTouchHoldView
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView
import com.lornelia.gamestream.core.binding.helper.BitrateController
import com.lornelia.gamestream.core.binding.helper.GameStreamConnector
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.binding.helper.MouseCursorView
import com.lornelia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.KeyboardHideCountTimerUtil
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView
import com.lornelia.gamestream.core.widget.MonitorView
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.SLoadingProgress
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.LiveFloatWindow
import com.lornelia.gamestream.core.widget.gameteaching.GameTeach
import com.lornelia.gamestream.core.widget.guide.DLGuideLayout
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.keyboard.VirtualMainFragment
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.HfSettingDialog

/**
 * Open so it can be subclassed. It also serves as its own surface holder callback and background
 * data observer, so those callbacks arrive on this view.
 */
open class GameView constructor(context: Context) : FrameLayout(context),GameStreamViewCallback,
    SurfaceHolder.Callback, BackgroundDataObserver {

    /**
     * 模拟鼠标点击最小间隔
     */
    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME = 500

    /**
     * Uses the runtime class, so a subclass logs under its own name rather than GameView.
     */
    private val TAG = javaClass.simpleName

    private var mReconnectionCountFormat: String = ""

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


    /**
     * Public lateinit, so it must be assigned before its first read or Kotlin throws
     * UninitializedPropertyAccessException. The same holds for mActivity and mPresenter.
     */
    lateinit var mGStreamApp: GStreamApp

    /**
     * Nullable, so it can be true, false or null, and checking for null is separate from checking
     * for false.
     */
    private var mIsNeedShowMenu: Boolean? = true

    private lateinit var mVirtualKeyboardMainLayout: FrameLayout

    private var mVirtualMainFragment: VirtualMainFragment? = null
    private lateinit var mConnectHelper: GameStreamConnector
    private lateinit var mWindowHelper: WindowHelper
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

    private var mLeftMouseTipsNum = 0

    private var mRightMoustTipNum = 0

    private lateinit var mMouseTouchScreenView: MouseTouchScreenView

    private var mRadioMessageView: RadioMessageLayout? = null

    private var mRootContent: View? = null

    private var mRootFrameLayout: FrameLayout? = null

    private var mContentView: View? = null

    var mTouchHoldView: DlTouchHoldView? = null

    var mShowLiveToast = false

    private var attemptedConnection = false

    private var fm: FragmentManager? = null

    lateinit var mActivity: Activity

    private var mClickLimitValue = 0

    lateinit var mCustomGameboard: CustomGameKeyboardView

    private lateinit var mCustomGameboardLayout: RelativeLayout

    private var mGameTech: GameTeach? = null

    lateinit var mGameViewSub: GameViewSub

    private var mIsCustomkeyboardShowing = false

    private var mIsWordkeyboardShowing = false

    private lateinit var mIvMouseCursor: ImageView

    private lateinit var mIvRealMouseCursor: ImageView

    private var mMouseTouchClickedTime = 0L

    private var mNKeyHFSettingFragment: HfSettingDialog? = null

    lateinit var mPresenter: GamePresenter

    private var mVSMouseModeLayerZSWK: ViewStub? = null

    private var mVsGameTeching: ViewStub? = null

    private var mWordKeyboard: DLKeyboardScrollView? = null

    private var surfaceCreated = false

    /**
     * Built when the view is constructed, so it is never null.
     */
    private var mHFBean = HFBean()

    /**
     * Created during construction with this view, before the init block runs initMyView.
     */
    private val mGamesListener = GamesListener(this)



    /**
     * Runs after every property initializer above, because those are declared first, so they
     * already hold their values here. Since the class is open, a subclass's own properties are
     * still unset while this block runs.
     */
    init {
        initMyView()
    }


    companion object {
        /**
         * Lives in the companion, so a single value is shared by every GameView instance and
         * outlasts any one view.
         */
        private var mPreIsSmallScreen = false

        private val HINT_STR = "xxxxxxxxxxhint"
    }
}

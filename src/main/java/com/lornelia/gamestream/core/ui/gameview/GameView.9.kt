package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import callback.KeyboardApiCallback
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.GsonHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.gamestream.core.bean.event.ResetFrameSizeEvent
import com.lornelia.gamestream.core.binding.helper.GameStreamConnector
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.keyboard.api.KeyboardApiClient
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfig2
import com.lornelia.gamestream.core.widget.keyboard.VirtualMainFragment
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard

open class GameView : FrameLayout, SurfaceHolder.Callback,
    GameStreamViewCallback,
    BackgroundDataObserver {

    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME = 500
    private val TAG = javaClass.simpleName
    private var mRootFrameLayout: FrameLayout? = null
    lateinit var mActivity: Activity
    private var mReconnectionCountFormat = ""
    private lateinit var mCustomGameboardLayout: RelativeLayout
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private lateinit var mStreamView: StreamView
    private var mVirtualMainFragment: VirtualMainFragment? = null
    lateinit var mPresenter: GameViewPresenter
    private var mConnectHelper: GameStreamConnector? = null
    var mMediaHelper: MediaHelper? = null
    var mWindowHelper: WindowHelper? = null
    private lateinit var mSettingMenu: FloatMenuLayout


    private var mIsLeftMouseMode = true
    private var mIsNeedShowMenu: Boolean? = true
    var mCurTouchState = -1
    private var mPreControlType = -1
    private var mPreUserIdentify = -1
    private var mHFBean = HFBean()

    private var mIsWordkeyboardShowing = false
    private var mIsCustomkeyboardShowing = false

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initMyView()
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        initMyView()
    }

    constructor(
        activity: Activity,
        gStreamApp: GStreamApp,
        fragmentManager: FragmentManager,
        rootContent: View
    ) : super(activity) {
        // Views are set up before initGameView, which works on them.
        initMyView()
        initGameView(activity, gStreamApp, fragmentManager, rootContent)
    }


    override fun showMouseCursor(isShow: Boolean) {

    }
    private var surfaceCreated = false
    private var attemptedConnection = false


    override fun preRefresh(code: Int) {
    }

    override fun showToast(text: String?) {
        // Toasts are dropped while the activity is unset or finishing, or while the loading view
        // is visible.
        if (this::mActivity.isInitialized && !mActivity.isFinishing && !isSloadingVisible()) {

            val content = text ?: ""
            // HINT_STR must be assigned before any toast gets past the guard above, since this
            // reads it. Hint messages are shown as a plain long Toast with the marker removed.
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

    open fun showTopToast(msg: String?) {
        if (this::mActivity.isInitialized && !mActivity.isFinishing && !isSloadingVisible()) {
            ToastHelper.getInstance().showTopToast(mActivity, msg, 2000, 3)
        }
    }

    override fun showWordKeyboard(showGuide: Boolean, openType: String?) {
        // Identity 2 under control type 2 or 3 never gets the word keyboard.
        if (ConstantData.DL_USER_TYPE == 2) {
            if (ConstantData.DL_CONTROL_TYPE == 2 || ConstantData.DL_CONTROL_TYPE == 3) {
                return
            }
        }
        if (showGuide) {
            // The fragment must exist before the guide can be shown on it.
            initVirtualKeyboardMainFt()
            mVirtualMainFragment!!.showGuide(true)
        }
        mIsWordkeyboardShowing = true
        // Opening and tracking happen only from the closed state (0), so repeated calls do not
        // reopen or double count.
        if (mWordKeyboard!!.openStatus == 0) {
            mWordKeyboard!!.openKeyboard()
            TrackUtil.trackWordKeyboardOpenType(openType)

        }

        // With both keyboards up, the custom one is hidden, except in test builds.
        if(mIsCustomkeyboardShowing && !constants.ApiConstants.isTest){
            mCustomGameboardLayout.visibility = View.GONE
        }

    }


    override fun streamViewReset() {
        mStreamView.reset()
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        GSLog.info("----> surfaceChanged attemptedConnection: " + attemptedConnection)
        // Android delivers surfaceCreated before surfaceChanged, so reaching here without it
        // breaks the callback order.
        if (!surfaceCreated) {
            throw IllegalStateException("Surface changed before creation!")
        }


        // Connect only once per surface lifetime; surfaceDestroyed clears this flag so a recreated
        // surface reconnects.
        if (!attemptedConnection) {
            // The render target is set before the connection starts, so the decoder already has
            // this holder when frames arrive.
            if (mMediaHelper != null) {
                //注册surfaceview的回调
                mMediaHelper!!.getDecoderRenderer().setRenderTarget(holder);
            }
            //重新连接
            if (mConnectHelper != null) {
                // The flag is set only when both helpers exist; if either is missing, a later
                // surfaceChanged tries again.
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


        // The renderer is prepared for stop only if a connection was started on this surface.
        if (attemptedConnection) {
            val renderer = mMediaHelper?.getDecoderRenderer()
            if (renderer != null) {
                renderer?.prepareForStop()
            }
            if (mPresenter.isStreamReady()) {
                mPresenter.setStreamReady(false)
            }

        }

        // Reset even when no connection was attempted, so the next surfaceChanged starts a fresh
        // one.
        attemptedConnection = false

    }


    override fun updateUserAndControl(userIdentify: Int, controlType: Int) {
        GSLog.info(
            "relay relay gameActivity updateIdentify = " + userIdentify +
                    " , preIdentify = " + mPreUserIdentify + ", controlState = " + controlType
        )
        // The globals are written before updateAboutView so the view reads the new identity and
        // control type.
        ConstantData.DL_USER_TYPE = userIdentify
        GSLog.info("1111112 userType = " + ConstantData.DL_USER_TYPE)
        ConstantData.DL_CONTROL_TYPE = controlType
        updateAboutView()


        // Menu type: identity 0 gives 1; identity 1 gives 2 under control 3, else 1; identity 2
        // gives 3 under control 1 and 4 under control 2. Other combinations leave the menu
        // unchanged.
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

    private val mGamesListener: GamesListener = GamesListener(this)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateView(resetFrameSizeEvent: ResetFrameSizeEvent) {
        updateAboutView()
        if (mWindowHelper != null) {
            mWindowHelper?.delayResize(1000);
        }
        // The delayed block reads ConstantData when it runs, one second later, so it uses the
        // latest size set by then.
        mRootFrameLayout?.postDelayed(
            {
                mRootFrameLayout!!.layoutParams.width = ConstantData.DL_CONTENT_WIDTH
                mRootFrameLayout!!.layoutParams.height = ConstantData.DL_CONTENT_HEIGHT
                mRootFrameLayout!!.requestLayout()
            },
            1000
        )
        // Throws if the word keyboard was never assigned.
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
                var keyboard = SwitchKeyboard()
                keyboard.key_id = event.mode
                keyboard.relationType = 1
                keyboard.key_name = event.keyboardName
                keyboard.keyboard_type = event.configId
                keyboard.realname = event.uname
                keyboard.authorname = event.authorName
                val size = list.size
                var isUpdate = false
                for (i in 0 until size) {
                    // Every key of style 6 gets the entry: it replaces the main key if one is
                    // found, else it is appended.
                    if (list[i].keyStyle == 6) {
                        val findSwitchKeyboardMainKeyIndex =
                            Tool.findSwitchKeyboardMainKeyIndex(list[i].switchKeyboards)
                        if (findSwitchKeyboardMainKeyIndex == -1) {
                            list[i].switchKeyboards.add(keyboard)
                        } else {
                            list[i].switchKeyboards.set(findSwitchKeyboardMainKeyIndex, keyboard)
                        }
                        isUpdate = true
                    }
                }
                // The config is re-serialized only if some key changed, so an unchanged list is
                // uploaded as received.
                if (isUpdate) {
                    val configcontent = GsonHelper.getGson().toJson(list)
                    event.keyConfigs = configcontent
                }
                KeyboardApiClient.getInstance().uploadKeyboard(
                    event.configId,
                    event.uname,
                    event.authorName,
                    event.cateId,
                    event.height,
                    event.width,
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
                            // Type 6 is opened only after the upload succeeds; on failure only the
                            // error toast is shown.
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


    override fun closeSettingMenu(startType: Int) {

        mSettingMenu.hide(true, startType)

    }

    open fun notifyMessage(type: Int, toastText: String?) {
        // Posted so handleMessage runs on the UI thread whatever thread calls this.
        post {
            mGameViewSub.handleMessage(type, toastText)
        }

    }


    override fun showToast(msg: String?, duration: Int) {
        if (this::mActivity.isInitialized && !mActivity.isFinishing && !isSloadingVisible()) {

            ToastHelper.getInstance().showToast(mActivity, msg, duration)

        }
    }


    companion object {
        private var mPreIsSmallScreen = false

        private lateinit var HINT_STR: String

        fun getHintStr(): String {
            return HINT_STR
        }

        // Stores the content size in landscape form (width >= height) and posts a resize event
        @JvmStatic
        fun setSize(width: Int, height: Int, isSmallScreen: Boolean) {
            // Larger side becomes the width, e.g. setSize(1080, 1920, false) stores width 1920 and
            // height 1080.
            ConstantData.DL_CONTENT_WIDTH = width.coerceAtLeast(height)
            ConstantData.DL_CONTENT_HEIGHT = width.coerceAtMost(height)
            ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            // The second ConstantData copy gets the same values so both packages agree on the
            // content size.
            com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_WIDTH = width.coerceAtLeast(height)
            com.evvovia.gamestream.core.constant.ConstantData.DL_CONTENT_HEIGHT = width.coerceAtMost(height)
            com.evvovia.gamestream.core.constant.ConstantData.DL_IS_SMALL_SCREEN = isSmallScreen
            GSLog.info("vkvkvk setSize postEvent")
            // The event carries the raw width and height, not the landscape-ordered values stored
            // above.
            EventBus.getDefault().post(ResetFrameSizeEvent(width, height, isSmallScreen))

            mPreIsSmallScreen = isSmallScreen

        }
    }
}

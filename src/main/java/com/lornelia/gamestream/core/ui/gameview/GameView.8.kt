package com.lornelia.gamestream.core.ui.gameview

import android.content.Context
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView

import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.util.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.SensorMouseController
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.GSCache
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.dialog.bean.Placeholder
import com.lornelia.gamestream.core.widget.dialog.bean.StringPair
import com.lornelia.gamestream.core.widget.gameteaching.GameTeach
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView
import constants.ApiConstants

open class GameView(context: Context) : FrameLayout(context), GameStreamViewCallback,
    SurfaceHolder.Callback, BackgroundDataObserver {

    lateinit var mGStreamApp: GStreamApp
    private lateinit var mRadioMessageView: RadioMessageLayout
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout
    private var mIvMouseCursor: ImageView? = null
    private var mMouseTouchScreenView: MouseTouchScreenView? = null
    private lateinit var mVsGameTeching: ViewStub
    private var mGameTech: GameTeach? = null
    internal lateinit var mPresenter: GameViewPresenter

    /**
     * 自定义键盘
     */
    internal lateinit var mCustomGameboard: CustomGameKeyboardView
    private var mIsLeftMouseMode: Boolean = false

    /**
     * 输入键盘是否显示中
     */
    private var mIsWordkeyboardShowing: Boolean = false
    /**
     * 自定义键盘是否显示中
     */
    private var mIsCustomkeyboardShowing: Boolean = false
    lateinit var mGameViewSub: GameViewTipManager

    /**
     * 鼠标游戏页面操作辅助类
     */
    internal var mInputHelper: InputHelper? = null
    private lateinit var mMouseModeLayer: MouseModeLayer

    /**
     * Does nothing when the app or its sensor config is null, so the controller and the stored
     * mode keep their previous values. Otherwise the mode defaults to 1.
     */
    fun setSensorModel(mGStreamApp: GStreamApp?) {
        if (mGStreamApp?.getSensorConfigBean() != null) {
            var mode = 1
            if (mGStreamApp.getSensorConfigBean()?.is_somatosensory == "1") {
                // A non-zero stored mode for this product overrides the config. For example,
                // stored 3 gives mode 3. Stored 0 falls through to the config flags.
                val sensorMode = Tool.getSensorMode(mGStreamApp.productCode ?: "")
                if (sensorMode != 0) {
                    mode = sensorMode
                } else if (mGStreamApp.getSensorConfigBean()?.is_somatosensory_model == "1") {
                    // Key model "1" gives mode 2 and anything else gives 5. If
                    // is_somatosensory_model is not "1", the mode stays 1.
                    mode = if (mGStreamApp.getSensorConfigBean()?.somatosensory_key_model == "1") {
                        2
                    } else {
                        5
                    }
                }
            }
            SensorMouseController.getInstance().setMode(mode)
            // Persists the same mode that was just applied, so the controller and the stored value
            // agree.
            com.lornelia.base.io.data.SPController.getInstance().setIntValue("key_gyroscope_mode", mode)

        }
    }

    override fun setStartConnectedInfo(str: String?) {
        // Shown only in develop mode and only for non-empty text. Posting defers the update to the
        // UI thread.
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(str)) {
            this.post(object : Runnable {
                override fun run() {
                    mTvStartConectInfo.setText(str)
                }
            })
        }
    }

    override fun setTouchLrView(isLeftMouse: Boolean, isVisible: Boolean) {
        // Keyboards are hidden before the mouse side changes. The chosen side is persisted before
        // it is applied to the view.
        setKeyboardHideStatus(100)

        mIsLeftMouseMode = isLeftMouse
        SPController.getInstance().setBooleanValue("key_is_left_mouse_mode", mIsLeftMouseMode)
        mMouseTouchScreenView?.run {
            setMouseTouchScreen(mIsLeftMouseMode)
            // On small screens the touch view stays hidden even when isVisible is true.
            visibility = if (isVisible && !ConstantData.DL_IS_SMALL_SCREEN) View.VISIBLE else View.GONE
        }
    }

    override fun showAdDialog(adBean: AdBean?) {
        mGameViewSub.showAdDialog(adBean)
    }

    override fun showCustomGameboard(
        entryType: Int,
        keyboardInfo: KeyboardInfo?,
        keysInfo: KeysInfo?,
        openFrom: String?,
        firstAppoint: Boolean
    ) {
        // Entry type 6 needs both keyboard and keys info. Without them the call returns before any
        // flag or view changes.
        if (entryType == 6 && (keysInfo == null || keyboardInfo == null)) {
            return
        }
        // Usage is tracked only for entry type 7, and only when both infos are present.
        if (entryType == 7 && keyboardInfo != null && keysInfo != null) {
            TrackUtil.trackUseKeyboard(
                TrackUtil.getTrackKeyboardType(
                    keyboardInfo.keyboard_type,
                    keyboardInfo.authorname
                ), keyboardInfo.key_name, openFrom, keyboardInfo, keysInfo
            )
        }
        // Hides any keyboard that is already showing before the new one is laid out. The showing
        // flags are set before keyTop.
        mCustomGameboard.hideKeyboard()
        mIsCustomkeyboardShowing = true
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = true

        GSLog.info("vkvkvk entryType = $entryType , KeyboardType = ${keyboardInfo?.keyboard_type}")

        mCustomGameboard.keyTop(
            entryType, keyboardInfo, keysInfo, keyboardInfo?.keyboard_type ?: 0
        )
        // The cursor animation plays once. Clearing the flag keeps later calls from replaying it.
        if (ApiConstants.needCursorAnim) {
            startCursorAnim()
            ApiConstants.needCursorAnim = false
        }
        // Missing infos are replaced with defaults of type 0. The default keys size puts the
        // longer content side first, so 1080x1920 becomes 1920, 1080.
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
        mCustomGameboard.loadedFromLocal(0)
        mCustomGameboard.onTitleChanged(ApiConstants.defaultKeyboardName)
        // Reload is requested only when the account has a keyboard value that is neither empty nor
        // "0".
        mCustomGameboard.needReload(
            mGStreamApp.gameAccountInfo != null
                    && !TextUtils.isEmpty(mGStreamApp.gameAccountInfo.keyboard)
                    && "0" != mGStreamApp.gameAccountInfo.keyboard
        )
        mCustomGameboard.isMoved(
            mGStreamApp.getGameTeachUrls() != null && !mGStreamApp.getGameTeachUrls().isEmpty(),
            mGStreamApp.getGameTeachTitle()
        )
        mCustomGameboard.keyLeft(object : CustomGameKeyboardView.EditorListener {
            override fun onClose() {
                // Closing forgets the last used keyboard for this product and clears both showing
                // flags. The cursor is shown again unless in touch mode.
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
                // Applied changes are ignored unless both infos are non-null.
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
        mCustomGameboard.keyboardDataManager(firstAppoint, openFrom)
        // Keyboard types 2 and 3 disable input through the helper. This method never re-enables
        // it.
        if (keyboardInfo != null && (keyboardInfo.keyboard_type == 2
                    || keyboardInfo.keyboard_type == 3)
        ) {
            mInputHelper?.setInputEnabled(false)
        }
        // Entry types 5 and 6 stop the cursor animation, including one started just above.
        if (entryType == 6 || entryType == 5) {
            cancelCursorAnim()
        }

    }

    override fun showDiscountPeriod(msg: String?, switch_type: Int) {
        mGameViewSub.showRechargeMessage(msg, switch_type)
    }

    /**
     * Runs on the main thread as an event bus subscriber. A null placeholder is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGameTeach(placeholder: Placeholder?) {
        placeholder?.let {
            // 点击游戏教学图标
            TrackUtil.trackClickGameTeachGuide()
            if (mGameTech == null) {
                // A ViewStub can be inflated only once, so the result is cached and reused on
                // later events.
                mGameTech = mVsGameTeching.inflate() as GameTeach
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
        // Event types other than "softKeyboard" and "gameKeyboard" are ignored.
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

    override fun showMainKeyboardView() {
        // Hides the word keyboard first so it never overlaps the main keyboard.
        if (mIsWordkeyboardShowing) {
            hideWordKeyboard()
        }
        initVirtualKeyboardMainFt()
        mVirtualKeyboardMainLayout.setVisibility(VISIBLE)
    }

    fun showMarqueeLayout(messagBean: RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?) {
        mRadioMessageView.showMessage(messagBean)
    }

    override fun showMouseModeLayer() {
        // The mouse mode layer is hidden in touch mode or forced pointer mode.
        if (mGStreamApp.isTouchMode || mGStreamApp.isForcePointerMode) {
            mMouseModeLayer.setVisibility(View.GONE)
        } else {
            mMouseModeLayer.setVisibility(View.VISIBLE)
        }
    }

    fun showRadioMarquee(str: String?) {
        if (TextUtils.isEmpty(str)) {
            return
        }
        // Empty text returns early. The marquee update is posted to the UI thread.
        this.post(object : Runnable {
            override fun run() {
                var messageBean = RadioMsgHelper.MessagBean("", RadioMsgHelper.BaseBean("", str))
                showMarqueeLayout(messageBean)
            }
        })
    }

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

    override fun showStopUsingDlg(msg: String?) {
        mGameViewSub.showVipDialog(msg)
    }

    override fun showToRechargeView(message: String?, isJoinMembership: Boolean, showClose: Boolean) {
        // 显示立即充值的浮窗
        mGameViewSub.showMemberBar(message, isJoinMembership, showClose)
    }

}

package com.lornelia.gamestream.core.ui.gameview

import android.annotation.SuppressLint
import android.app.Activity
import android.util.TypedValue
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import constants.ApiConstants
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import org.greenrobot.eventbus.EventBus
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.games.analysis.DLAnalysisAgent
import com.lornelia.games.communication.dlstream.rstp.io.data.MultiRoomBean
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.touch.ClickTouchListener
import com.lornelia.gamestream.core.widget.touch.MouseTouchListener
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.HfSettingDialog

open class GameView : FrameLayout, SurfaceHolder.Callback, BackgroundDataObserver, GameStreamViewCallback {

    private val MIN_MOUSE_TOUCH_CLICK_DELAY_TIME: Int

    private var fm: FragmentManager? = null
    private lateinit var mStreamView: StreamView
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView
    private lateinit var mCursorAnimView: CursorAnimView
    private lateinit var mWindowHelper: WindowHelper
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private lateinit var mActivity: Activity
    private lateinit var mPresenter: GameViewPresenter
    private var mIsWordkeyboardShowing = false
    private lateinit var mReconnectionCountFormat: String
    private var mIsLeftMouseMode = false
    private var mLeftMouseTipsNum = 0
    private var mRightMoustTipNum = 0
    private lateinit var mGStreamApp: GStreamApp
    private val mGamesListener: GamesListener
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout

    private var mMouseTouchClickedTime: Long = 0
    private var mClickLimitValue = 0


    private fun cancelCursorAnim() {
        // No-op unless the cursor view is visible, so calling it repeatedly is harmless.
        if (mCursorAnimView.visibility != View.VISIBLE) {
            return
        }
        mCursorAnimView.cancelAnim()
        mCursorAnimView.visibility = View.GONE
    }

    private fun hideWordKeyboard() {
        // mWordKeyboard is dereferenced only while the flag is set, so it must be non-null
        // whenever mIsWordkeyboardShowing is true.
        if (mIsWordkeyboardShowing) {
            mWordKeyboard!!.hideKeyboard()
        }
    }

    private fun initData() {
        EventBus.getDefault().x(this)
        // Ensures a MultiRoomBean is always present after init, so later reads can skip a null
        // check.
        if (mGStreamApp.getMultiRoomBean() == null) {
            mGStreamApp.setMultiRoomBean(MultiRoomBean(0, MultiRoomBean.MultiBean()))
        }
        ApiConstants.userName = mGStreamApp.getUserName()
        ConstantData.IS_ZSWK =
            SPController.getInstance().getBooleanValue("key_is_zswk", false)

        // Start mode -1 or 0 counts as normal mode. Every other value does not.
        ApiConstants.isNormalMode =
            (mGStreamApp.getStartMode() == -1 || mGStreamApp.getStartMode() == 0)

        mPresenter = GameViewPresenter(mActivity, this, mGStreamApp, mGamesListener)


        mReconnectionCountFormat = resources.getString(R.string.dl_reconnection_count)

        // 18dp converted to pixels, then a quarter of that, truncated. At density 3.0 this is 54px
        // / 4 = 13. Both touch listeners receive it as their limit value.
        mClickLimitValue =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics)
                .toInt() / 4
        VibratorUtil.enableVibrate =
            SPController.getInstance().getBooleanValue("key_enable_vibrate", false)
        WordKeyboard.autoShowEnabled = SPController.getInstance()
            .getBooleanValue("key_enable_auto_wrodkeyboard", true)

        KeyCodeUtil.init(mActivity.applicationContext)

        if (mGStreamApp.getProductType() == 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(mActivity, "LJ_01")
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(mActivity, "LJ_04")
        }
    }

    private fun initHFView(){
        findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu)
            .setOnTouchListener(ClickTouchListener(findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu),mClickLimitValue,object :ClickTouchListener.Callback{
                override fun onClick() {
                    // Uses the same timestamp as the mouse touch view, so taps on the two views
                    // debounce each other.
                    if (System.currentTimeMillis() - mMouseTouchClickedTime < MIN_MOUSE_TOUCH_CLICK_DELAY_TIME) {
                        return
                    }
                    mMouseTouchClickedTime = System.currentTimeMillis()
                    // A new dialog is built on every accepted tap. It replaces whatever is
                    // currently in custom_keyboard_main.
                    mNKeyHFSettingFragment = HfSettingDialog()
                    mNKeyHFSettingFragment?.setContext(mActivity)
                    mNKeyHFSettingFragment?.setHFBean(mHFBean)
                    mNKeyHFSettingFragment?.setClickListener(object : HfSettingDialog.HfSettingCallback {

                        override fun onClose() {
                            mVirtualKeyboardMainLayout.visibility = View.GONE
                        }

                        // Resets the banner to its defaults and hides the banner view itself, as
                        // well as the settings container.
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

                        override fun onSave(hfBean: HFBean) {
                            // The bean is replaced by the dialog's object, and any later onMove
                            // writes into that new object.
                            this@GameView.mHFBean = hfBean
                            this@GameView.mHFBean.default = false
                            setHFData()
                            mVirtualKeyboardMainLayout.visibility = View.GONE
                        }

                    })
                    // commitAllowingStateLoss avoids the exception thrown after state is saved,
                    // but the transaction can then be lost. fm must be set before the first banner
                    // tap.
                    fm!!.beginTransaction().replace(R.id.custom_keyboard_main, mNKeyHFSettingFragment!!)
                        .
                        commitAllowingStateLoss()
                    mVirtualKeyboardMainLayout.visibility = View.VISIBLE

                }

                // This only updates the bean in memory. Nothing is stored here.
                override fun onMove(x: Float, y: Float) {
                    mHFBean.x = x
                    mHFBean.y = y
                }

            }))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initMouseTouchView() {
        mIsLeftMouseMode =
            SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true)
        mMouseTouchScreenView.setStreamView(mStreamView)
        mMouseTouchScreenView.setMouseTouchScreen(mIsLeftMouseMode)
        // The second argument is true only when "key_touch_lr_is_open" is true and left mouse mode
        // is off. With both defaults true, it is false.
        setTouchLrView(
            SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true),
            if (!SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true) || SPController.getInstance()
                .getBooleanValue("key_is_left_mouse_mode", true)
            ) false else true
        )
        mLeftMouseTipsNum =
            SPController.getInstance().getIntValue("key_left_mouse_mode_toast_num", 0)
        val min_alpha = 0.3
        ApiConstants.transNum =
            SPController.getInstance().getIntValue("key_trans_num", 128)
        // 128 maps to full opacity, and anything at or below 0.3 is raised to 0.3. For example, 32
        // / 128 = 0.25, which becomes 0.3, and 64 / 128 = 0.5 stays.
        var alpha = (ApiConstants.transNum / 128f)
        if ((alpha <= min_alpha)) {
            alpha = min_alpha.toFloat()
        }
        mMouseTouchScreenView.alpha = alpha
        // Restore the saved position, kept inside the content area
        mMouseTouchScreenView.post(Runnable {
            var toucJoystickLeft = SPController.getInstance().getFloatValue(
                "key_mouse_touch_screen_x", CommonUtils.dip2px(mActivity, 80.0f).toFloat()
            )
            val toucJoystickTop =
                SPController.getInstance().getFloatValue("key_mouse_touch_screen_y", 0.0f)
            // A negative saved left is clamped to 0 before the right-edge check.
            if (toucJoystickLeft < 0) {
                toucJoystickLeft = 0f
            }
            var finalJoystickLeft = toucJoystickLeft
            // Sizes are read inside the posted runnable because before layout the measured width
            // and height are 0, and the clamping would have no effect.
            val joyWidth = toucJoystickLeft + mMouseTouchScreenView.measuredWidth
            // Pulls the view back so its right edge ends at DL_CONTENT_WIDTH. For example, a left
            // of 1900 with width 200 and content width 2000 gives 1800.
            if (joyWidth > ConstantData.DL_CONTENT_WIDTH) finalJoystickLeft =
                ConstantData.DL_CONTENT_WIDTH - mMouseTouchScreenView.measuredWidth
            var finalJoystickTop = toucJoystickTop
            if (finalJoystickTop < 0)
                finalJoystickTop = 0f
            val joyHeight = finalJoystickTop + mMouseTouchScreenView.measuredHeight
            if (joyHeight > ConstantData.DL_CONTENT_HEIGHT)
                finalJoystickTop = ConstantData.DL_CONTENT_HEIGHT - mMouseTouchScreenView.measuredHeight
            mMouseTouchScreenView.x = finalJoystickLeft
            mMouseTouchScreenView.y = finalJoystickTop
        }
        )
        val touchLr = mClickLimitValue
        mMouseTouchScreenView.setOnTouchListener(MouseTouchListener(mMouseTouchScreenView,touchLr,object :MouseTouchListener.Callback{
            override fun onClick() {
                // mMouseTouchClickedTime is shared with the banner listener, so a click on either
                // view ignores clicks on both for MIN_MOUSE_TOUCH_CLICK_DELAY_TIME ms.
                if (System.currentTimeMillis() - mMouseTouchClickedTime < MIN_MOUSE_TOUCH_CLICK_DELAY_TIME) {
                    return
                }
                mMouseTouchClickedTime = System.currentTimeMillis()
                setTouchLrView(!mIsLeftMouseMode, true)
                if (!mIsLeftMouseMode) {
                    mRightMoustTipNum = 0
                }
                // The count is persisted, so the mode toast appears at most four times across
                // sessions, not four times per session.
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

}

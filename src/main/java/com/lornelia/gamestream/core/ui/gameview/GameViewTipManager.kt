/*
 * Chooses which dialogs, banners, toasts and marquees appear over the streaming game view, and
 * sends their button clicks back to the presenter, the game view and shared helpers. Push maps, IM
 * JSON strings, timer ticks and ad messages come in through the public handle methods. Each one
 * picks a branch by key or type and calls a show method. Most dialogs are built on first use, kept
 * in a field and reused, and dismissAllDialogs closes whichever cached ones are showing. checkAds,
 * the free-flow callbacks and the phone traffic dialog buttons share mFirstPopupPending:
 * markFirstLoginHandled is called only while that flag is true, and every one of those paths
 * clears it. Code that can run off the main thread moves to it with runOnUiThread, and most show
 * paths check isFinishing first.
 */
package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.opengl.GLSurfaceView
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import constants.ApiConstants
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.util.ConfigFromApp
import com.lornelia.base.util.GsonHelper
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.dlbaselib.util.GsonUtils
import com.evvovia.games.preferences.GlPreferences
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.api.listener.OnGetUniFreeFlowListener
import com.lornelia.gamestream.core.api.listener.OnIsFreeFlowListener
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.bean.FreeFlowBean
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.io.im.IMRes
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.task.ResponseCallback
import com.lornelia.gamestream.core.ui.dialog.AdDialog
import com.lornelia.gamestream.core.ui.dialog.ControlPanelDialog
import com.lornelia.gamestream.core.ui.dialog.FreeFlowCheckDialog
import com.lornelia.gamestream.core.ui.dialog.FreeFlowDialog
import com.lornelia.gamestream.core.ui.dialog.GuideBallDialog
import com.lornelia.gamestream.core.ui.dialog.RechargeTipDialog
import com.lornelia.gamestream.core.ui.dialog.VipRechargeDialog
import com.lornelia.gamestream.core.ui.dialog.prompt.CbPromptDialogNew
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.lornelia.gamestream.core.utils.CommonTaskUtils
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.DateTimeUtil
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.BroadcastHelper
import com.lornelia.gamestream.core.widget.messageview.MarqueeView
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.google.gson.reflect.TypeToken
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 负责游戏视图的各种 Dialog 和 View 的展示控制
 */
class GameViewTipManager(
    app: GStreamApp,
    private val mPresenter: GameViewPresenter,
    activity: Activity,
    private val mGameView: GameView
) {
    /**
     * The dialog fields below start null. The show methods fill them on first use, and
     * dismissAllDialogs checks each one for null and isShowing before dismissing it.
     */
    private var mVipDialog: GuideBallDialog? = null
    private var mYouthDialog: PromptDialog? = null
    private var mControlPanelDialog: ControlPanelDialog? = null
    private var mRechargeTipDialog: RechargeTipDialog? = null
    private var mMouseModeDialog: PromptDialog? = null
    private var mInputMethodDialog: PromptDialog? = null
    private var mAdDialog: AdDialog? = null
    /**
     * Set by every showMemberBar call and passed as the last argument of doRecharge when the
     * member bar's charge button is clicked.
     */
    private var mJoinMembership = false
    /**
     * Once true, showInputMethodTip shows nothing more for the life of this manager, even if the
     * preference still asks for the tip.
     */
    private var mInputTipShown = false
    private var mApp: GStreamApp = app
    /**
     * Holds the most recently scheduled ad task; each showAdDialog call replaces it with a new
     * Runnable.
     */
    private var mAdRunnable: Runnable? = null
    private var mAdBean: AdBean? = null
    /**
     * Counts ad displays across all scheduled tasks. The task only schedules a follow-up while
     * this count is below 2.
     */
    private var mAdShowCount = 0
    private var mActivity: Activity = activity
    /**
     * Optional; showVipDialog calls leaveDesktop on it after the VIP dialog finishes, and does
     * nothing if no listener has been set.
     */
    private var mGameViewListener: OnGameViewListener? = null

    fun setListener( listener: OnGameViewListener) {
        mGameViewListener = listener
    }
    /**
     * These three views come from the activity layout on the first showMemberBar call. Only
     * mMemberView being null triggers the lookup, so all three are filled together.
     */
    private var mMemberView: View? = null
    private var mMessageView: MarqueeView? = null
    private var mCloseView: ImageView? = null

    // FreeFlow 相关
    private var mFreeFlowDialog: FreeFlowDialog? = null
    private var mFreeFlowCheckDialog: FreeFlowCheckDialog? = null

    // 常量：时间检测阈值类型
    private val TYPE_TIME_WARN = 1
    private val TYPE_TIME_LOW = 2
    private val TYPE_FREE_CHECK = 3
    private val TYPE_BALANCE = 4
    private val TYPE_KEEP = 5
    private val TYPE_WORD_KEYBOARD = 50

    // 消息类型
    private val MSG_AD = 33
    private val MSG_RECHARGE = 34
    private val MSG_MARQUEE = 35

    // Permission
    private val mPermissions = arrayOf( android.Manifest.permission.RECORD_AUDIO)

    /**
     * Overwritten with each key while handlePushMessage loops. After a call it holds the last key
     * visited in the HashMap's iteration order, which is not insertion order.
     */
    var lastPushKey: String = ""

    // 标记：首次弹窗流程是否仍待处理
    private var mFirstPopupPending: Boolean = true

    // region Click handling
    private val mNoDoubleClickListener = object : OnNoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.btn_charge ->
                    CommonTaskUtils.doRecharge(mActivity, "7", mApp.productCode, mApp.abPage, mJoinMembership)
                R.id.img_close -> {
                    // mMemberView is assigned before this listener is attached to img_close, so it
                    // is non-null when the click arrives.
                    mMemberView!!.visibility = View.GONE
                    TrackUtil.trackRadioAd("4", "2", mActivity.getString(R.string.dl_recharge_anasy_title), mApp)
                }
            }
        }
    }
    // endregion

    // region Recharge helpers

    /**
     * 跳转充值页
     */
    private fun rechargeWithProduct(postType: String) {
        CommonTaskUtils.doRecharge(mActivity, "4", mApp.productCode, mApp.abPage)
    }

    // endregion

    // region Phone Traffic Dialog
    /**
     * 构建手机流量/免流量弹窗
     *
     * @param showApplyBtn 是否展示申请免流量按钮
     * @param applyUrl     申请免流量的链接
     * @param isMouseTip   是否需要鼠标模式提示
     * @param helper       InputHelper
     */
    private fun showPhoneTrafficDialog(
        showApplyBtn: Boolean,
        applyUrl: String,
        isMouseTip: Boolean,
        helper: InputHelper?,
        onlineCardTitle: String,
        type: Boolean
    ): CbPromptDialogNew {
        // showApplyBtn and type are passed to the dialog. onlineCardTitle is used only as a label
        // in the tracking calls below.
        val dialog = CbPromptDialogNew(mActivity, 1, showApplyBtn, type)
        dialog.setEventListener(object : CbPromptDialogNew.OnPhoneTrafficEventListener {
            override fun onChangeClicked() {
                // Opens the system Wi-Fi settings so the user can leave mobile data. The
                // first-login hand-off below happens the same way as for Continue.
                mActivity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                // Only the first button that runs while the flag is still set reaches the
                // presenter; clearing the flag stops later clicks or checkAds calls from repeating
                // it.
                if (mApp.isFirstLogin && mFirstPopupPending) {
                    mPresenter.markFirstLoginHandled()
                }
                mFirstPopupPending = false
                TrackUtil.trackFreeFlowClick("15", mApp.serverIdcId, onlineCardTitle)
            }

            override fun onNeedFreeClicked() {
                // 申请免流量
                DLInteractiveApp.getInstance().startWebViewActivity(
                    mActivity.getString(R.string.dl_get_uni_title),
                    applyUrl, false, mApp.productCode
                )
                TrackUtil.trackFreeFlowClick("16", mApp.serverIdcId, onlineCardTitle)
            }

            override fun onContinueClicked() {
                // checkAds passes true through requestFreeFlow, so choosing Continue on the first
                // entry then shows the operation mode toast or switches the cursor mode.
                if (isMouseTip) {
                    showMouseModeTip(helper)
                }
                if (mApp.isFirstLogin && mFirstPopupPending) {
                    mPresenter.markFirstLoginHandled()
                }
                mFirstPopupPending = false
                TrackUtil.trackFreeFlowClick("14", mApp.serverIdcId, onlineCardTitle)
            }

            override fun onCbClicked(isHandled: Boolean) {
                // Tracks the checkbox only when the dialog reports it as handled; nothing else
                // changes here.
                if (isHandled) {
                    TrackUtil.trackFreeFlowClick("5", mApp.serverIdcId, onlineCardTitle)
                }
            }
        })
        dialog.show()
        return dialog
    }

    // endregion

    // region Control Panel Dialog (guide ball)
    /**
     * 展示控制面板引导球弹窗
     */
    private fun showControlPanelDialog() {
        // Built once with a listener that opens the game view's control panel; later calls reuse
        // it.
        if (mControlPanelDialog == null) {
            mControlPanelDialog = ControlPanelDialog(mActivity, object : ControlPanelDialog.OnControlPanelOpenListener {
                override fun onClick(v: View) {
                    mGameView.openControlPanel()
                }
            })
        }
        // Stops a repeat call from showing the same dialog again while it is already visible.
        if (!mControlPanelDialog!!.isShowing) {
            mControlPanelDialog!!.show()
        }
    }

    // endregion

    // region Mouse mode tips
    /**
     * 显示鼠标/触屏模式提示
     */
    private fun showMouseModeTip(helper: InputHelper?) {
        // Defaults to mouse mode when the preference has never been written.
        val isMouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true)
        // In touch mode with an external input device, and only when the app config allows it, the
        // cursor mode is set to -1 instead of showing a toast.
        if (!isMouseMode && helper != null && helper.hasExternalDevice() && ConfigFromApp.SHOW_EXTERNAL_DIALOG) {
            helper.setCursorMode(-1)
        } else {
            // In all other cases a toast names the current mode. In mouse mode the text is the
            // IS_ZSWK variant when that flag is set, otherwise the standard mouse mode text.
            val message = String.format(
                mActivity.getString(R.string.dl_operate_mode_tips),
                if (isMouseMode) {
                    if (ConstantData.IS_ZSWK) mActivity.getString(R.string.dl_mouse_mode_zswk)
                    else mActivity.getString(R.string.dl_mouse_mode)
                } else {
                    mActivity.getString(R.string.dl_touch_screen_mode)
                }
            )
            mGameView.showToast(message)
        }
    }

    // endregion

    // region Youth Dialog
    /**
     * 显示青少年模式弹窗
     */
    private fun showYouthDialog(message: String) {
        // The dialog and its confirm listener are built once. Only the content text changes
        // between calls, so a second message replaces the first if the dialog is still open.
        if (mYouthDialog == null) {
            mYouthDialog = PromptDialog(mActivity).apply {
                setConfirmText(mActivity.getString(R.string.dl_i_known))
                setConfirmListener(object : PromptDialog.OnPromptClickListener {
                    override fun onClick(dialog: PromptDialog?) {
                        mYouthDialog!!.dismiss()
                    }
                })
            }
        }
        // Shows the message from either a push map or an IM packet; both paths end here.
        mYouthDialog!!.setContentText(message)
        mYouthDialog!!.show()
    }

    // endregion

    // region FreeFlow
    /**
     * 获取统一免流量信息并根据结果弹出对应弹窗
     */
    private fun requestFreeFlow(isMouseTip: Boolean, helper: InputHelper?) {
        // Runs in two asynchronous steps. requestUniFreeFlow reports a card type to
        // UniFreeFlowCallback, and for a non-empty type getFreeFlowInfo then reports details to
        // FreeFlowCallback, which opens the traffic dialog.
        mPresenter.requestUniFreeFlow(UniFreeFlowCallback(isMouseTip, helper))
    }

    /**
     * 免流量类型回调：获取类型后请求详细 FreeFlowBean 信息
     */
    private inner class UniFreeFlowCallback(
        private val mIsMouseTip: Boolean,
        private val mHelper: InputHelper?
    ) : OnGetUniFreeFlowListener {

        override fun onSuccess(type: String) {
            // An empty type skips the details request and shows the plain traffic dialog with no
            // apply button or URL.
            if ("" == type) {
                showPhoneTrafficDialog(false, "", mIsMouseTip, mHelper, "普通流量卡", false)
            } else {
                mPresenter.getFreeFlowInfo(FreeFlowCallback(type))
            }
        }

        /**
         * 免流量详情回调：根据类型展示对应弹窗
         */
        private inner class FreeFlowCallback(private val mType: String) : OnIsFreeFlowListener {

            /**
             * Example: type "1" with is_free_flow and is_show_apply_btn true and a non-empty
             * apply_url shows the apply button with that URL. Any other type with the same bean
             * shows no apply button but passes the URL, with type true. A null bean or any failed
             * check falls back to the plain dialog.
             */
            override fun onSuccess(freeFlowBean: FreeFlowBean?) {
                if ("1" == mType) {
                    if (freeFlowBean != null && freeFlowBean.is_free_flow
                        && freeFlowBean.is_show_apply_btn
                        && !TextUtils.isEmpty(freeFlowBean.apply_url)
                    ) {
                        showPhoneTrafficDialog(true, freeFlowBean.apply_url, mIsMouseTip, mHelper, "普通流量卡", false)
                    } else {
                        showPhoneTrafficDialog(false, "", mIsMouseTip, mHelper, "普通流量卡", false)
                    }
                } else {
                    if (freeFlowBean != null && freeFlowBean.is_free_flow
                        && freeFlowBean.is_show_apply_btn
                        && !TextUtils.isEmpty(freeFlowBean.apply_url)
                    ) {
                        showPhoneTrafficDialog(false, freeFlowBean.apply_url, mIsMouseTip, mHelper, "联通免流卡", true)
                    } else {
                        showPhoneTrafficDialog(false, "", mIsMouseTip, mHelper, "联通免流卡", false)
                    }
                }
            }
        }
    }

    /**
     * 显示免流量检测弹窗
     */
    private fun showFreeFlowCheck(content: String?) {
        // Created once and reused; checkFreeFlow is skipped while the activity is finishing.
        if (mFreeFlowCheckDialog == null) {
            mFreeFlowCheckDialog = FreeFlowCheckDialog(mActivity)
        }
        if (!mActivity.isFinishing) {
            // Passes the app's cid and cType along with the content, which is null when the call
            // comes from handleTimeTip.
            mFreeFlowCheckDialog!!.checkFreeFlow(mApp.cid, mApp.getcType(), content)
        }
    }

    // endregion

    // region Dialog orchestration
    /**
     * 关闭所有已显示的弹窗
     */
    fun dismissAllDialogs() {
        // Dialogs that are not kept in a field, such as the clipboard, audio permission, VIP
        // recharge and phone traffic dialogs, are not closed here.
        if (mFreeFlowDialog != null && mFreeFlowDialog!!.isShowing) {
            mFreeFlowDialog!!.dismiss()
        }
        if (mFreeFlowCheckDialog != null && mFreeFlowCheckDialog!!.isShowing) {
            mFreeFlowCheckDialog!!.dismiss()
        }
        if (mVipDialog != null && mVipDialog!!.isShowing) {
            mVipDialog!!.dismiss()
        }
        if (mYouthDialog != null && mYouthDialog!!.isShowing) {
            mYouthDialog!!.dismiss()
        }
        if (mControlPanelDialog != null && mControlPanelDialog!!.isShowing) {
            mControlPanelDialog!!.dismiss()
        }
        if (mRechargeTipDialog != null && mRechargeTipDialog!!.isShowing) {
            mRechargeTipDialog!!.dismiss()
        }
        if (mMouseModeDialog != null && mMouseModeDialog!!.isShowing) {
            mMouseModeDialog!!.dismiss()
        }
        if (mInputMethodDialog != null && mInputMethodDialog!!.isShowing) {
            mInputMethodDialog!!.dismiss()
        }
        if (mAdDialog != null && mAdDialog!!.isShowing) {
            mAdDialog!!.dismiss()
        }
    }

    // endregion

    // region Push / IM / Timer message dispatch
    /**
     * 处理推送消息
     */
    fun handlePushMessage(pushRes: HashMap<String, Any>?) {
        // A null or empty map returns at once and leaves lastPushKey unchanged.
        if (pushRes == null || pushRes.isEmpty()) return
        // Every entry is handled in turn, so one map can trigger several dialogs. Keys that match
        // no branch only update lastPushKey.
        for ((key, value) in pushRes) {
            lastPushKey = key
            when {
                "push-radio" == key -> {
                    // Shows the marquee only when the bean and its data are both present.
                    val radioBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                    if (radioBean != null && radioBean.data != null) {
                        mGameView.showMarqueeLayout(radioBean)
                    }
                }
                "recharge_guide" == key -> {
                    val rechargeBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                    rechargeBean?.data?.let { showMemberBar(it.content, true, false) }
                }
                "push_endtimeslot" == key -> {
                    val endTimeBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                    if (endTimeBean != null && endTimeBean.data != null) {
                        showRechargeMessage(endTimeBean.data.content, 1)
                    }
                    // popupType is set even when the bean or its data is missing and no tip is
                    // shown.
                    ApiConstants.popupType = 4
                }
                "free_expired" == key -> {
                    ApiConstants.popupType = 1
                    DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 6)
                }
                "vip_expired" == key -> {
                    ApiConstants.popupType = 2
                    DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 4)
                }
                "used_will_become_due" == key -> {
                    // When abPage is "a", no recharge page is opened, but popupType is still set
                    // to 3.
                    if (!TextUtils.equals("a", mApp.abPage)) {
                        rechargeWithProduct("")
                    }
                    ApiConstants.popupType = 3
                }
                "last_min_recharge" == key -> {
                    DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 1)
                    ApiConstants.popupType = 5
                }
                "push_starttimeslot" == key -> {
                    val startTimeBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                    if (startTimeBean != null && startTimeBean.data != null) {
                        showRechargeMessage(startTimeBean.data.content, 2)
                    }
                }
                "push_youthModel" == key -> {
                    // 青少年模式提醒
                    val youthBean = value as RadioMsgHelper.MessagBean<RadioMsgHelper.BaseBean>?
                    youthBean?.data?.let { showYouthDialog(it.content) }
                }
            }
        }
    }

    /**
     * 处理IM消息
     */
    fun handleImMessage(json: String?) {
        try {
            GSLog.info("-SPECIAL_OPERATE_IM_PACKAET_STRING-->0")
            // Parses the packet into IMRes. A malformed string or other runtime exception in the
            // branches below is caught and logged, and nothing is shown.
            val res: IMRes = GsonHelper.getGson().fromJson(json, object : TypeToken<IMRes?>() {}.type)
            res.let { imRes ->
                when (imRes.type) {
                    "push_youthModel" -> {
                        // 青少年模式提醒
                        if (imRes.type != null && !TextUtils.isEmpty(imRes.data.msg)) {
                            showYouthDialog(imRes.data.msg)
                        }
                    }
                    "push_endtimeslot" -> {
                        // Needs both data and a non-empty msg. The end-timeslot and start-timeslot
                        // types differ only in the tipType passed on (1 or 2).
                        if (imRes.data != null && !TextUtils.isEmpty(imRes.data.msg)) {
                            showRechargeMessage(imRes.data.msg, 1)
                        }
                    }
                    "push_starttimeslot" -> {
                        if (imRes.data != null && !TextUtils.isEmpty(imRes.data.msg)) {
                            showRechargeMessage(imRes.data.msg, 2)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            GSLog.warning("--SPECIAL_OPERATE_IM_PACKAET_STRING---Exception->:${e.message}")
        }
    }

    /**
     * 处理游戏计时提示
     */
    fun handleTimeTip(type: Int, time: Int) {
        // Example with TYPE_TIME_WARN: time 120 shows the expiry marquee with "2" (120 / 60), 90
        // shows "1" because integer division drops the rest, 45 only sets popupType to 1, and 30
        // or less does nothing.
        when {
            type == TYPE_TIME_WARN -> {
                if (time in 31..60) {
                    ApiConstants.popupType = 1
                } else if (time > 60) {
                    val msg = String.format(
                        mActivity.getString(R.string.dl_tip_time_expires_to_stop_using),
                        "${time / 60}"
                    )
                    mGameView.showRadioMarquee(msg)
                }
            }
            type == TYPE_FREE_CHECK -> {
                // Passes null content to the free-flow check dialog.
                showFreeFlowCheck(null)
            }
            type == TYPE_TIME_LOW -> {
                ApiConstants.popupType = 3
                // As with the push path, abPage "a" skips the recharge page and the other values
                // open it.
                if (!TextUtils.equals("a", mApp.abPage)) {
                    rechargeWithProduct("")
                }
            }
            type == TYPE_BALANCE -> {
                ApiConstants.popupType = 1
                mGameView.showRadioMarquee(mActivity.getString(R.string.dl_tip_remind_the_balance))
            }
            type == TYPE_KEEP -> {
                // 保持
            }
            // Closes the word keyboard only when it is open and no word bar request is loading, so
            // a pending request is not cut off.
            type == TYPE_WORD_KEYBOARD -> {
                if (WordKeyboard.isShowing) {
                    if (!ResponseCallback.isRequestLoadingByGetWordbar) {
                        mGameView.showWordKeyboard(false, "4")
                    }
                }
            }
        }
    }

    /**
     * 处理广告消息
     */
    fun handleMessage(type: Int, text: String?) {
        // MSG_AD shows the member bar without join mode or close icon, MSG_RECHARGE goes through
        // the one-time VIP check, and MSG_MARQUEE shows the text as a radio marquee.
        when (type) {
            MSG_AD -> {
                showMemberBar(text, false, false)
            }
            MSG_RECHARGE -> {
                showVipDialog(text)
            }
            MSG_MARQUEE -> {
                mGameView.showRadioMarquee(text)
            }
        }
    }
    // endregion

    // region Ad
    /**
     * 显示广告对话框
     */
    fun showAdDialog(gameAdBean: AdBean?) {
        // Example on the first call: the ad shows after 240000 ms (4 minutes), the count becomes 1
        // and another show is scheduled. The second show after 8 minutes makes the count 2, and
        // the chain stops. A later call schedules just one more show.
        mAdBean = gameAdBean
        GSLog.info("adadad showAdDialog0 = ${GsonUtils.toJson(mAdBean)}")
        mAdRunnable = object : Runnable {
            override fun run() {
                // If the activity is finishing, the task returns without showing, counting or
                // scheduling again, so the chain ends there.
                if (mActivity.isFinishing) return
                if (mAdDialog == null) {
                    mAdDialog = AdDialog(mActivity, mApp.productCode)
                }
                GSLog.info("adadad showAdDialog1 = ${GsonUtils.toJson(mAdBean)}")
                // Reads mAdBean at run time, so a newer showAdDialog call before the delay ends
                // changes which ad is shown.
                mAdDialog!!.showAd(mAdBean)
                mAdShowCount++
                if (mAdShowCount < 2) {
                    GSLog.info("adadad showAdDialog2 = ${GsonUtils.toJson(mAdBean)}")
                    showAdDialog(mAdBean)
                }
            }
        }
        HandlerHelper.getInstance().postDelayed(mAdRunnable, (4 * 60 * 1000).toLong())
    }
    // endregion

    // region New-user ad check
    /**
     * 首次进入时按需弹出手机流量提示或操作模式提示，
     * 首次登录时再交给 presenter 继续处理
     */
    fun checkAds(isShowNetworkTip: Boolean, helper: InputHelper?) {
        // Does nothing, and leaves the pending flag set, unless the guide ball has already been
        // shown or the caller asks for the network tip.
        val isBallShowing = SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)
        if (!isBallShowing && !isShowNetworkTip) {
            return
        }
        // When the presenter asks for a phone traffic check and the user has not turned it off for
        // today, the free-flow request starts and this method returns early. The dialog's buttons
        // then clear the pending flag and do the first-login hand-off.
        if (mPresenter.shouldCheckPhoneTraffic()) {
            // Turned off only when the do-not-notify flag is set and the stored time falls on
            // today; a time saved on an earlier day lets the check run again.
            val alreadyNotifiedToday = SPController.getInstance()
                .getBooleanValue("key_is_phonetraffic_not_notify_today", false)
                && DateTimeUtil.isToday(SPController.getInstance()
                    .getLongValue("key_phonetraffic_not_notify_time", 0L))
            if (!alreadyNotifiedToday) {
                requestFreeFlow(true, helper)
                return
            } else if (mFirstPopupPending) {
                // The mode tip appears here only while the first popup is still pending, so later
                // checkAds calls skip it.
                showMouseModeTip(helper)
            }
        } else if (mFirstPopupPending) {
            showMouseModeTip(helper)
        }
        GSLog.info("adadad doGetAds0 ${mApp.isFirstLogin} , $mFirstPopupPending")
        // Reached on every path except the free-flow request. The presenter's first-login step
        // runs here only if no dialog button has already done it.
        if (mApp.isFirstLogin && mFirstPopupPending) {
            mPresenter.markFirstLoginHandled()
        }
        mFirstPopupPending = false
    }
    // endregion

    // region Recharge tips
    /**
     * 显示时段充值提示
     *
     * @param content   提示内容
     * @param tipType   显示类型：1=结束时段推送，2=开始时段推送
     */
    fun showRechargeMessage(content: String?, tipType: Int) {
        // Each call is tracked before anything is shown, including when the activity is finishing.
        TrackUtil.trackEntryPeriod("2")
        val message = CommonUtils.replaceSDKMsg(content)
        // The listener's onDismiss clears this field, so the next call builds a new dialog and
        // listener instead of reusing a dismissed one.
        if (mRechargeTipDialog == null) {
            mRechargeTipDialog = RechargeTipDialog(mActivity).apply {
                setRechargeTipListener(object : RechargeTipDialog.RechargeTipListener {
                    override fun onRechargeClicked() {
                        CommonTaskUtils.doRecharge(mActivity, "4", mApp.productCode, mApp.abPage)
                    }

                    override fun onCloseClicked(tip: String) {
                        // On close, the tip text passes through replaceSDKMsg again, is moved into
                        // the radio marquee and resets popupType to 0.
                        mGameView.showRadioMarquee(CommonUtils.replaceSDKMsg(tip))
                        ApiConstants.popupType = 0
                    }

                    override fun onDismiss() {
                        mRechargeTipDialog = null
                    }
                })
            }
        }
        if (!mActivity.isFinishing) {
            // tipType 1 comes from end-timeslot pushes and 2 from start-timeslot pushes.
            mRechargeTipDialog!!.showTip(message, mApp, tipType)
        }
    }
    // endregion

    // region TV ball
    /**
     * 检测是否TV并展示引导球
     */
    fun checkTvAndShowBall() {
        // TV devices never get the guide ball. Other devices get the control panel dialog only
        // while the guide ball flag is still false and IS_ZSWK is set.
        if (SPController.getInstance().getBooleanValue("key_device_type_tv", false)) {
            return
        }
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) {
            // Moves the show to the UI thread, since callers may be on another thread; isFinishing
            // is checked again when it runs.
            mActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    if (!mActivity.isFinishing) {
                        if (ConstantData.IS_ZSWK) {
                            showControlPanelDialog()
                        }
                    }
                }
            })
        }
    }
    // endregion

    // region Mouse mode / Input method / Clipboard / Audio permission dialogs
    /**
     * 显示输入法切换提示
     */
    fun showInputMethodTip(helper: InputHelper?) {
        // Shows only in mouse mode, while the preference still asks for it, the first time for
        // this manager, and when the helper is missing or allows it.
        val isMouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true)
        val needShowTip = SPController.getInstance().getBooleanValue("key_need_show_tip_input_method", true)
        if (!isMouseMode) return
        if (needShowTip && !mInputTipShown && (helper == null || helper.canShowTip())) {
            if (mInputMethodDialog == null) {
                mInputMethodDialog = PromptDialog(mActivity).apply {
                    setContentText(mActivity.getString(R.string.dl_input_method_tip))
                    setCancelText(mActivity.getString(R.string.dl_do_not_remind_again))
                    setConfirmText(mActivity.getString(R.string.dl_i_known))
                }
            }
            // Listeners are set again on every show. The cancel button's text is "do not remind
            // again", but its listener only dismisses the dialog.
            mInputMethodDialog!!.setCancelClickListener(inputTipCancelListener)
            mInputMethodDialog!!.setConfirmListener(inputTipConfirmListener)
            mInputMethodDialog!!.show()
            mInputMethodDialog!!.setNoTitle()
            mInputMethodDialog!!.showCancelButton(true)
            // Marked as shown even though the preference stays as it was, so only a new manager
            // can show it again.
            mInputTipShown = true
        }
    }

    private val inputTipCancelListener = object : PromptDialog.OnPromptClickListener {
        override fun onClick(dialog: PromptDialog) {
            dialog.dismiss()
        }
    }

    private val inputTipConfirmListener = object : PromptDialog.OnPromptClickListener {
        override fun onClick(dialog: PromptDialog) {
            dialog.dismiss()
        }
    }

    /**
     * 显示鼠标模式弹窗
     */
    fun showMouseModeDialog(helper: InputHelper?) {
        // Built once as non-cancelable: only its two buttons close it, and touches outside or the
        // back key do not.
        if (mMouseModeDialog == null) {
            mMouseModeDialog = PromptDialog(mActivity).apply {
                if (ConstantData.IS_ZSWK) {
                    setContentText(mActivity.getString(R.string.dl_mouse_mode_tip_zswk))
                } else {
                    setContentText(mActivity.getString(R.string.dl_mouse_mode_tip_new))
                }
                setCancelText(mActivity.getString(R.string.dl_mouse_mode_no))
                setConfirmText(mActivity.getString(R.string.dl_mouse_mode_yes))
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                showCancelButton(true)
            }
        }
        // Every close, from either button, chains into showInputMethodTip, which continues only if
        // key_mouse_mode is true at that moment.
        mMouseModeDialog!!.setOnDismissListener(DialogInterface.OnDismissListener {
            showInputMethodTip(helper)
        })
        mMouseModeDialog!!.setCancelClickListener(mouseModeCancelListener)
        mMouseModeDialog!!.setConfirmListener(object : PromptDialog.OnPromptClickListener {
            override fun onClick(dialog: PromptDialog) {
                dialog.dismiss()
                // Confirming saves mouse mode and switches the game view to it; cancelling leaves
                // both unchanged.
                SPController.getInstance().setBooleanValue("key_mouse_mode", true)
                mGameView.setMouseMode(true, true)
            }
        })
        mMouseModeDialog!!.show()
        mMouseModeDialog!!.setNoTitle()
        mMouseModeDialog!!.showCancelButton(true)
    }

    private val mouseModeCancelListener = object : PromptDialog.OnPromptClickListener {
        override fun onClick(dialog: PromptDialog) {
            dialog.dismiss()
        }
    }

    /**
     * 显示剪贴板提示
     */
    fun showClipboardTip() {
        // A new dialog is built on each call and not kept in a field, so repeat calls can stack
        // dialogs and dismissAllDialogs cannot reach it.
        PromptDialog(mActivity).apply {
            setContentText(mActivity.getString(R.string.dl_use_clipboard_tip))
            setConfirmListener(object : PromptDialog.OnPromptClickListener {
                override fun onClick(dialog: PromptDialog) {
                    dialog.dismiss()
                    SPController.getInstance().setBooleanValue("key_use_clipboard", true)
                    mPresenter.enableClipboard()
                    // The presenter is told the tip was confirmed 1000 ms after clipboard support
                    // is turned on.
                    HandlerHelper.getInstance().postDelayed(object : Runnable {
                        override fun run() {
                            mPresenter.onClipboardTipConfirmed()
                        }
                    }, 1000)
                }
            })
            setCancelClickListener(clipboardCancelListener)
            show()
            setNoTitle()
            showCancelButton(true)
        }
    }

    private val clipboardCancelListener = object : PromptDialog.OnPromptClickListener {
        override fun onClick(dialog: PromptDialog) {
            dialog.dismiss()
        }
    }

    /**
     * 显示音频权限请求弹窗
     */
    fun showAudioPermissionDialog(activity: Activity) {
        // The message has three variants: the IS_ZSWK text with its own tip, the SDK build with an
        // empty suffix, or otherwise the cloud PC tip.
        val dialog = PromptDialog(activity)
        val message: String
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false)
            || ConstantData.IS_ZSWK) {
            if (ConstantData.IS_ZSWK) {
                message = String.format(
                    activity.resources.getString(R.string.dl_want_to_request_audio_permission_zswk),
                    activity.resources.getString(R.string.dl_zswk_tip)
                )
            } else {
                message = String.format(
                    activity.resources.getString(R.string.dl_want_to_request_audio_permission),
                    ""
                )
            }
            dialog.setContentText(message)
        } else {
            message = String.format(
                activity.resources.getString(R.string.dl_want_to_request_audio_permission),
                activity.resources.getString(R.string.dl_cloud_pc_tip)
            )
            dialog.setContentText(message)
        }
        dialog.setCancelText(activity.resources.getString(R.string.dl_action_cancel))
        dialog.setConfirmText(activity.resources.getString(R.string.dl_to_setting))
        dialog.showCancelButton(true)
        dialog.setConfirmListener(object : PromptDialog.OnPromptClickListener {
            override fun onClick(dialog: PromptDialog) {
                dialog.dismiss()
                // Asks for RECORD_AUDIO with request code 100. The result goes to the activity's
                // permission callback and is not handled here.
                ActivityCompat.requestPermissions(activity, mPermissions, 100)
            }
        })
        dialog.show()
        dialog.showCancelButton(true)
        dialog.setNoTitle()
    }
    // endregion

    // region Vip / Ball display
    /**
     * 展示VIP会员弹窗
     */
    fun showVipDialog(message: String?) {
        // The presenter's flag is set before the UI work, so only the first call in a session
        // reaches the dialogs and later calls return at once.
        if (mPresenter.isVipNotified()) {
            return
        }
        mPresenter.setVipNotified(true)
        mActivity.runOnUiThread(object : Runnable {
            override fun run() {
                // Free users (isVIP 0) get a new VipRechargeDialog on each successful call. Other
                // users get the cached FreeFlowDialog, which is not shown again if already
                // visible.
                if (mApp.isVIP == 0) {
                    // 免费用户展示VIP会员弹窗
                    val vipDialog = VipRechargeDialog(mActivity, object : VipRechargeDialog.RechargeListener {
                        override fun onRecharge() {
                            CommonTaskUtils.doRecharge(mActivity, "6", mApp.productCode, mApp.abPage)
                            ApiConstants.popupType = 0
                        }

                        // Finishing the VIP dialog broadcasts the ad event and then asks the
                        // listener, if one is set, to leave the desktop.
                        override fun onFinish() {
                            BroadcastHelper.sendAdBroadcastToApp(mApp, mActivity)
                            mGameViewListener?.leaveDesktop()
                        }
                    })
                    if (!mActivity.isFinishing) {
                        vipDialog.show()
                    }
                } else {
                    // VIP 用户弹窗
                    if (mFreeFlowDialog == null) {
                        mFreeFlowDialog = FreeFlowDialog(mActivity)
                        mFreeFlowDialog!!.setOnAdClickListener(object : FreeFlowDialog.OnAdClickListener {
                            override fun onClick() {
                                BroadcastHelper.sendAdBroadcastToApp(mApp, mActivity)
                            }
                        })
                    }
                    if (mFreeFlowDialog!!.isShowing) return
                    if (!mActivity.isFinishing) {
                        mFreeFlowDialog!!.showFreeFlow(mActivity, message)
                    }
                }
            }
        })
    }

    /**
     * 展示会员条
     */
    fun showMemberBar(message: String?, isJoin: Boolean, isClose: Boolean) {
        mJoinMembership = isJoin
        if (mMemberView == null) {
            mMemberView = mActivity.findViewById(R.id.view_tobe_member)
            mMessageView = mActivity.findViewById(R.id.tv_message)
            mCloseView = mActivity.findViewById(R.id.img_close)
            mCloseView!!.setOnClickListener(mNoDoubleClickListener)
            val buttonView = mActivity.findViewById<Button>(R.id.btn_charge)
            // The label is chosen only on the first call, from that call's isJoin. Later calls
            // update mJoinMembership but leave the label as it was.
            buttonView.text = if (isJoin) mActivity.getString(R.string.dl_open_vip)
                else mActivity.getString(R.string.dl_click_to_recharge)
            buttonView.setOnClickListener(mNoDoubleClickListener)
        }
        // Focus and visibility are set on every call, so a bar hidden by the close icon appears
        // again.
        mMemberView!!.requestFocus()
        mMemberView!!.visibility = View.VISIBLE
        mMessageView!!.setContent(
            if (TextUtils.isEmpty(message)) mActivity.getString(R.string.dl_insufficient_time)
            else message
        )
        // The push path and handleMessage both pass false, so there the close icon is hidden and
        // the bar can only be left through the charge button.
        mCloseView!!.visibility = if (isClose) View.VISIBLE else View.GONE
        TrackUtil.trackControlGuidance("3", "")
    }
    // endregion

    // region GL renderer query
    /**
     * Renderer to fetch the GL renderer
     */
    inner class GlRendererProbe(
        private val glPrefs: GlPreferences,
        private val layout: FrameLayout,
        private val surfaceView: GLSurfaceView
    ) : GLSurfaceView.Renderer {

        /**
         * Runs on the GL thread once the probe surface exists. It saves the renderer string with
         * the current build fingerprint, then posts the view removal to the UI thread, since views
         * must be changed there.
         */
        override fun onSurfaceCreated(gl: GL10, eglConfig: EGLConfig) {
            glPrefs.renderer = gl.glGetString(GL10.GL_RENDERER)
            glPrefs.fingerprint = Build.FINGERPRINT
            glPrefs.save()
            GSLog.info("Fetched GL Renderer: ${glPrefs.renderer}")
            mActivity.runOnUiThread(GlViewRemover())
        }

        /**
         * The probe only needs the surface-created callback; resizing and drawing are left empty.
         */
        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        }

        override fun onDrawFrame(gl: GL10) {
        }

        private inner class GlViewRemover : Runnable {
            override fun run() {
                // Skips the removal if the activity is already finishing.
                if (!mActivity.isFinishing) {
                    layout.removeView(surfaceView)
                }
            }
        }
    }

    /**
     * 探测GL Renderer并持久化值
     */
    fun probeGlRenderer(rootLayout: FrameLayout) {
        // Skips the probe when the stored fingerprint matches this build, ignoring case, and a
        // renderer string is stored. A new build or an empty stored renderer probes again.
        val prefs = GlPreferences.load(mActivity)
        if (prefs.fingerprint.equals(Build.FINGERPRINT, ignoreCase = true)) {
            if (prefs.renderer.isNotEmpty()) return
        }
        // A temporary GLSurfaceView whose probe renderer fills in the preferences and then removes
        // this view.
        val provisional = GLSurfaceView(mActivity)
        provisional.setRenderer(GlRendererProbe(prefs, rootLayout, provisional))
        // Added at index 0, behind the layout's other children, so it stays hidden until it is
        // removed.
        rootLayout.addView(provisional, 0)
    }
    // endregion
}

/*
 * Drives the prompt layer of a local game-streaming screen. It turns push-message maps, IM JSON
 * packets, numbered system events and startup checks into dialogs, toasts and marquees, and routes
 * user choices back to the presenter, the game view or a registered listener. Most dialogs live in
 * nullable fields and are built lazily on first use, so a later request reshows the same instance;
 * dismissAll closes whichever of those are showing. At startup doGetAds may start a two-stage
 * free-flow lookup that ends in a phone-traffic dialog, and both paths share firstAdPending so
 * presenter.requestAds runs at most once per controller. Preference flags gate the mouse-mode,
 * input-method and guide prompts, and several messages also set ApiConstants.adStatus.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.opengl.GLSurfaceView
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import constants.ApiConstants
import com.lornelia.base.net.accelerate.AccelerateTools
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.util.ConfigFromApp
import com.lornelia.base.util.GsonHelper
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.dlbaselib.util.GsonUtils
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.api.listener.OnGetUniFreeFlowListener
import com.lornelia.gamestream.core.api.listener.OnIsFreeFlowListener
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.bean.FreeFlowBean
import com.lornelia.gamestream.core.io.im.IMRes
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.ui.dialog.AdDialog
import com.lornelia.gamestream.core.ui.dialog.ControlPanelDialog
import com.lornelia.gamestream.core.ui.dialog.FreeFlowCheckDialog
import com.lornelia.gamestream.core.ui.dialog.FreeFlowDialog
import com.lornelia.gamestream.core.ui.dialog.GuideBallDialog
import com.lornelia.gamestream.core.ui.dialog.RechargeNoticeDialog
import com.lornelia.gamestream.core.ui.dialog.VipRechargeDialog
import com.lornelia.gamestream.core.ui.dialog.prompt.CbPromptDialogNew
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.lornelia.gamestream.core.utils.CommonTaskUtils
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.DateTimeUtil
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.BroadcastHelperLocal
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper
import com.evvovia.games.preferences.GlPreferences
import com.evvovia.gamestream.core.binding.helper.HandlerHelper
import com.evvovia.gamestream.core.binding.helper.StreamInputController
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.task.AssistantHandler
import com.evvovia.gamestream.core.utils.GSLog
import com.evvovia.gamestream.core.utils.OnNoDoubleClickListener
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Holds the streaming session, presenter and view it reports to; the activity is the context for
 * every dialog, and most deferred shows are skipped once it is finishing.
 */
class GameViewPromptController(
    app: GStreamAppLocal,
    private val presenter: GameViewLocalPresenter,
    private var activity: Activity,
    private val gameView: GameViewLocal
) {
    /**
     * Session object read for productCode, abPage, cid, cType, VIP state and the first-login flag.
     */
    private var gStreamApp: GStreamAppLocal = app
    /**
     * Key of the last push-message entry iterated, including keys no branch handles; for a map
     * with several entries it ends up holding whichever came last.
     */
    private var lastKey = ""
    private var joinedMembership = false

    // Dialogs
    private var controlPanelDialog: ControlPanelDialog? = null
    /**
     * Cleared in the dialog's own onDismiss, so the next showTimeSlotDialog builds a fresh
     * instance with fresh listeners.
     */
    private var rechargeNoticeDialog: RechargeNoticeDialog? = null
    /**
     * The mouse-mode and input-method dialogs are built once, but their click and dismiss
     * listeners are reattached on every show.
     */
    private var mouseModeDialog: PromptDialog? = null
    private var inputMethodDialog: PromptDialog? = null
    private var adDialog: AdDialog? = null
    /**
     * Limits the input-method tip to one showing per controller, even while the preference still
     * asks for it.
     */
    private var inputTipShown = false

    // free-traffic ads
    private var firstAdPending = true
    /**
     * Last runnable scheduled by showAdDialog; each call replaces it.
     */
    private var adRunnable: Runnable? = null
    private var adBean: AdBean? = null
    /**
     * Counts ads actually shown and is never reset, so rescheduling stops for good once it reaches
     * 2.
     */
    private var adShowCount = 0

    // listener
    private var listener: OnGameViewLocalListener? = null

    // View
    private var closeView: View? = null

    // dialogs (free-traffic)
    private var freeTrafficDialog: FreeFlowDialog? = null
    /**
     * Reused free-flow check dialog, created on the first refresh-tip event.
     */
    private var tipDialog: FreeFlowCheckDialog? = null
    private var guideBallDialog: GuideBallDialog? = null
    private var tipPromptDialog: PromptDialog? = null

    /**
     * Cancel button of the input-method tip: clearing key_need_show_tip_input_method makes
     * showInputMethodTip return early from then on; it tracks "1", while the confirm listener
     * below tracks "0" and keeps the preference.
     */
    private object InputMethodTipClickListener : PromptDialog.OnPromptClickListener {
        override fun onClick(dialog: PromptDialog) {
            dialog.dismiss(); SPControllerLocal.getInstance()
                .setBooleanValue("key_need_show_tip_input_method", false)
            TrackUtil.trackInputDetection("1")
        }
    }

    private object InputDetectionClickListener : PromptDialog.OnPromptClickListener {
        override fun onClick(dialog: PromptDialog) {
            dialog.dismiss(); TrackUtil.trackInputDetection("0")
        }
    }

    /**
     * Stateless object listeners are shared singletons, so reattaching them on every show
     * allocates nothing new.
     */
    private object MouseModeCancelListener : PromptDialog.OnPromptClickListener {
        override fun onClick(dialog: PromptDialog) {
            dialog.dismiss()
        }
    }

    private object ClipboardCancelListener : PromptDialog.OnPromptClickListener {
        override fun onClick(dialog: PromptDialog) {
            dialog.dismiss()
        }
    }

    /*************************************************************************************************
     * message type
     */
    private val TYPE_REMAINING_TIME = 1 // 剩余时间
    /**
     * These codes, together with TYPE_REMAINING_TIME above, are matched by handleSystemEvent (1 to
     * 5 and 50) and handleMessageType (33 to 35); any other value falls through every branch and
     * does nothing.
     */
    private val TYPE_USAGE_DUE = 2 // 时长耗尽到期
    private val TYPE_REFRESH_TIP = 3
    private val TYPE_BALANCE_LOW = 4 // 余额不足
    private val TYPE_BITRATE_CHANGED = 5 // 码率变化了
    private val TYPE_WORD_KEYBOARD = 50 // 发送文本的键盘
    private val TYPE_SHOW_DIALOG = 33 // 显示弹框
    private val TYPE_SHOW_TIMESLOT = 34
    private val TYPE_SHOW_MARQUEE = 35 // 显示跑马灯


    /**
     * Requested with request code 100 from the audio permission dialog; the result reaches the
     * activity's permission callback.
     */
    private val audioPermissions =
        arrayOf(Manifest.permission.RECORD_AUDIO)

    init {
        val onClickListener = object : OnNoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val id = v.id
                // Charge button opens recharge with the session's product code, A/B page and the
                // joinedMembership flag.
                if (id == R.id.btn_charge) {
                    CommonTaskUtils.doRecharge(
                        activity, "7", gStreamApp.productCode, gStreamApp.abPage, joinedMembership
                    )
                } else if (id == R.id.img_close) {
                    closeView!!.visibility = View.GONE
                    // Tracks the close of the radio ad using the recharge title string as its
                    // label.
                    TrackUtil.trackRadioAdLocal(
                        "4",
                        "2",
                        activity.getString(R.string.dl_recharge_anasy_title),
                        gStreamApp
                    )
                }
            }
        }
    } // constructor

    /*********************************************************************************************/
    private fun doRecharge(text: String?) {
        // Used by the usage-due push message and system event, which both call it only when abPage
        // is not "a".
        CommonTaskUtils.doRecharge(activity, "4", gStreamApp.productCode, gStreamApp.abPage)
    }

    private fun showTipDialog(text: String?) {
        if (tipDialog == null) {
            tipDialog = FreeFlowCheckDialog(activity)
        }
        // tipDialog is created above before this point; the show is skipped when the activity is
        // finishing, and the refresh event passes null text.
        if (!activity.isFinishing) tipDialog!!.show(gStreamApp.cid, gStreamApp.getcType(), text)
    }

    /**
     * A new CbPromptDialogNew is built on every call and not stored, so dismissAll never reaches
     * it. unicom picks the card style, freeFlowUrl is opened by the need-free button,
     * needProtocolCb decides whether continue shows the mouse-mode tip, serverId carries the
     * card-type label that only goes into tracking, and isImgUrl is passed straight to the dialog.
     */
    private fun showPhoneTrafficDialog(
        unicom: Boolean,
        freeFlowUrl: String?,
        needProtocolCb: Boolean,
        streamInput: StreamInputController?,
        serverId: String?,
        isImgUrl: Boolean
    ): CbPromptDialogNew {
        val dialog =
            CbPromptDialogNew(activity, 1, unicom, isImgUrl)
        dialog.setListener(object : CbPromptDialogNew.OnPhoneTrafficEventListener {
            override fun onContinueClicked() {
                // Every caller in this file passes true for needProtocolCb, because the lookup
                // only starts from doGetAds with showCheck true.
                if (needProtocolCb) showMouseModeTip(streamInput)
                // doGetAds returns before its own ad request on this path, so the continue and
                // change buttons take over the one-time requestAds, and clearing firstAdPending
                // stops the other button from repeating it.
                if (gStreamApp.isFirstLogin && firstAdPending) {
                    presenter.requestAds()
                }
                firstAdPending = false
                TrackUtil.trackFreeFlowClick(
                    "14",
                    gStreamApp.serverIdcId,
                    serverId
                )
            }

            // Only a check is tracked; unchecking sends nothing.
            override fun onCbClicked(checked: Boolean) {
                if (checked) {
                    TrackUtil.trackFreeFlowClick(
                        "5",
                        gStreamApp.serverIdcId,
                        serverId
                    )
                }
            }

            override fun onChangeClicked() {
                // Opens system Wi-Fi settings, then applies the same one-time ad rule as continue.
                activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                if (gStreamApp.isFirstLogin && firstAdPending) {
                    presenter.requestAds()
                }
                firstAdPending = false
                TrackUtil.trackFreeFlowClick(
                    "15",
                    gStreamApp.serverIdcId,
                    serverId
                )
            }

            override fun onNeedFreeClicked() {
                // Opens the card's apply URL in a web view; unlike continue and change, this
                // button leaves firstAdPending untouched.
                DLInteractiveApp.getInstance()
                    .startWebViewActivity(
                        activity.getString(R.string.dl_get_uni_title),
                        freeFlowUrl,
                        false,
                        gStreamApp.productCode
                    )
                TrackUtil.trackFreeFlowClick(
                    "16",
                    gStreamApp.serverIdcId,
                    serverId
                )
            }
        })
        dialog.show()
        return dialog
    }

    /**
     * First stage of the free-flow lookup. An empty id shows the plain card dialog at once; any
     * other id, null included, is carried into a status request as FreeFlowCallback's type.
     * Example: null fails the "" comparison, goes to the status request, and later lands in the
     * non-"1" branch.
     */
    inner class UniFreeFlowCallback(
        private val showCheck: Boolean,
        private val streamInput: StreamInputController?
    ) : OnGetUniFreeFlowListener {
        override fun onSuccess(id: String?) {
            if ("" == id) { //返回id为空默认显示非联通免流卡且卡弹框为带勾选的弹框
                showPhoneTrafficDialog(
                    false,
                    "",
                    showCheck,
                    streamInput,
                    "普通流量卡",
                    false
                )
            } else { //请求联通免流卡
                presenter.requestFreeFlowStatus(FreeFlowCallback(id))
            }
        } // end of onSuccess


        /**
         * Second stage. A response is eligible only if it is non-null, is_free_flow and
         * is_show_apply_btn are true, and apply_url is non-empty. Type "1" with an eligible
         * response gives unicom=true with the URL; type "1" otherwise gives a plain dialog. Any
         * other type with an eligible response gives unicom=false with the URL and isImgUrl=true;
         * otherwise a plain dialog.
         */
        private inner class FreeFlowCallback(
            private val type: String?
        ) : OnIsFreeFlowListener {
            override fun onSuccess(response: FreeFlowBean?) {
                if ("1" == type) {
                    if (response != null &&
                        response.is_free_flow() &&
                        response.is_show_apply_btn() &&
                        !TextUtils.isEmpty(response.apply_url)
                    ) { //该用户是联通的免流卡用户且有申请链接显示联通卡型弹框
                        showPhoneTrafficDialog(
                            true,
                            response.apply_url,
                            showCheck,
                            streamInput,
                            "普通流量卡",
                            false
                        )
                    } else { //不是免流卡或者后台没有配置申请链接显示非联通免流卡弹框
                        showPhoneTrafficDialog(
                            false,
                            "",
                            showCheck,
                            streamInput,
                            "普通流量卡",
                            false
                        )
                    }
                } else {
                    // A null response fails the first test and falls to the plain dialog in either
                    // branch.
                    if (response != null &&
                        response.is_free_flow() &&
                        response.is_show_apply_btn() &&
                        !TextUtils.isEmpty(response.apply_url)
                    ) {
                        showPhoneTrafficDialog(
                            false,
                            response.apply_url,
                            showCheck,
                            streamInput,
                            "联通免流卡",
                            true
                        )
                    } else {
                        showPhoneTrafficDialog(
                            false,
                            "",
                            showCheck,
                            streamInput,
                            "联通免流卡",
                            false
                        )
                    }
                }
            } // end of onSuccess

        } // end of class FreeFlowCallback

    } // end of class UniFreeFlowCallback

    /**
     * Built once with an open listener that forwards to gameView.openControlPanel; the isShowing
     * check stops a second show from stacking.
     */
    private fun showControlPanel() {
        if (controlPanelDialog == null) {
            val onOpenListener: ControlPanelDialog.OnOpenListener =
                object : ControlPanelDialog.OnOpenListener {
                    override fun onOpen(v: View?) {
                        gameView.openControlPanel()
                    }
                }
            controlPanelDialog = ControlPanelDialog(activity, onOpenListener)
        }
        if (!controlPanelDialog!!.isShowing) controlPanelDialog!!.show()
    }

    /**
     * Both branches read key_mouse_mode with a default of true. When the stored mode is touch, the
     * controller's keyboard is ready and SHOW_EXTERNAL_DIALOG is set, the stream gets
     * updateMouseMode(-1) and no toast appears; in every other case a toast names the stored mode.
     * Example: on a fresh install the default true gives the mouse-mode toast.
     */
    private fun showMouseModeTip(f: StreamInputController?) {
        val isMouseMode =
            SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true)
        if (!isMouseMode && f != null && f.isKeyboardReady && ConfigFromApp.SHOW_EXTERNAL_DIALOG) {
            // 指令下发键鼠模式
            f.updateMouseMode(-1)
        } else {
            val formatText = activity.getString(R.string.dl_operate_mode_tips)
            val mode =
                if (isMouseMode) activity.getString(R.string.dl_mouse_mode) else activity.getString(
                    R.string.dl_touch_screen_mode
                )
            val str = String.format(formatText, mode)
            gameView.showToast(str)
        }
    }

    /**
     * One dialog is shared by all callers and its text is replaced on each call, so a newer
     * message overwrites the text of one already showing.
     */
    private fun showTipPrompt(text: String?) {
        if (tipPromptDialog == null) {
            tipPromptDialog = PromptDialog(activity)
            tipPromptDialog!!.setConfirmText(
                activity.getString(
                    R.string.dl_i_known
                )
            )
            tipPromptDialog!!.setConfirmListener(object : PromptDialog.OnPromptClickListener {
                override fun onClick(dialog: PromptDialog) {
                    tipPromptDialog!!.dismiss()
                }
            })
        }
        tipPromptDialog!!.setContentText(text)
        tipPromptDialog!!.show()
    }

    /**
     * Entry point of the two-stage lookup handled by UniFreeFlowCallback and FreeFlowCallback.
     */
    private fun requestFreeFlow(showCheck: Boolean, streamInput: StreamInputController?) {
        presenter.requestUniFreeFlow(UniFreeFlowCallback(showCheck, streamInput))
    }

    /**
     * Returns at once unless the guide-ball preference is set or the caller asks for a
     * phone-traffic check.
     */
    fun doGetAds(checkPhonetraffic: Boolean, streamInput: StreamInputController?) {
        val isGuideBall = SPControllerLocal.getInstance()
            .getBooleanValue("key_guide_suspension_ball_view", false)
        if (!isGuideBall && !checkPhonetraffic) {
            return
        } // end of if

        // On a metered network the traffic prompt is shown unless the not-today flag is set and
        // its stored time falls on today. Example: flag true, time from yesterday gives the prompt
        // again; flag false always gives the prompt.
        if (presenter.isMeteredNetwork()) {
            if (!SPControllerLocal.getInstance()
                    .getBooleanValue("key_is_phonetraffic_not_notify_today", false)
                || SPControllerLocal.getInstance()
                    .getBooleanValue("key_is_phonetraffic_not_notify_today", false)
                && !DateTimeUtil.isToday(
                    SPControllerLocal.getInstance()
                        .getLongValue("key_phonetraffic_not_notify_time", 0L)
                )
            ) {
                /* 显示流量弹框 (今天选择过“今天不在提醒”则不显示，否则每次打开云电脑都提示一次）*/
                requestFreeFlow(true, streamInput)
                // Returning here leaves firstAdPending true, so the phone-traffic dialog's buttons
                // can still make the first ad request.
                return
            } else if (firstAdPending) {
                showMouseModeTip(streamInput)
            }
        } else {
            if (firstAdPending) {
                showMouseModeTip(streamInput)
            }
        }
        GSLog.info("adadad doGetAds0 " + gStreamApp.isFirstLogin + " , " + firstAdPending)
        // Ads are requested only on a first login and only on the first pass; the flag is cleared
        // either way, so later calls show neither the ad request nor the mouse-mode toast.
        if (gStreamApp.isFirstLogin && firstAdPending) {
            presenter.requestAds()
        } // end of if
        firstAdPending = false
    } // end of doGetAds

    /*********************************************************************************************/
    fun dismissAll() {
        // Reaches only dialogs held in fields; phone-traffic, clipboard, audio-permission and VIP
        // recharge dialogs are created per call and left to their own buttons.
        if (freeTrafficDialog != null && freeTrafficDialog!!.isShowing) freeTrafficDialog!!.dismiss()
        if (tipDialog != null && tipDialog!!.isShowing) tipDialog!!.dismiss()
        if (guideBallDialog != null && guideBallDialog!!.isShowing) guideBallDialog!!.dismiss()
        if (tipPromptDialog != null && tipPromptDialog!!.isShowing) tipPromptDialog!!.dismiss()
        if (controlPanelDialog != null && controlPanelDialog!!.isShowing) controlPanelDialog!!.dismiss()
        if (rechargeNoticeDialog != null && rechargeNoticeDialog!!.isShowing) rechargeNoticeDialog!!.dismiss()
        if (mouseModeDialog != null && mouseModeDialog!!.isShowing) mouseModeDialog!!.dismiss()
        if (inputMethodDialog != null && inputMethodDialog!!.isShowing) inputMethodDialog!!.dismiss()
        if (adDialog != null && adDialog!!.isShowing) adDialog!!.dismiss()
    } // end of dismissAll
    /*********************************************************************************************/

    fun handlePushMessage(messageApp: HashMap<String, Any>?) {
        // messageApp可能会为null，一定要判断
        if (messageApp != null && messageApp.isNotEmpty()) {
            // Each entry is handled on its own, in the map's iteration order. Values are cast to
            // MessagBean unchecked, so a value of another type throws ClassCastException and the
            // remaining entries are skipped.
            for ((key, value1) in messageApp.entries) {
                val value: Any = value1
                // Set before dispatch, so keys that match no branch still update lastKey.
                lastKey = key
                if ("push-radio" == key) {
                    val messagBean = value as RadioMsgHelper.MessagBean?
                    if (messagBean != null && messagBean.data != null) {
                        gameView.showMarqueeLayout(messagBean)
                    }
                } else if ("recharge_guide" == key) {
                    val messagBean = value as RadioMsgHelper.MessagBean?
                    if (messagBean != null && messagBean.data != null) {
                        showGuideMessage(messagBean.data!!.content, true, false)
                    }
                } else if ("push_endtimeslot" == key) {
                    val messagBean = value as RadioMsgHelper.MessagBean?
                    if (messagBean != null && messagBean.data != null) {
                        showTimeSlotDialog(messagBean.data!!.content, 1)
                    }
                    // adStatus is set even when the bean or its data is null and no dialog
                    // appears.
                    ApiConstants.adStatus = 4
                } else if ("free_expired" == key) {
                    ApiConstants.adStatus = 1
                    DLInteractiveApp.getInstance().showRechargeDialog(activity, 6)
                } else if ("vip_expired" == key) {
                    ApiConstants.adStatus = 2
                    DLInteractiveApp.getInstance().showRechargeDialog(activity, 4)
                } else if ("used_will_become_due" == key) { //时长用尽即将扣费
                    // The recharge flow is skipped for A/B page "a", but adStatus is still set
                    // below.
                    if (!TextUtils.equals("a", gStreamApp.abPage)) {
                        doRecharge("")
                    }
                    ApiConstants.adStatus = 3
                } else if ("last_min_recharge" == key) { //最后一分钟充值
                    DLInteractiveApp.getInstance().showRechargeDialog(activity, 1)
                    ApiConstants.adStatus = 5
                } else if ("push_starttimeslot" == key) {
                    val messagBean = value as RadioMsgHelper.MessagBean?
                    if (messagBean != null && messagBean.data != null) {
                        showTimeSlotDialog(messagBean.data!!.content, 2)
                    }
                } else if ("push_youthModel" == key) {
                    val messagBean = value as RadioMsgHelper.MessagBean?
                    if (messagBean != null && messagBean.data != null) {
                        showTipPrompt(messagBean.data!!.content)
                    }
                }
            } // end of for
        } // end of if
    }

    /**
     * Returns the key stored by the last handlePushMessage loop or setLastKey call.
     */
    fun getLastKey(): String {
        return lastKey
    }

    /**
     * Parses the packet into IMRes. A null or empty message makes Gson return null, and the
     * non-null declaration then throws; that throw, any JSON error and any failed cast are caught
     * and logged, so nothing is shown.
     */
    fun handleImMessage(message: String?) {
        try {
            GSLog.info("-SPECIAL_OPERATE_IM_PACKAET_STRING-->0")
            val imRes: IMRes = GsonHelper.getGson()
                .fromJson<IMRes>(message, object : TypeToken<IMRes?>() {}.type)
            if (imRes.type != null) {
                when (imRes.type) {
                    "push_endtimeslot" -> if (imRes.data != null && !TextUtils.isEmpty((imRes.data as IMRes.IMResponse?)!!.msg)) {
                        showTimeSlotDialog((imRes.data as IMRes.IMResponse?)!!.msg, 1)
                    }

                    "push_starttimeslot" -> if (imRes.data != null && !TextUtils.isEmpty(
                            (imRes.data as IMRes.IMResponse?)!!.msg
                        )
                    ) {
                        showTimeSlotDialog((imRes.data as IMRes.IMResponse?)!!.msg, 2)
                    }

                    "push_youthModel" -> if (imRes.type != null && !TextUtils.isEmpty(
                            (imRes.data as IMRes.IMResponse?)!!.msg
                        )
                    ) {
                        showTipPrompt((imRes.data as IMRes.IMResponse?)!!.msg)
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            GSLog.warning("--SPECIAL_OPERATE_IM_PACKAET_STRING---Exception->:" + e.message)
        }
    }

    /*********************************************************************************************/
    fun handleSystemEvent(type: Int, action: Int) {
        if (type == TYPE_REMAINING_TIME) {
            if (31 <= action && 60 >= action) {
                ApiConstants.adStatus = 1
                return
            }
            if (action > 60) {
                gameView.showRadioMarquee(
                    String.format(
                        activity.getString(R.string.dl_tip_time_expires_to_stop_using),
                        (action / 60).toString()
                    )
                )
            }
        } else if (type == TYPE_REFRESH_TIP) {
            showTipDialog(null)
        } else if (type == TYPE_USAGE_DUE) {
            ApiConstants.adStatus = 3
            if (!TextUtils.equals("a", gStreamApp.abPage)) {
                doRecharge("")
            }
        } else if (type == TYPE_BALANCE_LOW) {
            ApiConstants.adStatus = 1
            gameView.showRadioMarquee(activity.getString(R.string.dl_tip_remind_the_balance))
        } else if (type == TYPE_BITRATE_CHANGED) {
            // The accelerator's bitrate replaces the event value when it is above 6000. Example:
            // action 3000 with accelerator 8000 reports 8000; with accelerator 5000 it reports
            // 3000.
            var dyBitrate: Int = action
            if (AccelerateTools.getInstance().bitrate > 6000) dyBitrate =
                AccelerateTools.getInstance().bitrate
            val rateTip: String =
                SPControllerLocal.getInstance().getBitrateGradeStrTip(activity, dyBitrate)
            val tip = String.format(activity.getString(R.string.dl_has_been_witched_to), rateTip)
            gameView.showToast(tip, 3500)
        } else if (type == TYPE_WORD_KEYBOARD) {
            // The word keyboard opens only when it is enabled and the assistant's tips have not
            // been shown.
            if (WordKeyboard.enabled && !AssistantHandler.tipsShown) {
                gameView.showWordKeyboard(false,"4")
            }
        }
    }

    /**
     * Dispatch for string payloads: 33 opens the guide message, 34 the VIP/stop dialog, 35 a
     * marquee; other types are ignored.
     */
    fun handleMessageType(type: Int, message: String?) {
        if (type == TYPE_SHOW_DIALOG) {
            showGuideMessage(message, false, false)
        } else if (type == TYPE_SHOW_TIMESLOT) {
            showVipDialog(message)
        } else if (type == TYPE_SHOW_MARQUEE) {
            gameView.showRadioMarquee(message)
        }
    }

    fun setLastKey(key: String) {
        lastKey = key
    }

    /**
     * The listener is used only by the VIP recharge dialog's finish callback to leave the desktop;
     * without one, finishing only sends the broadcast.
     */
    fun setGameViewListener(listener: OnGameViewLocalListener) {
        this.listener = listener
    }

    /*********************************************************************************************/
    fun showAdDialog(bean: AdBean?) {
        adBean = bean
        GSLog.info("adadad showAdDialog0 = " + GsonUtils.toJson(bean))
        adRunnable = object : Runnable {
            override fun run() {
                // A finishing activity skips the run without counting it, which also ends the
                // chain.
                if (activity.isFinishing) return
                if (adDialog == null) {
                    adDialog = AdDialog(activity, gStreamApp.productCode)
                }
                GSLog.info("adadad showAdDialog1 = " + GsonUtils.toJson(adBean))
                adDialog!!.showAd(adBean)
                adShowCount++
                if (adShowCount < 2) { // 第三次不再弹出
                    GSLog.info("adadad showAdDialog2 = " + GsonUtils.toJson(adBean))
                    showAdDialog(adBean)
                } // end of if
            }
        }
        HandlerHelper.getInstance().postDelayed(adRunnable, 240000)
    } // end of showAdDialog


    /**
     * Tracks the entry before any check, so tracking happens even when the activity is finishing.
     * switchType is 1 for ending and 2 for starting slots, as the message handlers pass it.
     */
    fun showTimeSlotDialog(text: String?, switchType: Int) {
        TrackUtil.trackEntryPeriod("2")
        val content = CommonUtils.replaceSDKMsg(text)
        if (rechargeNoticeDialog == null) {
            rechargeNoticeDialog = RechargeNoticeDialog(activity)
            rechargeNoticeDialog!!.setListener(object : RechargeNoticeDialog.Listener {
                override fun onRecharge() {
                    CommonTaskUtils.doRecharge(
                        activity, "4", gStreamApp.productCode, gStreamApp.abPage
                    )
                }

                // Choosing the notice shows the announcement as a marquee and sets adStatus to 0.
                override fun onNotice(annTxt: String) {
                    // 跑马灯
                    gameView.showRadioMarquee(CommonUtils.replaceSDKMsg(annTxt))
                    ApiConstants.adStatus = 0
                }

                override fun onDismiss() {
                    rechargeNoticeDialog = null
                }
            })
        }
        if (!activity.isFinishing) rechargeNoticeDialog!!.show(
            content, gStreamApp, switchType
        )
    }

    /**
     * TV devices never get the guide. Otherwise, while the guide-ball preference is still false,
     * the control panel is opened on the UI thread, and only in IS_ZSWK builds.
     */
    fun showGuideBall() {
        val isZSTV =
            SPControllerLocal.getInstance().getBooleanValue("key_device_type_tv", false)
        if (isZSTV) {
            return
        }
        if (!SPControllerLocal.getInstance()
                .getBooleanValue("key_guide_suspension_ball_view", false)
        ) { // 首次显示悬浮球时弹出引导语
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    if (activity.isFinishing) return
                    if (ConstantData.IS_ZSWK) {
                        showControlPanel()
                    }
                }
            })
        } // end of if
    }

    /**
     * Shows only when mouse mode is on (default true), the preference still asks for the tip, it
     * has not been shown on this controller, and the input controller is null or idle. Listeners
     * are reattached each time, and inputTipShown is set only after a show.
     */
    fun showInputMethodTip(f: StreamInputController?) {
        val isMouseMode =
            SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true)
        val isFirstInputMethod = SPControllerLocal.getInstance().getBooleanValue(
            "key_need_show_tip_input_method",
            true
        )
        if (!isMouseMode) return
        if (!isFirstInputMethod || inputTipShown) return
        if (f!=null&&!f.isIdle) {
            return
        }
        if (inputMethodDialog == null) {
            inputMethodDialog = PromptDialog(activity)
            inputMethodDialog!!.setContentText(
                activity.getString(
                    R.string.dl_input_method_tip
                )
            )
            inputMethodDialog!!.setCancelText(
                activity.getString(
                    R.string.dl_do_not_remind_again
                )
            )
            inputMethodDialog!!.setConfirmText(
                activity.getString(
                    R.string.dl_i_known
                )
            )
        } // end of if
        inputMethodDialog!!.setCancelClickListener(InputMethodTipClickListener)
        inputMethodDialog!!.setConfirmListener(InputDetectionClickListener)
        inputMethodDialog!!.show()
        inputMethodDialog!!.setNoTitle()
        inputMethodDialog!!.showCancelButton(true)
        inputTipShown = true
    }

    /**
     * Can't be dismissed by touching outside or by back, so one of its two buttons closes it. Both
     * buttons dismiss, and the dismiss listener then runs showInputMethodTip. Confirm stores mouse
     * mode and applies it to the view first, so the tip can appear; cancel leaves the preference
     * alone, so if it was false the tip returns early.
     */
    fun showMouseModeDialog(f : StreamInputController?) {
        if (mouseModeDialog == null) {
            mouseModeDialog = PromptDialog(activity)
            if (ConstantData.IS_ZSWK) mouseModeDialog!!.setContentText(
                activity.getString(
                    R.string.dl_mouse_mode_tip_zswk
                )
            ) else mouseModeDialog!!.setContentText(
                activity.getString(
                    R.string.dl_mouse_mode_tip_new
                )
            )
            mouseModeDialog!!.setCancelText(
                activity.getString(
                    R.string.dl_mouse_mode_no
                )
            )
            mouseModeDialog!!.setConfirmText(
                activity.getString(
                    R.string.dl_mouse_mode_yes
                )
            )
            mouseModeDialog!!.setCanceledOnTouchOutside(false)
            mouseModeDialog!!.setCancelable(false)
            mouseModeDialog!!.showCancelButton(true)
        } // end of if
        // Reset on each call so the tip receives this call's input controller, not the one from
        // the first showing.
        mouseModeDialog!!.setOnDismissListener { _: DialogInterface? -> showInputMethodTip(f) }
        mouseModeDialog!!.setCancelClickListener(MouseModeCancelListener)
        mouseModeDialog!!.setConfirmListener(object : PromptDialog.OnPromptClickListener {
            override fun onClick(dialog: PromptDialog) {
                dialog.dismiss()
                SPControllerLocal.getInstance()
                    .setBooleanValue("key_mouse_mode", true)
                gameView.setMouseMode(true, true)
            }
        })
        mouseModeDialog!!.show()
        mouseModeDialog!!.setNoTitle()
        mouseModeDialog!!.showCancelButton(true)
    }

    /**
     * A new dialog every call. Confirm records the clipboard preference, pauses the connection
     * through the presenter, then sends Ctrl+V after 1000 ms on the HandlerHelper.
     */
    fun showClipboardTip() {
        val clipboardDialog = PromptDialog(activity)
        clipboardDialog.setContentText(activity.getString(R.string.dl_use_clipboard_tip))
        clipboardDialog.setConfirmListener(object : PromptDialog.OnPromptClickListener {
            override fun onClick(dialog: PromptDialog?) {
                clipboardDialog.dismiss()
                SPControllerLocal.getInstance()
                    .setBooleanValue("key_use_clipboard", true)
                presenter.pauseConnection()
                HandlerHelper.getInstance().postDelayed(object : Runnable {
                    override fun run() {
                        presenter.sendCtrlV()
                    }
                }, 1000)
            }
        })
        clipboardDialog.setCancelClickListener(ClipboardCancelListener)
        clipboardDialog.show()
        clipboardDialog.setNoTitle()
        clipboardDialog.showCancelButton(true)
    }

    /**
     * Uses the activity passed in, which shadows the field. The text is the ZSWK variant in ZSWK
     * builds, the generic text with an empty insert for SDK use, and the generic text with the
     * cloud-PC tip otherwise. Confirm requests RECORD_AUDIO with request code 100; cancel only
     * shows the cancel button's own behaviour.
     */
    fun showAudioPermissionDialog(activity: Activity) {
        val dialog = PromptDialog(activity)
        if (SPControllerLocal.getInstance()
                .getBooleanValue("key_is_sdk", false) || ConstantData.IS_ZSWK
        ) {
            if (ConstantData.IS_ZSWK) dialog.setContentText(
                String.format(
                    activity.resources.getString(R.string.dl_want_to_request_audio_permission_zswk),
                    activity.resources.getString(R.string.dl_zswk_tip)
                )
            )
            else dialog.setContentText(
                String.format(
                    activity.resources.getString(R.string.dl_want_to_request_audio_permission),
                    ""
                )
            )
        } else {
            dialog.setContentText(
                String.format(
                    activity.resources.getString(R.string.dl_want_to_request_audio_permission),
                    activity.resources.getString(R.string.dl_cloud_pc_tip)
                )
            )
        }
        dialog.setCancelText(
            activity.resources.getString(
                R.string.dl_action_cancel
            )
        )
        dialog.setConfirmText(
            activity.resources.getString(
                R.string.dl_to_setting
            )
        )
        dialog.showCancelButton(true)
        dialog.setConfirmListener(object : PromptDialog.OnPromptClickListener {
            override fun onClick(dialog: PromptDialog?) {
                // 去设置权限
                dialog!!.dismiss()
                ActivityCompat.requestPermissions(activity, audioPermissions, 100)
            }
        })
        dialog.show()
        dialog.showCancelButton(true)
        dialog.setNoTitle()
    }

    /**
     * The presenter's stop flag is set before posting, so repeated calls show nothing until the
     * presenter clears it. A user with isVIP 0 gets a new VipRechargeDialog each time; everyone
     * else gets the reused free-traffic dialog, skipped if it is already showing.
     */
    fun showVipDialog(b: String?) {
        if (presenter.isStopDialogShown()) return
        presenter.setStopDialogShown(true)
        val text = b
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (gStreamApp.isVIP == 0) {
                    val dialog =
                        VipRechargeDialog(activity, object : VipRechargeDialog.Listener {
                            override fun onRecharge() {
                                CommonTaskUtils.doRecharge(
                                    activity,
                                    "6",
                                    gStreamApp.productCode,
                                    gStreamApp.abPage
                                )
                                ApiConstants.adStatus = 0
                            }

                            // Finishing broadcasts to the host app and, if a listener is set,
                            // leaves the desktop.
                            override fun onFinish() {
                                BroadcastHelperLocal.sendAdBroadcastToApp(gStreamApp, activity)
                                listener?.leaveDesktop()
                            }
                        })
                    if (!activity.isFinishing) dialog.show()
                    // Returns from the posted run only, so non-VIP users never reach the
                    // free-traffic dialog.
                    return
                }
                if (freeTrafficDialog == null) {
                    freeTrafficDialog =
                        FreeFlowDialog(activity)
                    freeTrafficDialog!!.setCallback(object : FreeFlowDialog.Callback {
                        override fun onConfirm() {
                            BroadcastHelperLocal.sendAdBroadcastToApp(gStreamApp, activity)
                        }
                    })
                }
                if (freeTrafficDialog!!.isShowing) return
                if (!activity.isFinishing) freeTrafficDialog!!.show(activity, text)
            }
        })
    }

    fun showGuideMessage(message: String?, isJoinMembership: Boolean, showClose: Boolean) {
    }

    fun checkGlRenderer(rootView: FrameLayout) { // Check if we have a cached renderer that matches this fingerprint
        val prefs = GlPreferences.load(activity)
        if (prefs.fingerprint.equals(Build.FINGERPRINT, ignoreCase = true) &&
            !prefs.glRenderer.isEmpty()
        ) { // We've already fetched the GPU renderer for this build
            return
        }

        // Spin up a GL context to grab the renderer string
        val glView = GLSurfaceView(activity)
        glView.setRenderer(object : GLSurfaceView.Renderer {
            override fun onSurfaceCreated(gl10: GL10, config: EGLConfig) {
                // Runs on the GL thread. The renderer string and fingerprint are saved together,
                // so the check above skips this work on later launches of the same build.
                prefs.glRenderer = gl10.glGetString(GL10.GL_RENDERER)
                prefs.fingerprint = Build.FINGERPRINT
                prefs.save()

                GSLog.info("Fetched GL Renderer: " + prefs.glRenderer)
                // View removal must happen on the UI thread, and it is skipped when the activity
                // is already finishing.
                activity.runOnUiThread(Runnable {
                    if (!activity.isFinishing) rootView.removeView(
                        glView
                    )
                })
            }

            override fun onDrawFrame(gl10: GL10) {
            }

            override fun onSurfaceChanged(gl10: GL10, width: Int, height: Int) {
            }
        })
        rootView.addView(glView, 0)
    }
}

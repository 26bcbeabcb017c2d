/*
 * Runs one local game-streaming session for a screen. It receives connection, stage, network,
 * cursor and message callbacks from the stream layer as a StreamEventListener, and turns them into
 * view updates, retry attempts, server repair requests or a terminal error dialog. The flags
 * isConnecting, isConnected, isReconnecting, isDisplayingStopDialog and isQuitting are shared by
 * connectionTerminated, stopConnection, reconnectRunnable, startReconnectTimer and autoRepair, and
 * together they decide whether a drop leads to a silent retry, a repair call or a stop. Several
 * paths dereference mediaHelper or connectionHelper with !!, so initHelpers has to run before
 * connection callbacks or reconnects happen. A settings-menu listener, a virtual-keyboard listener
 * and a tilt-sensor listener turn user actions into key, mouse, touch and gamepad packets through
 * the input helper.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Switch
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.base.service.accelerate.AccelerateTools
import com.lornelia.base.service.log.ConnectionDataManager
import com.lornelia.base.util.ActivityStateUtil
import com.lornelia.base.util.ConfigFromApp
import com.lornelia.base.util.GsonHelper
import org.greenrobot.eventbus.EventBus
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.games.analysis.DLAnalysisAgent
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.api.SiteApi
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener
import com.lornelia.gamestream.core.api.listener.OnGetUniFreeFlowListener
import com.lornelia.gamestream.core.api.listener.OnIsFreeFlowListener
import com.lornelia.gamestream.core.api.listener.OnPushStartListener
import com.lornelia.gamestream.core.api.listener.OnRechargeReminderListener
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener
import com.lornelia.gamestream.core.bean.AdBean
import com.lornelia.gamestream.core.bean.ShareData
import com.lornelia.gamestream.core.bean.StatisticsUser
import com.lornelia.gamestream.core.io.ResponseBean
import com.lornelia.gamestream.core.io.connection.CommonErrRes
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes
import com.lornelia.gamestream.core.io.log.ConnectionErrorInfo
import com.lornelia.gamestream.core.io.log.ConnectionInfo
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.task.DLUMshare
import com.lornelia.gamestream.core.task.IUMShare
import com.lornelia.gamestream.core.ui.dialog.LogoutDialog
import com.lornelia.gamestream.core.ui.dialog.ShareDialog
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.CommonTaskUtils
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.DateTimeUtil
import com.lornelia.gamestream.core.utils.GSCache
import com.lornelia.gamestream.core.utils.GSDialog
import com.lornelia.gamestream.core.utils.NetIpGUtils
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper
import com.lornelia.gamestream.core.utils.helper.BroadcastHelperLocal
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SwitchKeyboardDialog
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.event.VirtualKeyBoardEventNotifier
import com.evvovia.base.components.AppInfo
import com.evvovia.base.util.cache.GsCache
import com.evvovia.games.communication.dlstream.NvExceptionMsgHelper
import com.evvovia.gamestream.core.base.IGamesListener
import com.evvovia.gamestream.core.bean.LifeCycleBean
import com.evvovia.gamestream.core.binding.helper.HandlerHelper
import com.evvovia.gamestream.core.binding.helper.StreamFrameRenderer
import com.evvovia.gamestream.core.binding.helper.StreamEventListener
import com.evvovia.gamestream.core.binding.helper.StreamInputController
import com.evvovia.gamestream.core.binding.helper.BitrateController
import com.evvovia.gamestream.core.binding.helper.WindowHelper
import com.evvovia.gamestream.core.binding.helper.MediaHelper
import com.evvovia.gamestream.core.binding.helper.GameStreamSession
import com.evvovia.gamestream.core.binding.helper.SensorMouseController
import com.evvovia.gamestream.core.binding.input.KeyboardTranslator
import com.evvovia.gamestream.core.constant.ConstantData
import com.evvovia.gamestream.core.task.AudioCapture
import com.evvovia.gamestream.core.task.StatisticsSender
import com.evvovia.gamestream.core.utils.GSLog
import constants.ApiConstants
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * The constructor's gameStreamApp and gamesListener are plain parameters; the init block at the
 * bottom copies them into fields. That block runs after every property initializer above it, so no
 * initializer may read those two fields.
 */
class GameViewLocalPresenter(
    private val activity: Activity,
    private val gameStreamView: GameStreamViewCallback,
    gameStreamApp: GStreamAppLocal,
    gamesListener: IGamesListener
) : StreamEventListener {

    /**
     * Session description: it supplies cid, host, productCode, userName, sensor configuration and
     * account data to the requests and views below.
     */
    private val gameStreamApp: GStreamAppLocal
    private var gamesListener: IGamesListener
    /**
     * Set through setGameViewLocalListener; every call site checks it for null, so leave-desktop
     * and clear-data actions do nothing until it is set.
     */
    private var gameViewLocalListener: OnGameViewLocalListener? = null
    /**
     * These six helpers stay null until initHelpers; most uses go through ?. or a null check, but
     * mediaHelper and connectionHelper are also read with !!.
     */
    private var windowHelper: WindowHelper? = null
    private var mediaHelper: MediaHelper? = null
    private var connectionHelper: GameStreamSession? = null
    private var inputHelper: StreamInputController? = null
    private var cursorHelper: StreamFrameRenderer? = null
    private var qualityHelper: BitrateController? = null
    /**
     * Created lazily by showLogoutDialog and reused, so repeated exit requests share one dialog
     * instance.
     */
    private var logoutDialog: LogoutDialog? = null
    /**
     * Created once in autoRepair and reused; its toString() serves as the request tag that the
     * watchdog and releaseResources use to cancel the repair request.
     */
    private var repairServerListener: OnRepairServerListener? = null
    /**
     * Created once in requestPushStart; like the repair listener, its toString() is the tag
     * cancelled in releaseResources.
     */
    private var pushStartListener: OnPushStartListener? = null
    private var adsListener: OnGetAdsListener? = null
    private var rechargeReminderListener: OnRechargeReminderListener? = null

    /**
     * 120000 ms, that is two minutes: how long startReconnectTimer waits for connectionStarted
     * before it gives up and shows the stop dialog.
     */
    private val reconnectTimeout: Long = 120000L
    /**
     * Stamped in initHelpers and again at stage index 1; connectionTerminated and stage 6 pair it
     * with the current time when they save a ConnectionInfo.
     */
    private var connectStartDate: String = ""
    private var connectEndDate: String = ""
    /**
     * A stop lifecycle event built in init and posted on the event bus by releaseResources.
     */
    private val lifeCycle: LifeCycleBean
    /**
     * 5000 ms minimum spacing between connection attempts: autoRepair waits while the last attempt
     * is under 4999 ms old, and stopConnection only posts a retry once at least 4500 ms have
     * passed.
     */
    private val autoRepairInterval = 5000L
    /**
     * 1500 ms period of the mouse-state poll that startInput schedules on older Android versions.
     */
    private val mousePollInterval = 1500L

    private var shareData: ShareData? = null
    private var keyboardPromptDialog: PromptDialog? = null

    /**
     * Watchdog for one repair request; autoRepairDone records whether the repair listener answered
     * before the watchdog fired.
     */
    private var autoRepairTimer: Timer? = null
    private var autoRepairTask: TimerTask? = null
    private var autoRepairDone = false
    /**
     * Posted by autoRepair to itself when the last attempt is too recent, and removed by
     * cancelReconnectTimer.
     */
    private var autoRepairRunnable: Runnable = Runnable {
        autoRepair()
    }
    private var mouseTimer: Timer? = null

    private var settingMenuListener: SettingMenuListener? = null
    private var virtualKeyboardListener: KeyEventListener? = null

    /**
     * connectionTerminated only writes the multi-room connect status from the second termination
     * onward.
     */
    private var isFirstConnectionTerminate = true
    /**
     * Counts terminations that went to a plain retry; when it reaches 3 it resets and clears
     * hasAutoRepaired, so auto repair becomes possible again.
     */
    private var reconnectErrorCount = 0
    /**
     * Limits auto repair to one run per round of terminations; connectionTerminated sets it before
     * it calls autoRepair.
     */
    private var hasAutoRepaired = false
    /**
     * Tilt-sensor state used by initSensorListener: lastSensorValue and sensorDelta hold the
     * current and reference angles, and lastSensorTime spaces the samples.
     */
    private var lastSensorValue = 0.0
    private var lastSensorTime = 0L
    private var sensorDelta = 0.0
    private var isSensorActive = true
    /**
     * Dead-band width for the near-level comparison: a change in tilt within ±0.7 of the reference
     * releases both keys.
     */
    private var sensorSensitivity = 0.7
    /**
     * Minimum gap in milliseconds between two near-level samples, 20 by default.
     */
    private var sensorSampleInterval = 20

    private var shareListener: IUMShare.ShareListener? = null

    /**
     * Volatile because timer threads read and write it; while it is true, startReconnectTimer,
     * autoRepair and stopConnection no longer schedule any retries.
     */
    @Volatile
    private var isDisplayingStopDialog = false
    /**
     * Connection state: stopConnection, reconnectRunnable, startConnection, stageFailed and
     * onConnectedStart move these flags; the screen can also set isConnecting through
     * setConnecting.
     */
    private var isConnecting = false
    private var isConnected = false
    private var isReconnecting = false

    /**
     * Set once in releaseResources; after that connectionTerminated returns after saving its logs,
     * and showDiscountPeriodMessage does nothing.
     */
    @Volatile
    private var isQuitting = false
    private var enabled = true
    /**
     * One-shot suppression of the loading view: onStageStarted reads it and then sets it back to
     * true.
     */
    private var showLoading = true
    /**
     * Last reconnect choice recorded by stopConnection; releaseResources clears it.
     */
    private var isNeedReconnect = true
    /**
     * Number of retry attempts since the last success; cancelReconnectTimer resets it to 0, and
     * onStageStarted shows the loading view only while it is 0.
     */
    @Volatile
    private var reconnectCount = 0

    /**
     * Error of the latest termination; autoRepair and the reconnect-timer dialog read it later,
     * from other threads or after a delay.
     */
    private var lastErrorCode = 0
    /**
     * String-resource pattern loaded in init and formatted with an error code to build the dialog
     * suffix.
     */
    private var errorCodeFormat: String = ""

    /**
     * At most one timer runs at a time: startReconnectTimer returns early while this field is
     * non-null, and cancelReconnectTimer nulls it.
     */
    private var reconnectTimer: Timer? = null
    private var reconnectTask: TimerTask? = null

    /**
     * Accumulates the text of the connection progress stages that is shown on the view; it is
     * cleared before each new attempt.
     */
    private var startConnectInfo = StringBuffer()
    /**
     * Copied from gameStreamApp in init; initHelpers replaces a null value with an empty string.
     */
    private var productCode: String? = null

    /**
     * Time of the most recent retry attempt; autoRepair and stopConnection measure their 5 s
     * spacing from it.
     */
    private var lastConnectTime: Long = 0
    /**
     * Throttles notifyPacketLossRate to one update per 1000 ms.
     */
    private var lastPacketLossTime: Long = 0

    /**
     * Runs one retry: it counts and timestamps the attempt before it checks isReconnecting, so an
     * attempt rejected because another one is in flight still raises the count shown on the view
     * and restarts the spacing window.
     */
    private val reconnectRunnable = Runnable {
        GSLog.info("-------diff------> " + (System.currentTimeMillis() - lastConnectTime))
        lastConnectTime = System.currentTimeMillis()
        reconnectCount++
        GSLog.info("----> showReconnection doConnectionRunnable 2 : $reconnectCount")
        gameStreamView.setReconnectionCount(reconnectCount)
        if (isReconnecting) {
            GSLog.info("conn conn 重连线程 return isReconnecting is true")
            return@Runnable
        }
        // Clears the previous attempt's progress text so the new stages are shown from the start.
        startConnectInfo = startConnectInfo.delete(0, startConnectInfo.length)
        val helper = connectionHelper
        if (helper != null) {
            helper.setMouseMode(false)
            GSLog.info("conn conn 重连线程 gamestream-common-c111 conn start")
            val streamClient = helper.dlStreamClient
            // mediaHelper is dereferenced with !! here, so this runnable must not run before
            // initHelpers.
            val audioRenderer = mediaHelper!!.getAudioRenderer(this.gamesListener)
            val videoRenderer = mediaHelper!!.decoderRenderer
            // Restarts through startConnection with true as its third argument, unlike the first
            // connect in startConnection, which calls connect.
            streamClient.startConnection(audioRenderer, videoRenderer, true)
            isConnecting = true
            helper.setAccountSyncEnabled(true)
            // Makes later runnables return early until stopConnection, stageFailed or
            // onConnectedStart clears the flag.
            isReconnecting = true
        }
    }

    /**
     * Asks the server to repair the session for lastErrorCode. It only acts when an error is
     * recorded, the activity is alive and no stop dialog is shown. If the last attempt is under
     * 4999 ms old it re-posts itself after 5000 ms; for example, an attempt 3000 ms ago leads to a
     * retry 5 s later rather than a repair now. Otherwise it stops the stream without
     * reconnecting, arms an 8 s watchdog and sends the repair request.
     */
    private fun autoRepair() {
        if (lastErrorCode != 0 && !activity.isFinishing && !isDisplayingStopDialog) {
            if (System.currentTimeMillis() - lastConnectTime < autoRepairInterval - 1L) {
                HandlerHelper.getInstance().postDelayed(autoRepairRunnable, autoRepairInterval)
                return
            }
            // Persists when the latest auto repair started, under key_auto_repair_time.
            SPControllerLocal.getInstance().setLongValue("key_auto_repair_time", System.currentTimeMillis())
            // Stops without reconnecting so the normal retry loop does not race the repair
            // request.
            stopConnection(false)
            autoRepairDone = false
            // Daemon timer, so a pending watchdog does not keep the process alive.
            autoRepairTimer = Timer(true)
            // If no repair reply arrives within 8000 ms, the request is cancelled and
            // lastErrorCode goes back through connectionTerminated; hasAutoRepaired is already
            // true by then, so an auto-repair code falls through to a plain retry instead of
            // another repair.
            autoRepairTask = object : TimerTask() {
                override fun run() {
                    cancelAutoRepairTimer()
                    if (repairServerListener != null) {
                        SiteApi.getInstance()
                            .cancelRequestByTag(repairServerListener.toString())
                        repairServerListener = null
                    }
                    if (!autoRepairDone) {
                        GSLog.info("conn conn autoRepair0 connectionTerminated ： $lastErrorCode")
                        connectionTerminated(lastErrorCode)
                    }
                }
            }
            autoRepairTimer!!.schedule(autoRepairTask, 8000L)
            // The listener cancels the watchdog first, so the watchdog cannot also report the
            // error after a reply arrives.
            if (repairServerListener == null) {
                repairServerListener =
                    OnRepairServerListener { isSuccess: Boolean, data: RepairServerRes?, error: String?, errorCode: Int ->
                        cancelAutoRepairTimer()
                        autoRepairDone = true
                        // Even when the activity is finishing, the listener first marks itself
                        // done so that the watchdog stays silent.
                        if (activity.isFinishing) {
                            return@OnRepairServerListener
                        }
                        // Success needs both the callback flag and the response's own flag; the
                        // new connection clears the old progress text.
                        if (isSuccess && data != null && data.isSuccess) {
                            GSLog.info("conn conn 重连成功 底层startConnection")
                            startConnection(true)
                        } else {
                            // A failure reported with error code 0 leads to no further call from
                            // here, so the session stays stopped.
                            if (errorCode != 0) {
                                GSLog.info("conn conn autoRepair1 connectionTerminated ： $errorCode")
                                connectionTerminated(errorCode)
                            }
                        }
                    }
            }
            SiteApi.getInstance().repairServer(gameStreamApp.cid, lastErrorCode, repairServerListener)
            // Reports the repair attempt with code 902 through the same exception channel that
            // connectionTerminated uses.
            BroadcastHelperLocal.doPostExceptionInfo(
                902,
                gameStreamApp,
                activity,
                isConnected
            )
        }
    }

    /**
     * Idempotent; it is called from the watchdog itself, from the repair listener and from
     * cancelReconnectTimer.
     */
    private fun cancelAutoRepairTimer() {
        if (autoRepairTimer != null) {
            autoRepairTimer!!.cancel()
            autoRepairTimer = null
        }
        if (autoRepairTask != null) {
            autoRepairTask!!.cancel()
            autoRepairTask = null
        }
    }

    /**
     * Clears every pending retry path: the two-minute timer, the repair watchdog and any queued
     * reconnect or repair runnables. Resetting reconnectCount to 0 also lets the next first-stage
     * callback show the loading view again.
     */
    private fun cancelReconnectTimer() {
        GSLog.info("conn conn 取消重连倒计时")
        if (reconnectTimer != null) {
            reconnectTimer!!.cancel()
            reconnectTimer = null
        }
        if (reconnectTask != null) {
            reconnectTask!!.cancel()
            reconnectTask = null
        }
        reconnectCount = 0
        cancelAutoRepairTimer()
        HandlerHelper.getInstance().removeCallbacks(reconnectRunnable)
        HandlerHelper.getInstance().removeCallbacks(autoRepairRunnable)
    }

    private fun clearStartConnectInfo() {
        startConnectInfo.delete(0, startConnectInfo.length)
    }

    /**
     * Closes the shared GSDialog dialogs plus the two dialogs this presenter owns, if they are
     * showing.
     */
    private fun dismissAllDialogs() {
        GSDialog.closeDialogs()
        if (logoutDialog != null && logoutDialog!!.isShowing) {
            logoutDialog!!.dismiss()
        }
        if (keyboardPromptDialog != null && keyboardPromptDialog!!.isShowing) {
            keyboardPromptDialog!!.dismiss()
        }
    }

    /**
     * Asks the server whether to prompt for a recharge; when isRemind is set, the view shows the
     * server message, the inverse of isOpenVip, and isStartMirror defaulting to false.
     */
    private fun requestRechargeReminder() {
        if (rechargeReminderListener == null) {
            rechargeReminderListener = object : OnRechargeReminderListener {
                override fun onRechargeReminder(
                    isSuccess: Boolean,
                    response: ResponseBean<RechargeReminderRes>?,
                    errMsg: String,
                    errBody: CommonErrRes?
                ) {
                    if (isSuccess && response != null && response.data != null) {
                        // Destructuring uses the response class's component order, so reordering
                        // its properties would swap these three values.
                        val (isRemind, isOpenVip, isStartMirror) = response.data
                        if (isRemind!!) {
                            gameStreamView.showToRechargeView(response.msg, !isOpenVip!!, isStartMirror ?: false)
                        }
                    }
                }
            }
        }
        SiteApi.getInstance().doRechargeReminder(rechargeReminderListener)
    }

    /**
     * Called from onConnectedStart after each successful connection; the listener is reused so its
     * tag stays valid for cancellation.
     */
    private fun requestPushStart() {
        if (pushStartListener == null) {
            pushStartListener = OnPushStartListenerImpl()
        }
        SiteApi.getInstance().doPushStart(gameStreamApp.userName, pushStartListener)
    }

    /**
     * Skipped entirely when IS_ZSWK is set; a null ad and any failure are ignored.
     */
    fun requestAds() {
        if (ConstantData.IS_ZSWK) return
        if (adsListener == null) {
            adsListener = object : OnGetAdsListener {
                override fun onSuccess(adBean: AdBean?) {
                    if (adBean == null) {
                        return
                    }
                    gameStreamView.showAdDialog(adBean)
                }

                override fun onFail(isLast: Boolean, errMsg: String) {
                }
            }
        }
        SiteApi.getInstance().doGetAds(gameStreamApp.productCode, adsListener)
    }

    /**
     * Synchronized so that connectionTerminated and timer threads cannot start two timers. The
     * timer is not a daemon timer. If connectionStarted does not cancel it within 120 s, the task
     * stops the stream without reconnecting and shows the terminal error dialog for lastErrorCode
     * as read at firing time.
     */
    @Synchronized
    private fun startReconnectTimer() {
        if (reconnectTimer != null || isDisplayingStopDialog) {
            GSLog.info("conn conn 重连倒计时 return $reconnectTimer , $isDisplayingStopDialog")
            return
        }
        GSLog.info("conn conn 重连倒计时")
        reconnectTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                stopConnection(false)
                TrackUtil.doConnectAnalysis(false)
                // Setting the flag before showing the dialog stops connectionTerminated from
                // showing a second one, and stops further retries and repairs.
                if (!isDisplayingStopDialog && !activity.isFinishing) {
                    isDisplayingStopDialog = true
                    val title = activity.resources.getString(R.string.dl_conn_terminated_title)
                    val msg = NvExceptionMsgHelper.getExceptionMsg(lastErrorCode)
                    val errorCode = String.format(errorCodeFormat, lastErrorCode)
                    GSDialog.displayDialog(activity, title, msg + errorCode, 0, true)
                }
            }
        }
        // Kept so that cancelReconnectTimer can cancel the task as well as the timer.
        reconnectTask = task
        reconnectTimer?.schedule(task, reconnectTimeout)
    }

    /**
     * Lets the screen clear the flag after the user closes the stop dialog, which allows retries,
     * repairs and a new reconnect timer again.
     */
    fun setStopDialogShown(displaying: Boolean) {
        isDisplayingStopDialog = displaying
    }

    /**
     * Passing false hides the loading view for the next stage start only, because onStageStarted
     * resets the flag to true.
     */
    fun setShowLoading(showLoading: Boolean) {
        this.showLoading = showLoading
    }

    fun setConnecting(connecting: Boolean) {
        isConnecting = connecting
    }

    /**
     * Builds the menu listener and the share listener, and registers the tilt listener; initialize
     * calls it after the keyboard listener exists, which the tilt listener needs.
     */
    private fun initSettingMenu() {
        initSensorListener()
        settingMenuListener = object : SettingMenuListener {
            override fun onShowDiscountTip(tip: String) {
                gameStreamView.closeSettingMenu()
                gameStreamView.showDiscountPeriod(tip, 1)
            }

            // An empty way opens the share picker; named ways go straight to the share helper with
            // the cached share data; copyLink copies the jump URL instead. Unknown values do
            // nothing, and the panel click is tracked in every case.
            override fun onShare(way: String) {
                gameStreamView.closeSettingMenu()
                if (ShareDialog.isShareAvailable(activity)) {
                    if (TextUtils.isEmpty(way)) {
                        ShareDialog(activity).show()
                    } else if (way == "QQ") {
                        DLUMshare.getInstance().onShare(activity, "QQ", getShareData(), shareListener)
                    } else if (way == "QQZoom") {
                        DLUMshare.getInstance().onShare(activity, "QQZoom", getShareData(), shareListener)
                    } else if (way == "WeChat") {
                        DLUMshare.getInstance().onShare(activity, "WeChat", getShareData(), shareListener)
                    } else if (way == "WeChatCircle") {
                        DLUMshare.getInstance().onShare(activity, "WeChatCircle", getShareData(), shareListener)
                    } else if (way == "copyLink") {
                        val data = getShareData()
                        if (data != null) {
                            CommonUtils.copyContentToClipboard(activity, data.jumpUrl)
                            gameStreamView.showToast(activity.getString(R.string.dl_copy_link_success))
                        }
                    }
                }
                TrackUtil.trackControlPannel("19")
            }

            override fun onSettingChanged(value: Int) {}

            override fun onWatchModeChanged(mode: Int) {
                Tool.saveWatchMode(mode)
            }

            override fun onVibrateSwitch(open: Boolean) {
                gameStreamView.closeSettingMenu()
                SPControllerLocal.getInstance().setBooleanValue("key_enable_vibrate", open)
                VibratorUtil.isVibrateEnabled = open
                TrackUtil.trackShock(open)
                TrackUtil.trackControlPannel("16")
            }

            // Maps the menu index to a bitrate, sends it as raw key type 3, then picks the quality
            // gear and tracking id. For example, a value mapping to 6000 gives gear 3 and id "2";
            // 8000 and 10000 both give id "3" but gears 4 and 5. An unlisted bitrate keeps the
            // current gear with id "0", and auto-bitrate mode overrides the gear to 10.
            override fun onBitrateChanged(value: Int) {
                val bitrate = AccelerateTools.getInstance().getBitrateValue(value)
                inputHelper?.sendRawKey(3.toShort(), bitrate, 0, 0, 0)
                qualityHelper?.let { helper ->
                    helper.saveQualityDelay(false)
                    // Resets the accumulated delay that notifyPacketLossRate raises.
                    helper.delayTime = 0
                    var bitrateTid = "0"
                    when (bitrate) {
                        2000 -> {
                            helper.setGear(1)
                            bitrateTid = "0"
                        }

                        4000 -> {
                            helper.setGear(2)
                            bitrateTid = "1"
                        }

                        6000 -> {
                            helper.setGear(3)
                            bitrateTid = "2"
                        }

                        8000 -> {
                            helper.setGear(4)
                            bitrateTid = "3"
                        }

                        10000 -> {
                            helper.setGear(5)
                            bitrateTid = "3"
                        }
                    }
                    val autoBitrate = SPControllerLocal.getInstance().isAutoBitrate
                    if (autoBitrate) {
                        helper.setGear(10)
                    }
                    helper.saveQualityDelay(false)
                    TrackUtil.trackQuality(bitrateTid)
                }
            }

            // The key helper is initialized lazily with this presenter's keyboard listener, so its
            // simulated keys reach the stream through onKey; Ctrl+C is sent as a two-key
            // combination.
            override fun sendCopyKeys() {
                val keyDs: MutableList<String> = ArrayList<String>()
                keyDs.add(getStringRes(R.string.dl_keylabel_ctrl))
                keyDs.add(getStringRes(R.string.dl_keylabel_c))
                val instance = AnalogSendKeyHelper.getInstance()
                if (!instance.isInit) {
                    AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardListener())
                }
                AnalogSendKeyHelper.getInstance().sendKey(keyDs, 2)
            }

            override fun onShowKeyboard() {
                gameStreamView.closeSettingMenu()
                gameStreamView.showMainKeyboardView()
                TrackUtil.trackControlPannel("1")
            }

            // Closing with source 22 makes onMenuClosed open the word keyboard; with IS_ZSWK it is
            // also opened right away.
            override fun onShowWordKeyboard() {
                if (ConstantData.IS_ZSWK) {
                    gameStreamView.showWordKeyboard(false, "2")
                }
                gameStreamView.closeSettingMenu(22)
            }

            // Source 22 comes from onShowWordKeyboard, and source 900 from onClickLiveHf.
            override fun onMenuClosed(source: Int) {
                gameStreamView.menuCloseCallback()
                if (source == 22) {
                    gameStreamView.showWordKeyboard(false, "2")
                }
            }

            override fun onReconnect() {
                gameStreamView.closeSettingMenu()
                connectionHelper?.restartStream()
            }

            override fun onShowDiscountPeriod(tip: String) {
                gameStreamView.closeSettingMenu()
                gameStreamView.showDiscountPeriod(tip, 2)
            }

            override fun onLeaveDesktop() {
                gameStreamView.closeSettingMenu()
                if (gameViewLocalListener != null) {
                    gameViewLocalListener!!.leaveDesktop()
                }
                TrackUtil.trackControlPannel("14")
            }

            // Emulates Alt+Tab window cycling: the first press holds Alt down and taps Tab, each
            // later press taps Tab again, and finishing releases Alt.
            override fun onSwitchWindow(isReleased: Boolean, isFinished: Boolean) {
                if (!isFinished) {
                    if (!isReleased) {
                        val instance = AnalogSendKeyHelper.getInstance()
                        if (!instance.isInit) {
                            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardListener())
                        }
                        AnalogSendKeyHelper.getInstance().sendKey(getStringRes(R.string.dl_keylabel_alt), 1, true)
                        AnalogSendKeyHelper.getInstance().sendKey(getStringRes(R.string.dl_keylabel_tab), 1)
                    } else {
                        val instance = AnalogSendKeyHelper.getInstance()
                        if (!instance.isInit) {
                            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardListener())
                        }
                        AnalogSendKeyHelper.getInstance().sendKey(getStringRes(R.string.dl_keylabel_tab), 1)
                    }
                    TrackUtil.trackControlPannel("2")
                } else {
                    AnalogSendKeyHelper.getInstance().sendKey(getStringRes(R.string.dl_keylabel_alt), 1, false)
                }
            }

            override fun onAutoWordKeyboardSwitch(isAutoPop: Boolean) {
                gameStreamView.closeSettingMenu()
                SPControllerLocal.getInstance()
                    .setBooleanValue("key_enable_auto_wrodkeyboard", isAutoPop)
                WordKeyboard.isAutoPopEnabled = isAutoPop
                TrackUtil.trackAutoKeyboard(isAutoPop)
                TrackUtil.trackControlPannel("17")
            }

            override fun onClickLiveHf() {
                gameStreamView.onClickLiveHf()
                gameStreamView.closeSettingMenu(900)
            }

            override fun onFullScreenSwitch(full: Boolean) {
                gameStreamView.closeSettingMenu()
                inputHelper?.refreshCursorPosition(full)
                TrackUtil.trackFullScreen(full)
                TrackUtil.trackControlPannel("9")
            }

            // true leaves the desktop directly; false opens the logout dialog; both are tracked.
            override fun onExit(type: Boolean) {
                gameStreamView.closeSettingMenu()
                if (type) {
                    if (gameViewLocalListener != null) {
                        gameViewLocalListener!!.leaveDesktop()
                    }
                } else {
                    showLogoutDialog()
                }
                TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(activity, productCode)
                TrackUtil.trackControlPannel("18")
            }

            // Sends raw key type 1 with no arguments.
            override fun onSendDefaultCommand() {
                gameStreamView.closeSettingMenu()
                if (inputHelper != null) {
                    inputHelper!!.sendRawKey(1.toShort(), 0, 0, 0, 0)
                }
            }

            override fun onMouseSpeedChanged() {
                if (connectionHelper != null) {
                    connectionHelper!!.dlStreamClient.mouseSpeed =
                        SPControllerLocal.getInstance().mouseSpeed
                }
            }

            // Persists the mode under key_mouse_mode, which startInput and onTouchLrSwitch read
            // with a default of true.
            override fun onMouseModeChanged(mouseModel: Boolean) {
                gameStreamView.streamViewReset()
                gameStreamView.setMouseMode(mouseModel, true)
                SPControllerLocal.getInstance().setBooleanValue("key_mouse_mode", mouseModel)
                TrackUtil.trackTouchOrMouse(mouseModel)
            }

            override fun sendSelectAllKeys() {
                val keyDs: MutableList<String> = ArrayList<String>()
                keyDs.add(getStringRes(R.string.dl_keylabel_ctrl))
                keyDs.add(getStringRes(R.string.dl_keylabel_a))
                val instance = AnalogSendKeyHelper.getInstance()
                if (!instance.isInit) {
                    AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardListener())
                }
                AnalogSendKeyHelper.getInstance().sendKey(keyDs, 2)
            }

            override fun onMonitorSwitch(enable: Boolean) {
                gameStreamView.closeSettingMenu()
                gameStreamView.enableMonitorView(enable)
                TrackUtil.trackMonitorEnable(enable)
                TrackUtil.trackControlPannel("8")
            }

            // Mode 1 is stored in the sensor config as "0" and any other mode as "1"; the mode is
            // also saved per product code, with an empty code when there is none.
            override fun onSensorModeChanged(mode: Int) {
                inputHelper?.setSensorMode(mode)
                Tool.saveSensorMode(productCode ?: "", mode)
                val gameStreampApp = Tool.getGameStreampApp()
                if (gameStreampApp != null && gameStreampApp.sensorConfigBean != null) {
                    val configBean = gameStreampApp.sensorConfigBean
                    configBean.setIs_somatosensory_model(if (mode == 1) "0" else "1")
                    gameStreampApp.sensorConfigBean = configBean
                    Tool.setGameStreampApp(gameStreampApp)
                }
            }

            override fun onRecharge() {
                gameStreamView.closeSettingMenu()
                CommonTaskUtils.doRecharge(
                    activity,
                    "99",
                    gameStreamApp.productCode,
                    gameStreamApp.abPage
                )
            }

            // The first argument is true when the feature is off, otherwise the stored left-mouse
            // choice (default true); the second is true only when the feature is on and mouse mode
            // is off.
            override fun onTouchLrSwitch(open: Boolean) {
                gameStreamView.closeSettingMenu()
                SPControllerLocal.getInstance().setBooleanValue("key_touch_lr_is_open", open)
                gameStreamView.setTouchLrView(
                    if (!open) true else SPControllerLocal.getInstance()
                        .getBooleanValue("key_is_left_mouse_mode", true),
                    open && !SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true)
                )
                if (!open) {
                    gameStreamView.showToast(getStringRes(R.string.dl_touch_lr_close_tips))
                }
                TrackUtil.trackLrSwitch(open)
            }

            override fun sendPasteKeys() {
                val keyDs: MutableList<String> = ArrayList<String>()
                keyDs.add(getStringRes(R.string.dl_keylabel_ctrl))
                keyDs.add(getStringRes(R.string.dl_keylabel_v))
                val instance = AnalogSendKeyHelper.getInstance()
                if (!instance.isInit) {
                    AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardListener())
                }
                AnalogSendKeyHelper.getInstance().sendKey(keyDs, 2)
            }

            override fun sendAltF4() {
                val keyDs: MutableList<String> = ArrayList<String>()
                keyDs.add(getStringRes(R.string.dl_keylabel_alt))
                keyDs.add(getStringRes(R.string.dl_keylabel_f4))
                val instance = AnalogSendKeyHelper.getInstance()
                if (!instance.isInit) {
                    AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardListener())
                }
                AnalogSendKeyHelper.getInstance().sendKey(keyDs, 2)
            }

            override fun onShowMouseModeLayer() {
                gameStreamView.closeSettingMenu()
                gameStreamView.showMouseModeLayer()
                TrackUtil.trackMouseMode("2")
            }

            override fun onFeedback() {
                DLInteractiveApp.getInstance().startFeedbackActivity(activity)
            }

            override fun onFpsChanged(clientFps: Int) {
                Tool.saveFps(clientFps)
                qualityHelper?.setVideoGear(clientFps)
            }

            override fun onRepair() {
                gameStreamView.closeSettingMenu()
                if (ConstantData.IS_ZSWK) {
                    showRepairTips()
                } else {
                    connectionHelper?.startRepair()
                }
                TrackUtil.trackControlPannel("20")
            }

            // Clears local data, then, unless the activity is already finishing, sends an explicit
            // broadcast to the app's receiver component with the ad URLs, the remaining time, the
            // order id (empty when pay_code is null) and the full response, and finishes the
            // activity.
            override fun onQuitSession(lefttime: Int, restimeData: LogoutServiceRes?) {
                if (gameViewLocalListener != null) {
                    gameViewLocalListener!!.clearLocalData()
                }
                if (!activity.isFinishing) {
                    TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(activity, productCode)
                    val broadcastIntent: Intent =
                        Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION")
                    broadcastIntent.component = ComponentName(
                        activity,
                        "com.lornelia.cloud.receiver.AppBroadCastReceiver"
                    )
                    broadcastIntent.putExtra(
                        "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL",
                        gameStreamApp.adUrl
                    )
                    broadcastIntent.putExtra(
                        "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL",
                        gameStreamApp.adPicUrl
                    )
                    broadcastIntent.putExtra(
                        "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY",
                        lefttime
                    )

                    broadcastIntent.putExtra(
                        "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID",
                        if ((restimeData?.pay_code == null)) "" else restimeData.pay_code
                    )
                    broadcastIntent.putExtra(
                        "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA_NEW",
                        restimeData
                    )
                    activity.sendBroadcast(broadcastIntent)
                    activity.finish()
                }
            }

            // Without audio permission, an attempt to enable reverts the control to off and keeps
            // the latency task off. A Switch reflects state through isChecked, and other views
            // through isSelected.
            override fun onAudioRecordSwitch(enable: Boolean, ivSwitch: View) {
                gameStreamView.closeSettingMenu()
                if (!AudioCapture.checkAudioPermission(activity, gamesListener)) {
                    if (enable) {
                        if (ivSwitch is Switch) {
                            ivSwitch.isChecked = false
                        } else {
                            ivSwitch.isSelected = false
                        }
                        mediaHelper?.setLatencyTaskActive(false)
                    }
                    return
                }
                SPControllerLocal.getInstance()
                    .setBooleanValue("key_enable_audio_record", enable)
                if (ivSwitch is Switch) {
                    ivSwitch.isChecked = enable
                } else {
                    ivSwitch.isSelected = enable
                }
                mediaHelper?.setLatencyTaskActive(enable)
                TrackUtil.trackVoiceOpen(enable)
                TrackUtil.trackControlPannel("15")
            }

            // Returns 0 when there is no session or client yet.
            override fun getNetworkLatency(): Int {
                return if (connectionHelper == null || connectionHelper!!.dlStreamClient == null) 0 else connectionHelper!!.dlStreamClient.networkLatency
            }

            // Only switching stretch off refreshes the cursor, using the stored stretch
            // preference.
            override fun onStretchVideo(isStretch: Boolean) {
                gameStreamView.closeSettingMenu()
                if (inputHelper != null && !isStretch) {
                    inputHelper!!.refreshCursorPosition(SPControllerLocal.getInstance().getBooleanValue("key_enabel_stretch_video", false))
                }
            }

            override fun onSensorSensitivityChanged(value: Int) {
                SensorMouseController.getInstance().setSensitivity(value)
            }

            // Only allowed when startMode is -1 or 0; any other mode just shows a toast and leaves
            // the menu open.
            override fun onStartModeCommand() {
                if (-1 != gameStreamApp.startMode && gameStreamApp.startMode != 0) {
                    gameStreamView.showToast(getStringRes(R.string.dl_menu_function_invalid))
                    return
                }
                gameStreamView.closeSettingMenu()
                if (inputHelper != null) {
                    inputHelper!!.sendRawKey(2.toShort(), 0, 0, 0, 0)
                }
                TrackUtil.trackControlPannel("3")
            }
        }
        // Shows the share result message unless the activity is finishing.
        shareListener = IUMShare.ShareListener { _, msg ->
            if (activity.isFinishing) {
                return@ShareListener
            }
            gameStreamView.showToast(msg)
        }
    }

    /**
     * The six error codes for which connectionTerminated may try a server-side auto repair before
     * retrying.
     */
    private fun isAutoRepairErrorCode(errorCode: Int): Boolean {
        return errorCode == 101 || errorCode == 102 || errorCode == 103 || errorCode == 107 || errorCode == 703 || errorCode == 201
    }

    private fun getStringRes(stringId: Int): String {
        return activity.resources.getString(stringId)
    }

    /**
     * A non-null reconnect timer means this connection follows a drop, so only then is recovery
     * tracked and the success toast shown. cancelReconnectTimer then clears all pending retries
     * and resets the attempt count.
     */
    override fun connectionStarted() {
        if (inputHelper != null) {
            inputHelper!!.releaseTouchHold()
        }
        if (connectionHelper != null) {
            connectionHelper!!.onConnected()
        }
        if (reconnectTimer != null) {
            TrackUtil.doConnectAnalysis(true)
            gameStreamView.showToast(
                activity.getString(R.string.dl_connection_success),
                3500
            )
        }
        cancelReconnectTimer()
        gameStreamView.showReconnection(false)
        activity.runOnUiThread {
            AccelerateTools.getInstance().setAccelerate(CommonUtils.needAccelerate(activity))
        }
    }

    /**
     * Central drop handler. It saves connection and error logs, stops early when quitting or when
     * the service stop type calls for it, reports the error, arms the two-minute timer and then
     * picks a path. For example, a first 101 with user type 0 runs autoRepair; a later 101 gets a
     * plain retry; 301 or 2000 stop and show the error dialog.
     */
    override fun connectionTerminated(errorCode: Int) {
        GSLog.info("conn conn 回调链接断开方法： code =  $errorCode")
        if (isFirstConnectionTerminate) {
            isFirstConnectionTerminate = false
        } else {
            // From the second termination onward, the multi-room connect status becomes 2.
            gameStreamApp.multiRoomBean?.multiBean?.connectStatus = 2
        }
        gameStreamView.hideLoadingView()
        val currentDate = DateTimeUtil.getCurrentDate()
        connectEndDate = currentDate
        // Only the two dates and the error code are recorded; the other counters are zero.
        val info = ConnectionInfo(
            connectStartDate,
            currentDate,
            0,
            0,
            0,
            0,
            errorCode,
            0
        )
        ConnectionDataManager.getInstance().saveConnectionInfo(info)
        val errorInfo = ConnectionErrorInfo()
        errorInfo.curtime = DateTimeUtil.getCurrentDate()
        errorInfo.errcode = errorCode
        ConnectionDataManager.getInstance().saveConnectionErrorInfo(errorInfo)
        if (isQuitting) {
            GSLog.info("conn conn 链接断开方法里 return isQuitting is true")
            return
        }
        // Any non-zero stop type is passed on to terminate the service before the checks below.
        if (ApiConstants.serviceStopType != 0) {
            DLInteractiveApp.getInstance().terminateService(ApiConstants.serviceStopType)
        }
        // Stop type 5 while the recharge dialog is showing stops without reconnecting and skips
        // the retry logic.
        if (ApiConstants.serviceStopType == 5) {
            if (DLInteractiveApp.getInstance().rechargeDialog != null && DLInteractiveApp.getInstance().rechargeDialog.isShowing) {
                GSLog.info("conn conn 链接断开方法里 return 最后一分钟推送")
                stopConnection(false)
                return
            }
        }
        // Stop types 1 and 2 show the stop-using dialog and stop without reconnecting.
        if (ApiConstants.serviceStopType == 1 || ApiConstants.serviceStopType == 2) {
            GSLog.info("conn conn 链接断开方法里 return 体验完")
            gameStreamView.showStopUsingDlg("")
            stopConnection(false)
            return
        }
        if (errorCode == 102) {
            BroadcastHelperLocal.doPostNetworkInfo(gameStreamApp, activity)
        } else {
            BroadcastHelperLocal.doPostExceptionInfo(
                errorCode,
                gameStreamApp,
                activity,
                isConnected
            )
        }
        // The timer is armed before lastErrorCode changes, but it reads the field only when it
        // fires, so it sees this code.
        startReconnectTimer()
        lastErrorCode = errorCode
        if (isAutoRepairErrorCode(errorCode) && !hasAutoRepaired && ConstantData.DL_USER_TYPE == 0) {
            hasAutoRepaired = true
            GSLog.info("conn conn 链接断开方法里,重连里3次去自动修复")
            autoRepair()
        } else if (errorCode != 301 && errorCode != 2000) {
            // Every third plain retry also re-arms auto repair by clearing hasAutoRepaired.
            reconnectErrorCount++
            if (reconnectErrorCount >= 3) {
                reconnectErrorCount = 0
                hasAutoRepaired = false
            }
            GSLog.info("conn conn 链接断开方法里,stopConnection 去重连")
            // Requests a retry; stopConnection decides whether to post it now, based on state and
            // the 4.5 s spacing.
            stopConnection(true)
        } else {
            GSLog.info("conn conn 链接断开方法里,301,2000 stopConnetction 不重连")
            stopConnection(false)
            if (!isDisplayingStopDialog && !activity.isFinishing) {
                isDisplayingStopDialog = true
                val title = activity.resources.getString(R.string.dl_conn_terminated_title)
                val msg = NvExceptionMsgHelper.getExceptionMsg(errorCode)
                val errorMsg = String.format(errorCodeFormat, errorCode)
                GSDialog.displayDialog(activity, title, msg + errorMsg, 0, true)
            }
        }
    }

    /**
     * Non-zero message types are also echoed as a toast in develop mode.
     */
    override fun notifyMessage(type: Int, value: Int) {
        if (type != 0) {
            displayMessage("notifyMessage: type: $type ,value$value")
        }
        gameStreamView.notifyMessage(type, value)
    }

    override fun notifyMouseCursor(
        bitmapData: ByteArray?,
        length: Int,
        mouseMode: Int,
        offsetX: Int,
        offsetY: Int
    ) {
        if (cursorHelper != null) {
            cursorHelper!!.onFrameReceived(bitmapData, length, mouseMode, offsetX, offsetY)
        }
    }

    /**
     * The displayed delay is half the reported value; for example 80 shows as 40.
     */
    override fun notifyNetworkDelay(delay: Int) {
        gameStreamView.setNetDelay(
            delay / 2
        )
    }

    /**
     * Throttled to one update per second. Values above 10 raise the quality helper's delay: adding
     * 1.5 and truncating to Long adds 1, so 4 becomes 5. The display text is capped at 100%, but
     * the uncapped value is passed as the integer argument.
     */
    override fun notifyPacketLossRate(lossPercent: Float) {
        if (System.currentTimeMillis() - lastPacketLossTime < 1000) {
            return
        }
        lastPacketLossTime = System.currentTimeMillis()
        AccelerateTools.getInstance().setPacketLoss(lossPercent)

        activity.runOnUiThread {
            var displayPercent = lossPercent
            if (displayPercent > 100) {
                displayPercent = 100.0f
            }
            if (displayPercent > 10) {
                qualityHelper?.let { helper ->
                    helper.delayTime = (helper.delayTime + 1.5).toLong()
                }
            }
            gameStreamView.refreshPacketLossRate("$displayPercent%", lossPercent.toInt())
        }
    }

    /**
     * Runs on the UI thread and reads decoder latency through mediaHelper!!, so it assumes
     * initHelpers has run.
     */
    override fun notifyRealFps(fps: Int) {
        activity.runOnUiThread {
            val decoderLatency = mediaHelper!!.decoderLatency
            gameStreamView.refreshHwLatency("${decoderLatency}ms", decoderLatency)
            gameStreamView.refreshFps(fps.toString(), fps)
        }
    }

    /**
     * @param stage         当前执行到的阶段名称
     * @param stageIndex    当前的阶段索引
     * @param timeInterval  到下一个阶段的耗时
     */
    override fun onStage(stage: String?, stageIndex: Int, timeInterval: Int) {
        appendStage(stage)
        GSLog.info("-onStage-> stage = $stage , stageIndex = $stageIndex ,timeInterval = $timeInterval ms")

        // Stage 1 goes through onStageStarted and records the start time, so its name is appended
        // to the progress text twice; stage 6 saves a completed ConnectionInfo with error code 0.
        when (stageIndex) {
            1 -> {
                onStageStarted(stage)
                connectStartDate = DateTimeUtil.getCurrentDate()
            }

            6 -> {
                val currentDate = DateTimeUtil.getCurrentDate()
                connectEndDate = currentDate
                val info = ConnectionInfo(
                    connectStartDate,
                    currentDate,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0
                )
                ConnectionDataManager.getInstance().saveConnectionInfo(info)
            }
        }
    }

    /**
     * Left empty: retries are driven by connectionTerminated and stopConnection instead.
     */
    override fun reconnect() {
    }

    override fun setClientId(clientId: Int) {
    }

    /**
     * Closes the menu, clears local data and leaves the desktop; state 0 also shows the
     * local-connect hint dialog.
     */
    override fun onQuitLocalConnect(state: Int) {
        gameStreamView.closeSettingMenu()
        if (gameViewLocalListener != null) {
            gameViewLocalListener!!.clearLocalData()
        }
        if (gameViewLocalListener != null) {
            gameViewLocalListener!!.leaveDesktop()
        }
        if (state == 0) {
            DLInteractiveApp.getInstance().showLocalConnectHintDialog()
        }
    }

    override fun showMouseCursor(visible: Boolean) {
        gameStreamView.showMouseCursor(
            visible
        )
    }

    /**
     * Messages become toasts only in develop mode; a null message is shown as the text "null".
     */
    override fun displayMessage(message: String?) {
        if (AppInfo.isDevelopMode()) {
            gameStreamView.showToast("" + message)
        }
    }

    /**
     * Order matters: the keyboard listener is created before initSettingMenu registers the tilt
     * listener, which sends keys through it; the preferences then configure the helpers, so
     * initHelpers should run first for them to take effect.
     */
    fun initialize() {
        getVirtualKeyboardListener()
        initSettingMenu()
        sendStatistics()
        applyPreferences()
        requestRechargeReminder()
    }

    fun setGameViewLocalListener(listener: OnGameViewLocalListener) {
        gameViewLocalListener = listener
    }

    /**
     * 发送统计数据
     */
    private fun sendStatistics() {
        // Builds a user and session record from gameStreamApp, serializes it to JSON and sends it
        // to the session host with type byte 0.
        val statisticsUser = StatisticsUser(
            gameStreamApp.orderId,
            gameStreamApp.userName,
            gameStreamApp.productCode,
            gameStreamApp.getIsVIP(),
            gameStreamApp.getVIPLevel(),
            gameStreamApp.platformVersion,
            gameStreamApp.appVersion,
            gameStreamApp.deviceName,
            gameStreamApp.netType,
            gameStreamApp.host
        )
        val json = GsonHelper.getGson().toJson(statisticsUser)
        GSLog.info("sendStatistics json string : $json")
        val sender = StatisticsSender(gameStreamApp.host, json, 0.toByte())
        sender.send()
    }

    /**
     * 应用使用本地设置
     */
    private fun applyPreferences() {
        val enableAudioRecord = SPControllerLocal.getInstance().getBooleanValue("key_enable_audio_record", false)
        if (enableAudioRecord) {
            if (AudioCapture.hasAudioPermission(activity)) {
                mediaHelper?.setLatencyTaskActive(enableAudioRecord)
            } else {
                SPControllerLocal.getInstance().setBooleanValue("key_enable_audio_record", false)
            }
        }

        qualityHelper?.delayTime = 0

        if (!TextUtils.isEmpty(gameStreamApp.productCode)) {
            val list = GsCache.getQualityDelayTimes(gameStreamApp.productCode)
            if (gameStreamApp.isFirstLogin || list == null || list.size < 5) {
                qualityHelper?.saveQualityDelay(true)
            }
            //设置码率
            val instance = SPControllerLocal.getInstance()
            // A stored grade is one below the gear it selects, except 10 (auto), which is kept;
            // for example, a stored 2 selects gear 3.
            var bitrateGrade: Int = instance.bitrateGrade
            if (bitrateGrade != 10) {
                bitrateGrade++
            }
            qualityHelper?.setGear(bitrateGrade)

            //设置fps
            qualityHelper?.setVideoGear(Tool.getFps())
        }

        ConstantData.LEFTROCKER_SENSITIVITY_LEVEL = SPControllerLocal.getInstance()
            .getIntValue("key_left_sensitivity_level", 9) //虚拟摇杆灵敏度水平，默认是9
        ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL = SPControllerLocal.getInstance()
            .getIntValue("key_right_sensitivity_level", 9)

    }

    override fun showToastMessage(msg: String?) {
        gameStreamView.showToast(msg)
    }

    /**
     * Ignored once the session is quitting.
     */
    override fun showDiscountPeriodMessage(url: String?) {
        if (isQuitting) {
            return
        }
        gameStreamView.notifyDiscountPeriod(url)
    }

    override fun showPoorNetwork() {
        gameStreamView.setNetSpeedViewPoorNet()
        if (qualityHelper != null) {
            qualityHelper!!.showPoorNetworkToast()
        }
    }

    /**
     * Ends the session. The mouse timer and the reconnect flag are handled on every call, but the
     * rest runs only once because of the isQuitting guard. It resets global stream flags, cancels
     * timers and pending requests, stops the stream without reconnecting, releases the keyboard
     * helpers, broadcasts the close, dismisses dialogs and clears connection logs.
     */
    fun releaseResources() {
        if (mouseTimer != null) {
            mouseTimer!!.cancel()
            mouseTimer = null
        }
        isNeedReconnect = false
        if (isQuitting) {
            return
        }
        AccelerateTools.getInstance().stop()
        // The stop lifecycle event is posted on the event bus before the global stream flags are
        // reset.
        EventBus.getDefault().post(lifeCycle)

        ApiConstants.isSensorReleased = false
        ApiConstants.isStreamPaused = false

        ConstantData.IS_HAVE_GAME_ACCOUNT = false
        ApiConstants.serviceStopType = 0
        // Set before stopConnection, so any termination callback raised by the stop saves its logs
        // and returns without retrying.
        isQuitting = true

        cancelReconnectTimer()
        stopConnection(false)
        qualityHelper?.saveQualityDelay(false)
        if (repairServerListener != null) {
            SiteApi.getInstance().cancelRequestByTag(repairServerListener.toString())
            repairServerListener = null
        }
        if (pushStartListener != null) {
            SiteApi.getInstance().cancelRequestByTag(pushStartListener.toString())
            pushStartListener = null
        }
        gameStreamView.closeSettingMenu()
        VirtualKeyBoardEventNotifier.release()
        AnalogSendKeyHelper.getInstance().release()
        VKeyboardHelper.getInstance().destroy()
        ApiConstants.streamCounter = 0

        BroadcastHelperLocal.sendCloseGameSdkBroadcast(gameStreamApp, activity)
        dismissAllDialogs()
        ConnectionDataManager.getInstance().clear()
    }

    /**
     * Synchronized stop with three cases. While the stop dialog shows, it only marks the session
     * idle and stops the client. If the session is already idle, a retry is posted at once or the
     * client is stopped. If the session is active, the flags are cleared, the client is stopped,
     * and a retry is posted only when the last attempt is at least 4500 ms old; for example, an
     * attempt 3 s ago means no post from here.
     */
    @Synchronized
    fun stopConnection(isNeedReconnect: Boolean) {
        if (isDisplayingStopDialog) {
            GSLog.info("conn conn stopConnection里，因显示着dialog return to 底层stop")
            isConnected = false
            isConnecting = false
            isReconnecting = false

            connectionHelper?.dlStreamClient?.setNeedReconnect(isNeedReconnect)
            connectionHelper?.dlStreamClient?.stop()
            return
        }

        // The parameter shadows the field, so this. writes the field, which the branches below
        // read back.
        this.isNeedReconnect = isNeedReconnect
        if (!isConnecting && !isConnected) {
            if (isNeedReconnect) {
                GSLog.info("conn conn stopConnection里去重连")
                HandlerHelper.getInstance().post(reconnectRunnable)
            } else {
                connectionHelper?.dlStreamClient?.setNeedReconnect(false)
                connectionHelper?.dlStreamClient?.stop()
            }
        } else {
            isConnected = false
            isConnecting = false
            isReconnecting = false

            GSLog.info("conn conn stopConnection里，连接中先底层stop connecting = $isConnecting, connected = $isConnected, isNeedReconnect = $isNeedReconnect")
            connectionHelper?.dlStreamClient?.setNeedReconnect(isNeedReconnect)
            connectionHelper?.dlStreamClient?.stop()
            if (this.isNeedReconnect) {
                GSLog.info("conn conn stopConnection里，计算大于4.5s才去重连0 ")
                // autoRepairInterval - 500 gives the 4500 ms threshold.
                if (System.currentTimeMillis() - lastConnectTime >= autoRepairInterval - 500) {
                    GSLog.info("conn conn stopConnection里，计算大于4.5s才去重连1 ")
                    HandlerHelper.getInstance().post(reconnectRunnable)
                }
            }
            // A retry only resets the input handler; a full stop also stops the gamepad SDK,
            // pauses touch handling and resets the window helper.
            inputHelper?.let {
                it.setNumLockArmed(false)
                it.setMouseWheelActive(false)
                if (!isNeedReconnect) {
                    it.stopFlydigiSdk()
                    it.pauseTouchHandler()
                    it.resetInputHandler()
                    windowHelper?.reset()
                } else {
                    it.resetInputHandler()
                }
            }
        }
    }

    /**
     * Pauses the session when one exists; otherwise it does nothing.
     */
    fun pauseConnection() {
        if (connectionHelper != null) {
            connectionHelper!!.pause()
        }
    }

    /**
     * 连接应答成功
     */
    fun onConnectedStart() {
        isConnecting = false
        isConnected = true
        isReconnecting = false

        /** 连网次数统计-成功次数  */
        if (gameStreamApp.productType == 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_02")
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_05")
        }
        val networkTimeText = AppInfo.getContext().getString(R.string.dl_connect_network_time)
        val elapsedTime = connectionHelper!!.dlStreamClient.elapsedTime
        displayMessage(networkTimeText + elapsedTime + "ms")

        requestPushStart()
    }

    /**
     * Must run before any connection work. It also restarts the connect-start timestamp and turns
     * a null product code into an empty string.
     */
    fun initHelpers(
        windowHelper: WindowHelper,
        mediaHelper: MediaHelper,
        connectionHelper: GameStreamSession,
        inputHelper: StreamInputController,
        cursorHelper: StreamFrameRenderer,
        qualityHelper: BitrateController
    ) {
        this.windowHelper = windowHelper
        this.mediaHelper = mediaHelper
        this.connectionHelper = connectionHelper
        this.inputHelper = inputHelper
        this.cursorHelper = cursorHelper
        this.qualityHelper = qualityHelper
        this.connectStartDate = DateTimeUtil.getCurrentDate()

        if (productCode == null) {
            productCode = ""
        }
    }

    /**
     * Built once and cached: it uses the app-wide share data when present, and otherwise a default
     * title, description, empty icon and default jump URL.
     */
    private fun getShareData(): ShareData? {
        if (shareData != null) {
            return shareData
        }

        if (ConfigFromApp.SHARE_DATA == null) {
            shareData = ShareData()
            shareData!!.setShareTitle(activity.getString(R.string.dl_default_share_title))
            shareData!!.setShareDesc(activity.getString(R.string.dl_default_share_desc))
            shareData!!.setShareIcon("")
            shareData!!.setJumpUrl("https://www.cloudgame.example")
        } else {
            shareData = ConfigFromApp.SHARE_DATA
        }
        return shareData
    }

    /**
     * A null listener does nothing; when no local IP is found, the listener gets an empty result
     * without any request being made.
     */
    fun requestUniFreeFlow(listener: OnGetUniFreeFlowListener?) {
        if (listener == null) {
            return
        }
        if (TextUtils.isEmpty(NetIpGUtils.getIPAddress(activity))) {
            listener.onSuccess("")
            return
        }
        SiteApi.getInstance().doGetUniFreeFlow(
            NetIpGUtils.getIPAddress(activity),
            listener
        )
    }

    fun requestIsFreeFlow(listener: OnIsFreeFlowListener?) {
        if (listener == null) {
            return
        }
        SiteApi.getInstance().doIsFreeFlow(gameStreamApp.serverIdcId, listener)
    }

    /**
     * "connectivity" is the system connectivity service name; the result is false when the service
     * is unavailable.
     */
    fun isMeteredNetwork(): Boolean {
        val connectivityManager = activity.getSystemService("connectivity") as ConnectivityManager?
        if (connectivityManager != null) {
            return connectivityManager.isActiveNetworkMetered
        }
        return false
    }

    /**
     * Maps device tilt to two configured keys. Orientation 5 swaps which configured key is the
     * grip key. When the tilt exceeds the level, one key is pressed according to direction. Near
     * level, the first sample after movement stores a reference angle, and later samples at least
     * 20 ms apart compare |reference| - |current| with ±sensitivity. For example, moving left with
     * reference 3.0 and current 2.0 gives 1.0 > 0.7, which presses the tilting key; 2.0 against
     * 2.5 gives -0.5, which releases both.
     */
    private fun initSensorListener() {
        SensorMouseController.getInstance().setOnSensorChangeListener(object : SensorMouseController.OnSensorChangeListener {
            override fun onSensorChanged(angle: Double, left: Boolean, level: Int, orientation: Int) {
                if (gameStreamApp.sensorConfigBean == null) {
                    return
                }
                // While the sensor is blocked, samples are ignored but the state is marked active,
                // so the next near-level sample takes a fresh reference.
                if (ApiConstants.isSensorBlocked) {
                    setSensorActive(true)
                    return
                }
                val keyLeft = gameStreamApp.sensorConfigBean.key_model_left
                val keyRight = gameStreamApp.sensorConfigBean.key_model_right
                if (TextUtils.isEmpty(keyLeft) || TextUtils.isEmpty(keyRight)) {
                    return
                }
                val keyMouseHandGrip: Int = Integer.valueOf(KeyCodeUtil.getKeyCode(if (orientation == 5) keyLeft else keyRight))
                val keyMouseTiltingLeft: Int = Integer.valueOf(KeyCodeUtil.getKeyCode(if (orientation == 5) keyRight else keyLeft))
                // A released sensor sends key-up for both keys on every sample.
                if (ApiConstants.isSensorReleased) {
                    setSensorActive(true)
                    virtualKeyboardListener?.onKey(keyMouseHandGrip, false)
                    virtualKeyboardListener?.onKey(keyMouseTiltingLeft, false)
                    return
                }
                if (Math.abs(angle) > level) {
                    setSensorActive(true)
                    if (left) {
                        virtualKeyboardListener?.onKey(keyMouseHandGrip, true)
                        virtualKeyboardListener?.onKey(keyMouseTiltingLeft, false)
                    } else {
                        virtualKeyboardListener?.onKey(keyMouseHandGrip, false)
                        virtualKeyboardListener?.onKey(keyMouseTiltingLeft, true)
                    }
                } else {
                    // First near-level sample after being active: the angle becomes the reference,
                    // and the time starts the sampling window.
                    if (isSensorActive()) {
                        //回正
                        setSensorActive(false)
                        setSensorDelta(angle)
                        setLastSensorTime(System.currentTimeMillis())
                    }
                    if (System.currentTimeMillis() - getLastSensorTime() > getSensorSampleInterval()) {
                        setLastSensorValue(angle)
                        // compare the tilt against the reference value within the sensitivity window
                        val lower = -getSensorSensitivity()
                        val upper = getSensorSensitivity()
                        val diff = Math.abs(getSensorDelta()) - Math.abs(getLastSensorValue())
                        if (left) {
                            if (diff >= lower && diff <= upper) {
                                virtualKeyboardListener?.onKey(keyMouseHandGrip, false)
                                virtualKeyboardListener?.onKey(keyMouseTiltingLeft, false)
                            } else if (Math.abs(getSensorDelta()) - Math.abs(getLastSensorValue()) > getSensorSensitivity()) {
                                virtualKeyboardListener?.onKey(keyMouseHandGrip, false)
                                virtualKeyboardListener?.onKey(keyMouseTiltingLeft, true)
                            } else {
                                virtualKeyboardListener?.onKey(keyMouseHandGrip, true)
                                virtualKeyboardListener?.onKey(keyMouseTiltingLeft, false)
                            }
                        } else {
                            if (diff >= lower && diff <= upper) {
                                virtualKeyboardListener?.onKey(keyMouseHandGrip, false)
                                virtualKeyboardListener?.onKey(keyMouseTiltingLeft, false)
                            } else if (Math.abs(getSensorDelta()) - Math.abs(getLastSensorValue()) > getSensorSensitivity()) {
                                virtualKeyboardListener?.onKey(keyMouseHandGrip, true)
                                virtualKeyboardListener?.onKey(keyMouseTiltingLeft, false)
                            } else {
                                virtualKeyboardListener?.onKey(keyMouseHandGrip, false)
                                virtualKeyboardListener?.onKey(keyMouseTiltingLeft, true)
                            }
                        }
                        // The current angle becomes the reference for the next comparison, so each
                        // step measures change since the previous sample.
                        setSensorDelta(getLastSensorValue())
                        setLastSensorTime(System.currentTimeMillis())
                    }
                }
            }
        })
    }

    fun isConnected(): Boolean {
        return isConnected
    }

    fun isStopDialogShown(): Boolean {
        return isDisplayingStopDialog
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun getStreamEventListener(): StreamEventListener {
        return this
    }

    /**
     * Sensor accessors: the tilt listener reads and writes its state only through these, so
     * outside callers that set sensitivity or interval change the same values.
     */
    fun getLastSensorValue(): Double {
        return lastSensorValue
    }

    fun getLastSensorTime(): Long {
        return lastSensorTime
    }

    fun getSensorDelta(): Double {
        return sensorDelta
    }

    fun isSensorActive(): Boolean {
        return isSensorActive
    }

    fun setSensorActive(sensorMoved: Boolean) {
        isSensorActive = sensorMoved
    }

    fun setSensorDelta(currentSensor: Double) {
        sensorDelta = currentSensor
    }

    fun setSensorSensitivity(sensorSensitivity: Double) {
        this.sensorSensitivity = sensorSensitivity
    }

    fun getSensorSensitivity(): Double {
        return sensorSensitivity
    }

    fun setSensorSampleInterval(sensorSampleInterval: Int) {
        this.sensorSampleInterval = sensorSampleInterval
    }

    fun getSensorSampleInterval(): Int {
        return sensorSampleInterval
    }

    fun setLastSensorValue(lastSensorValue: Double) {
        this.lastSensorValue = lastSensorValue
    }

    fun setLastSensorTime(lastSensorTime: Long) {
        this.lastSensorTime = lastSensorTime
    }

    /**
     * Offers to switch to the keyboard tied to the game account, and only when that account has a
     * keyboard id. The dialog is built once; its confirm action starts that keyboard and closes
     * the dialog if the activity is still valid.
     */
    private fun showSwitchKeyboardPrompt() {
        val gameAccountInfo = gameStreamApp.gameAccountInfo
        if (gameAccountInfo != null) {
            val accountInfo = gameStreamApp.gameAccountInfo
            if (!TextUtils.isEmpty(accountInfo!!.keyboard)) {
                if (keyboardPromptDialog == null) {
                    keyboardPromptDialog = PromptDialog(activity)
                    keyboardPromptDialog!!.showCancelButton(true)
                    keyboardPromptDialog!!.setConfirmListener(PromptDialog.OnPromptClickListener {
                        VKeyboardHelper.getInstance()
                            .startAppointKeyboard(
                                7,
                                gameStreamApp.gameAccountInfo.keyboard,
                                "6", gameStreamView, false
                            )
                        if (ActivityStateUtil.isActivityValid(activity)) {
                            keyboardPromptDialog!!.dismissWithAnimation()
                        }
                    })
                }
                keyboardPromptDialog!!.setContentText(activity.getString(R.string.dl_switch_config_keyboard_tip))
                keyboardPromptDialog!!.show()
                keyboardPromptDialog!!.showCancelButton(true)
                keyboardPromptDialog!!.setNoTitle()
            }
        }
    }

    /**
     * Confirming the prompt starts the server-side repair; nothing happens while the activity is
     * finishing.
     */
    private fun showRepairTips() {
        if (activity.isFinishing()) {
            return
        }
        val promptDialog = PromptDialog(activity)
        promptDialog.showCancelButton(true)
            .setContentText(activity.getString(R.string.dl_game_repair_tips)).setNoTitle()
            .showCancelButton(true).setConfirmListener { v: PromptDialog? ->
                if (connectionHelper != null) {
                    connectionHelper!!.startRepair()
                }
                promptDialog.dismiss()
            }
        promptDialog.show()
        promptDialog.showCancelButton(true).setNoTitle()
    }

    /**
     * Reuses one dialog, tracks the request, returns if the dialog is already showing, and
     * otherwise sets it up with the session and the current network latency.
     */
    private fun showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = LogoutDialog(activity)
        }
        TrackUtil.trackLogout("2")
        if (logoutDialog!!.isShowing) {
            return
        }
        if (connectionHelper != null && connectionHelper!!.dlStreamClient != null) {
            logoutDialog!!.setup(gameStreamApp, connectionHelper!!.dlStreamClient.networkLatency)
        }
    }

    fun getConnectStartDate(): String {
        return connectStartDate
    }

    fun setConnectStartDate(startDate: String) {
        connectStartDate = startDate
    }

    fun getConnectEndDate(): String {
        return connectEndDate
    }

    fun setConnectEndDate(endDate: String) {
        connectEndDate = endDate
    }

    fun getSettingMenuListener(): SettingMenuListener? {
        return settingMenuListener
    }

    /**
     * The loading view appears only on the first attempt (reconnectCount 0) and when not
     * suppressed; the suppression is then reset for the next call.
     */
    override fun onStageStarted(stage: String?) {
        if (reconnectCount == 0 && showLoading) {
            gameStreamView.showLoadingView()
        }
        setShowLoading(true)
        startConnectInfo.append(" [").append(stage ?: "").append("] ")
        startConnectInfo.append("\n")
        gameStreamView.setStartConnectedInfo(startConnectInfo.toString())
    }

    /**
     * Adds a please-wait hint after the mouse stage when a mouse port is configured, and otherwise
     * after the input stage.
     */
    override fun appendStage(stage: String?) {
        startConnectInfo.append(" [").append(stage).append("] ").append("\n")
        if (gameStreamApp.mousePort != 0) {
            if (stage!!.contains("mouse")) {
                startConnectInfo.append(activity.getString(R.string.dl_conn_please_wait))
            }
        } else {
            if (stage!!.contains("input")) {
                startConnectInfo.append(activity.getString(R.string.dl_conn_please_wait))
            }
        }
        gameStreamView.setStartConnectedInfo(startConnectInfo.toString())
    }

    /**
     * First connection path, and the one used after a successful repair; it uses connect, whereas
     * retries use startConnection on the client. mediaHelper is read with !!.
     */
    fun startConnection(clearStartConnectInfo: Boolean) {
        val helper = connectionHelper
        if (helper != null) {
            if (clearStartConnectInfo) {
                clearStartConnectInfo()
            }
            helper.setMouseMode(false)
            isConnecting = true
            val streamClient = helper.dlStreamClient
            val audioRenderer = mediaHelper!!.getAudioRenderer(gamesListener)
            streamClient.connect(audioRenderer, mediaHelper!!.decoderRenderer)
        }
    }

    /**
     * Sends Ctrl and V as separate down and up events in nested order: Ctrl down, V down, V up,
     * Ctrl up.
     */
    fun simulatePaste() {
        val instance = AnalogSendKeyHelper.getInstance()
        if (!instance.isInit) {
            AnalogSendKeyHelper.getInstance().init(getVirtualKeyboardListener())
        }
        AnalogSendKeyHelper.getInstance().sendKey(getStringRes(R.string.dl_keylabel_ctrl), 1, true)
        AnalogSendKeyHelper.getInstance().sendKey(getStringRes(R.string.dl_keylabel_V), 1, true)
        AnalogSendKeyHelper.getInstance().sendKey(getStringRes(R.string.dl_keylabel_V), 1, false)
        AnalogSendKeyHelper.getInstance().sendKey(getStringRes(R.string.dl_keylabel_ctrl), 1, false)
    }

    /**
     * On SDK 25 and below, polls the mouse state every 1500 ms starting at once. Exceptions from
     * input setup are swallowed, and the stored mouse mode (default true) is applied without the
     * extra flag that menu changes pass.
     */
    fun startInput() {
        if (Build.VERSION.SDK_INT <= 25) {
            mouseTimer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    if (inputHelper != null) {
                        inputHelper!!.refreshMouseState()
                    }
                }
            }
            mouseTimer!!.schedule(task, 0L, mousePollInterval)
        }
        try {
            inputHelper?.initInput()
        } catch (e: Exception) {
        }
        gameStreamView.setMouseMode(SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true), false)
    }

    /**
     * Created once per presenter and shared by the key helper, the tilt listener and the view.
     * onKey translates the key code; a result of 0 means no mapping, and the key is dropped.
     * Modifier keys go through handleModifierKey, and other keys are sent with action 3 for down
     * and 4 for up.
     */
    fun getVirtualKeyboardListener(): KeyEventListener? {
        if (virtualKeyboardListener != null) {
            return virtualKeyboardListener
        }
        virtualKeyboardListener = object : KeyEventListener {
            override fun onKey(keyCode: Int?, isDown: Boolean) {
                if (keyCode == null) {
                    GSLog.info("vkvkvk onKey code is null")
                    return
                }
                val code = KeyboardTranslator.translate(keyCode)
                if (code.toInt() != 0 && inputHelper != null) {
                    if (inputHelper!!.handleModifierKey(code, isDown)) {
                        return
                    }
                    GSLog.info("vkvkvk onKey keycode " + keyCode + (if (isDown) " down." else " up. "))
                    inputHelper!!.sendKeyDown(
                        code, (if (isDown) 3.toByte() else 4.toByte()))
                }
            }

            // keyMode 2 sends a touch button, 3 a wheel step, and 1 a translated keyboard key with
            // the same modifier handling as onKey; other modes are ignored.
            override fun onComboKey(
                sKeyName: String,
                code: Int?,
                isDown: Boolean,
                keyMode: Int
            ) {
                if (inputHelper == null || code == null) {
                    return
                }
                val helper = inputHelper ?: return
                GSLog.info("vkvkvk onCombokey : $sKeyName , $code , $isDown , $keyMode")
                if (keyMode == 2) {
                    helper.sendTouchButtonState(
                        isDown,
                        code.toByte(), -1f, -1f, false
                    )
                } else if (keyMode == 3) {
                    helper.sendMouseWheelState(code.toByte(), false)
                } else if (keyMode == 1) {
                    val translatedCode = KeyboardTranslator.translate(code)
                    if (translatedCode.toInt() != 0) {
                        if (helper.handleModifierKey(translatedCode, isDown)) {
                            return
                        }
                        helper.sendKeyWithFlags(
                            translatedCode,
                            (if (!isDown) 4.toByte() else 3.toByte()),
                            false
                        )
                    }
                }
            }

            // -1f coordinates are passed for the button press.
            override fun onMouseKey(keyCode: Byte?, isDown: Boolean) {
                if (keyCode == null) {
                    return
                }
                if (inputHelper == null) {
                    return
                }
                GSLog.info("vkvkvk onMouse keycode " + keyCode + (if (isDown) " down. " else " up. "))
                inputHelper!!.sendTouchButton(isDown, keyCode, -1f, -1f)
            }

            // The button name is sent as text input.
            override fun onRockerKey(btn_name: String, isDown: Boolean) {
                if (inputHelper == null) {
                    return
                }
                inputHelper!!.sendTextInput(btn_name, isDown)
            }

            override fun onShowKeyboardPrompt() {
                showSwitchKeyboardPrompt()
            }

            override fun onMouseMove(isPressed: Boolean, deltaX: Float, deltaY: Float) {
                if (isPressed) {
                    GSLog.info("vkvkvk onMouseMove isDown = $isPressed , $isPressed , $deltaX , $deltaY")
                }
            }

            // Forwards the stick angle, the deflection and the stick id as a gamepad axis update.
            override fun onRocker(radian: Double, radius: Float, rockeId: Int) {
                StringBuilder().append("radian=").append(radian).append("  lengthPercent=")
                    .append(radius).append("  rockerType=").append(rockeId)
                if (inputHelper == null) {
                    return
                }
                inputHelper!!.sendGamepadAxis(radian, radius, rockeId)
            }

            override fun onMouseScroll(scrollValue: Byte) {
                GSLog.info("vkvkvk onMouseButtonScroll scrollClicks = $scrollValue")
                if (inputHelper == null) {
                    return
                }
                inputHelper!!.sendMouseWheel(scrollValue)
            }

            // On selection, stores the key config with origin "7" and the chosen list (a fresh
            // empty list when none), then opens the selected keyboard.
            override fun onSwitchKeyboard(keyConfig: KeyConfig?) {
                if (keyConfig != null) {
                    val dialog = SwitchKeyboardDialog(activity)
                    dialog.showKeyboards(keyConfig.switchKeyboards)
                    dialog.setListener(object : SwitchKeyboardDialog.KeyboardSwitchListener {
                        override fun onKeyboardSelected(
                            keyboardId: Int,
                            switchKeyboards: List<SwitchKeyboard>
                        ) {
                            keyConfig.openFrom = "7"
                            keyConfig.switchKeyboards = if (switchKeyboards.isEmpty()) ArrayList() else switchKeyboards
                            Tool.setObject(activity, "dl_key_board_switch", keyConfig)
                            VKeyboardHelper.getInstance().startAppointKeyboard(
                                    7,
                                    "" + keyboardId.toString(),
                                    "7",
                                    gameStreamView,
                                    false
                                )
                        }
                    })
                }
            }
        }
        return virtualKeyboardListener
    }

    override fun requestIdr() {
        if (connectionHelper == null || connectionHelper!!.dlStreamClient == null) {
            return
        }
        connectionHelper!!.dlStreamClient.requestIdrFrame()
    }

    /**
     * If the activity is finishing, it only stops without reconnecting. Otherwise it clears
     * isReconnecting so later retries can run, and hands the error to connectionTerminated.
     */
    override fun stageFailed(stage: String?, errorCode: Int) {
        if (activity.isFinishing) {
            stopConnection(false)
            return
        }
        isReconnecting = false
        gameStreamView.hideLoadingView()
        GSLog.info("conn conn stageFailed connectionTerminated ： $errorCode")
        connectionTerminated(errorCode)
    }

    override fun multiPTask(msg: String) {
        GSLog.info("relay relay multiP receive : $msg")
    }

    /**
     * Does nothing when either argument is null; otherwise it stamps the keyboard type and product
     * code before caching.
     */
    fun saveLastKeyboard(
        info: KeyboardInfo?,
        keysInfo: KeysInfo?,
        keyboardType: Int
    ) {
        if (info == null || keysInfo == null) {
            return
        }
        GSLog.info("vkvkvk putLastKeyboard keyboardType : $keyboardType")
        info.keyboard_type = keyboardType
        info.productCode = gameStreamApp.productCode
        GSCache.addLastUsedKeyboard(info, keysInfo)
    }

    /**
     * For keyboard types 0 and 3, reloads the key layout and normalizes it to landscape: for
     * example, a 1080 by 2340 content area is stored as width 2340 and height 1080.
     */
    fun restoreLastKeyboard(
        productCode: String?,
        keyboardView: CustomGameKeyboardView?
    ) {
        val bean = GSCache.getLastUsedKeyboard(productCode)
        GSLog.info("vkvkvk getLastUsed keyboardType: " + if (bean != null) bean.keyboard_type.toString() else "null")

        if (bean != null && keyboardView != null) {
            if (bean.keyboard_type == 0 || bean.keyboard_type == 3) {
                val keysInfo = keyboardView.loadKeysInfo(keyboardView.keyboardType)
                if (keysInfo != null) {
                    keysInfo.width = Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT)
                    keysInfo.height = Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT)
                    GSCache.addLastUsedKeyboard(bean, keysInfo)
                }
            }
        }
    }

    /**
     * Runs after all property initializers. It copies the constructor parameters, builds the stop
     * lifecycle event, starts network acceleration (a failure shows the same tip after a 1000 ms
     * delay), loads the error-code pattern and starts connection logging for this session.
     */
    init {
        this.gameStreamApp = gameStreamApp
        this.gamesListener = gamesListener
        productCode = gameStreamApp.productCode
        lifeCycle = LifeCycleBean(LifeCycleBean.STOP_CYCLE)
        AccelerateTools.getInstance().startAccelerate(
            activity, gameStreamApp.host,
            gameStreamApp.isVIP == 1, CommonUtils.needAccelerate(activity),
            object : AccelerateTools.AccelerateListener {
                override fun onAccelerateResult(isSuccess: Boolean) {
                    if (isSuccess) {
                        gameStreamView.showToast(
                            AppInfo.getContext().getString(R.string.dl_accelerate_tip),
                            3500
                        )
                        TrackUtil.trackAccelerateAction("8", productCode)
                    }
                }

                override fun onAccelerateFailed() {
                    HandlerHelper.getInstance().postDelayed({
                        gameStreamView.showToast(
                            AppInfo.getContext().getString(R.string.dl_accelerate_tip),
                            3500
                        )
                    }, 1000L)
                }

                override fun onAccelerateCancelled() {
                    TrackUtil.trackAccelerateAction("7", productCode)
                }
            })
        errorCodeFormat = activity.resources.getString(R.string.dl_error_code_format)

        ConnectionDataManager.getInstance().init(
            gameStreamApp.sessionKey,
            gameStreamApp.innerip,
            gameStreamApp.userName
        )
    }
}

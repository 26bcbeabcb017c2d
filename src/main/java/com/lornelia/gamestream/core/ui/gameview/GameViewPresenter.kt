/*
 * Ties one stream session to its screen. GameView hands in the helpers through setHelpers and then
 * calls onHelpersReady. The connection reports through connectionListener, whose failures and
 * terminations go to scheduleReconnect; that stops the connection and restarts it through
 * reconnectRunnable five seconds later, until setConnectionActive(false) ends reconnecting.
 * settingMenuListener turns menu choices into stored preferences, remote key combos and view
 * calls. getVirtualKeyboardCall turns on-screen keys, pad buttons and sticks into mouse, keyboard
 * and controller input on the same connection.
 */
package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.io.DLFailLog
import com.lornelia.base.util.ConfigFromApp
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.api.SiteApi
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener
import com.lornelia.gamestream.core.bean.ShareData
import com.lornelia.gamestream.core.api.listener.OnGetUniFreeFlowListener
import com.lornelia.gamestream.core.api.listener.OnIsFreeFlowListener
import com.lornelia.gamestream.core.base.IGamesListener
import com.lornelia.gamestream.core.binding.helper.BitrateController
import com.lornelia.gamestream.core.binding.helper.GameStreamConnector
import com.lornelia.gamestream.core.binding.helper.HandlerHelper
import com.lornelia.gamestream.core.binding.helper.InputHelper
import com.lornelia.gamestream.core.binding.helper.MediaHelper
import com.lornelia.gamestream.core.binding.helper.MouseCursorView
import com.lornelia.gamestream.core.binding.helper.StreamConnectionListener
import com.lornelia.gamestream.core.binding.helper.WindowHelper
import com.lornelia.base.network.accelerate.AccelerateTools
import com.lornelia.base.widget.WordKeyboard
import com.lornelia.gamestream.core.binding.helper.SensorMouseController
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes
import com.lornelia.gamestream.core.task.DLUMshare
import com.lornelia.gamestream.core.ui.dialog.QuitSessionDialog
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.utils.CommonTaskUtils
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.NetIpUtils
import com.lornelia.gamestream.core.widget.settingmenu.`DLSettingCallback$DLUserInfoCallBack`
import com.lornelia.gamestream.core.widget.settingmenu.`DLSettingCallback$OnGetUserInfo`
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingManager
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyEventListener

/**
 * The remote stream session behind GameView: it listens to the connection (stages, start,
 * termination and reconnect, network figures), holds the helpers GameView builds, answers the
 * setting menu and the virtual keyboards, and keeps the session flags the tip manager reads.
 */
class GameViewPresenter(
    private val activity: Activity,
    private val view: GameStreamViewCallback,
    private val gStreamApp: GStreamApp,
    private val gamesListener: IGamesListener
) {
    /**
     * All helpers stay null until setHelpers, and every use goes through a null check, so
     * callbacks that arrive earlier do nothing.
     */
    private var windowHelper: WindowHelper? = null
    private var mediaHelper: MediaHelper? = null
    private var connector: GameStreamConnector? = null
    private var inputHelper: InputHelper? = null
    private var cursorHelper: MouseCursorView? = null
    private var qualityHelper: BitrateController? = null
    private var gameViewListener: OnGameViewListener? = null

    /**
     * notifyStreamReady and setStreamReady both write it and isStreamReady reads it; it is
     * volatile, so a write on one thread is seen on another.
     */
    @Volatile
    private var streamReady = false
    /**
     * True from construction. Once false, scheduleReconnect, reconnectRunnable and
     * connectionTerminated stop acting, and only setConnectionActive can turn it back on.
     */
    @Volatile
    private var connectionActive = true
    @Volatile
    private var connected = false
    /**
     * Counts attempts since the last successful start. reconnectRunnable raises it and
     * connectionStarted resets it to 0, so the reconnect view counts 1, 2, 3 during one outage.
     */
    private var reconnectCount = 0
    private var firstLoginHandled = false
    private var vipNotified = false
    private var keyboardInfo: KeyboardInfo? = null
    private var keysInfo: KeysInfo? = null
    /**
     * Collects stage names, one per line, while connecting; the whole list is shown on each stage
     * and cleared when the connection starts, so the next attempt's list begins empty.
     */
    private val startConnectInfo = StringBuilder()
    /**
     * Created on the first log-out tap and reused afterwards.
     */
    private var quitDialog: QuitSessionDialog? = null

    /** Reconnects once the connection is down, counting the attempts on the reconnect view. */
    @Volatile
    private var reconnectPending = false

    /**
     * Clears reconnectPending first, so a failure during this attempt can schedule the next one.
     * It gives up without counting when reconnecting was switched off or the screen is closing.
     */
    private val reconnectRunnable = Runnable {
        reconnectPending = false
        if (!connectionActive || activity.isFinishing) return@Runnable
        reconnectCount++
        view.setReconnectionCount(reconnectCount)
        startConnection()
    }

    /**
     * Every failure path ends in scheduleReconnect: a failed stage, a termination other than 301
     * or 2000, and an explicit reconnect request.
     */
    val connectionListener: StreamConnectionListener = object : StreamConnectionListener {
        override fun onStage(stage: String?, stageNum: Int, costTime: Int) {
            // A null stage adds nothing to the list.
            if (stage == null) return
            startConnectInfo.append(stage).append('\n')
            view.setStartConnectedInfo(startConnectInfo.toString())
        }

        override fun stageFailed(stage: String?, errorCode: Int) {
            GSLog.info("conn stage failed: $stage , code $errorCode")
            // Shows the connector's message for the code, then reconnects the same way as after a
            // termination.
            connected = false
            view.showToast(connector?.getExceptionMessage(errorCode))
            scheduleReconnect()
        }

        override fun connectionStarted() {
            connected = true
            reconnectCount = 0
            startConnectInfo.setLength(0)
            // A success resets the attempt count and the stage list, and hides both the reconnect
            // view and the loading view.
            view.showReconnection(false)
            view.hideLoadingView()
            // The login starts only once the connection is up.
            connector?.startLogin()
        }

        override fun connectionTerminated(reason: Int) {
            GSLog.info("conn terminated, code = $reason")
            connected = false
            // Returns early once reconnecting was switched off, so the stop made by onLogout,
            // quitReconnection or release is not answered with a reconnect.
            if (!connectionActive) return
            // 301 and 2000 end the session on the server side: no reconnect.
            if (reason == 301 || reason == 2000) {
                // Stopped without the reconnect flag; the stop dialog takes over.
                connector?.connection?.stop(false)
                view.showStopUsingDlg(connector?.getExceptionMessage(reason))
                return
            }
            scheduleReconnect()
        }

        override fun reconnect() {
            scheduleReconnect()
        }

        override fun setClientId(clientId: Int) {
            GSLog.info("conn clientId = $clientId")
        }

        override fun displayMessage(message: String?) {
            if (!TextUtils.isEmpty(message)) view.showToast(message)
        }

        override fun notifyMessage(type: Int, value: Int) {
            view.notifyMessage(type, value)
        }

        override fun notifyMouseCursor(data: ByteArray?, len: Int, cursorId: Int, cursorIcon: Int, netWorkHint: Int) {
            cursorHelper?.updateCursor(data, len, cursorId, cursorIcon, netWorkHint)
        }

        override fun notifyNetworkDelay(delay: Int) {
            // The view gets half the reported delay: a report of 80 shows as 40.
            view.setNetDelay(delay / 2)
        }

        override fun notifyPacketLossRate(lossRate: Float) {
            // The text is capped at 100%, while the level beside it is the raw value truncated:
            // 120.5 shows "100.0%" with a level of 120.
            val shown = if (lossRate > 100f) 100f else lossRate
            activity.runOnUiThread { view.refreshPacketLossRate("$shown%", lossRate.toInt()) }
        }

        override fun notifyRealFps(fps: Int) {
            // Both figures are posted to the UI thread, where the decoder latency is read; it is 0
            // while no media helper is set.
            activity.runOnUiThread {
                val latency = mediaHelper?.decoderLatency ?: 0
                view.refreshHwLatency("${latency}ms", latency)
                view.refreshFps(fps.toString(), fps)
            }
        }

        override fun requestIdr() {
            connector?.connection?.requestIdr()
        }

        override fun multiPTask(message: String?) {
            GSLog.info("multi-room task: $message")
        }
    }

    /** The menu pages' listener: settings take effect on the session, actions close the menu. */
    val settingMenuListener: SettingMenuListener = object : SettingMenuListener {
        override fun dismiss() = view.closeSettingMenu()
        // The generic setters double as menu events: setIndex is a bitrate choice, setChecked is
        // vibration, setProgress is the gyroscope mode, clearItems is recharge, setLocked is
        // real-time monitoring and setVisibilityFlag is stretching.
        override fun setIndex(index: Int) = onBitrateChanged(index)
        override fun setText(text: String?) {}
        override fun setChecked(isChecked: Boolean) = onVibrateChanged(isChecked)
        override fun setCheckedWithView(isChecked: Boolean, view: View?) = onAudioRecordChanged(isChecked, view)
        override fun hidePanel() = view.closeSettingMenu()
        override fun setProgress(progress: Int) = onGyroscopeModeChanged(progress)

        /** The discount of the time slot: its message with the offer to buy. */
        override fun setSummary(summary: String?) {
            view.closeSettingMenu()
            view.showDiscountPeriod(summary, 1)
        }

        override fun setEnabledState(enabled: Boolean) = onAutoKeyboardChanged(enabled)

        /** Back home: the stream screen closes, the machine stays held. */
        override fun resetDefaults() {
            view.closeSettingMenu()
            gameViewListener?.leaveDesktop()
        }

        override fun setMaxValue(maxValue: Int) {}
        override fun setDescription(description: String?) {}
        override fun setVisibilityFlag(hidden: Boolean) = onStretchVideoChanged(hidden)
        override fun showPanel() = gamesListener.openControlPanel()

        /** Log out: the quit dialog asks the platform's tip, then quits the session (the machine is freed). */
        override fun setSelectedState(isSelected: Boolean) {
            view.closeSettingMenu()
            // The dialog is built once and reused. A tap while it shows does nothing, so the quit
            // is not started twice; the latency is 0 when there is no connection.
            val dialog = quitDialog ?: QuitSessionDialog(activity).also { quitDialog = it }
            if (!dialog.isShowing) dialog.startQuit(gStreamApp, connector?.connection?.averageNetworkLatency ?: 0)
        }

        override fun refresh() = onMouseSpeedChanged()
        override fun setExpanded(isExpanded: Boolean) = onMouseModeChanged(isExpanded)
        override fun clearItems() = onRechargeClicked()
        override fun setLocked(locked: Boolean) = onRealTimeMonitorChange(locked)
        /** Game recovery: the platform repairs the machine. */
        override fun onConfirm() {
            view.closeSettingMenu()
            repair()
        }

        override fun onCancel() = view.closeSettingMenu()
        override fun onReset() = onConfirm()
        override fun onDismiss() = view.closeSettingMenu()

        override fun onShare(way: String?) {
            view.closeSettingMenu()
            // copyLink copies the share data's link and confirms with a toast, and nothing happens
            // when the app gave no share data. Any other non-empty way goes to the registered
            // share implementation, and its result message is toasted. An empty way, as from
            // onShareClicked, only closes the menu and tracks.
            if (way == "copyLink") {
                shareData()?.let {
                    CommonUtils.copyContentToClipboard(activity, it.jumpUrl)
                    view.showToast(activity.getString(R.string.dl_copy_link_success))
                }
            } else if (!TextUtils.isEmpty(way)) {
                DLUMshare.getInstance()?.onShare(activity, way, shareData()) { _, message -> view.showToast(message) }
            }
            TrackUtil.trackControlPannel("19")
        }

        override fun onShareClicked() = onShare("")

        override fun onBitrateChange(bitrate: Int) = onBitrateChanged(bitrate)

        override fun onBitrateChanged(bitrate: Int) {
            // getBitrateValue turns the menu choice into kbps, which the steps below scale and
            // bucket.
            val value = AccelerateTools.getInstance().getBitrateValue(bitrate)
            // Sent to the machine as the automatic path does (kbps to bps).
            connector?.connection?.sendSpecialOperate(3, value * 1000, 0, 0, 0)
            qualityHelper?.let {
                // 2000..10000 kbps are the five gears; automatic bitrate is gear 10.
                it.setGear(if (SPController.getInstance().isAutoBitrate) 10 else (value / 2000).coerceIn(1, 5))
                it.saveQualityDelayTimes(false)
            }
            // The tracked index is the gear minus one, held to 0..3. A choice of 6000 kbps sends
            // 6000000 bps, sets gear 3 and tracks "2". A choice of 10000 sets gear 5 but tracks
            // "3", and 1000 is lifted to gear 1 and tracks "0".
            TrackUtil.trackQuality(((value / 2000) - 1).coerceIn(0, 3).toString())
        }

        /** Stored: a connection takes its frame rate when it starts. */
        override fun setFps(fps: Int) {
            Tool.saveFps(fps)
        }

        override fun onGyroscopeModeChanged(mode: Int) {
            // Stored per product code (empty when the session has none) and applied to the running
            // sensor mouse at once.
            Tool.saveSensorMode(gStreamApp.productCode ?: "", mode)
            SensorMouseController.getInstance().setMode(mode)
        }

        override fun onGyroscopeSensitivityChanged(sensitivity: Int) = onSensitivityChanged(sensitivity)

        override fun onSensitivityChanged(sensitivity: Int) {
            SPController.getInstance().gyroscopeSensitivity = sensitivity
            SensorMouseController.getInstance().setSensitivity(sensitivity)
        }

        override fun onMouseModeChanged(mouseMode: Boolean) {
            // The stream view is reset before the mode switch; the choice is stored under
            // key_mouse_mode, which onTouchLeftRightChanged reads.
            view.streamViewReset()
            view.setMouseMode(mouseMode, true)
            SPController.getInstance().setBooleanValue("key_mouse_mode", mouseMode)
            TrackUtil.trackTouchOrMouse(mouseMode)
        }

        override fun onMouseSpeedChanged() {
            connector?.setMouseSpeed(SPController.getInstance().mouseSpeed)
        }

        override fun onNetModeChange(mode: Int) = onNetModeChanged(mode)

        override fun onNetModeChanged(mode: Int) {
            SPController.getInstance().setIntValue("key_net_mode", mode)
            view.setNetMode(mode)
        }

        override fun onVibrateChange(open: Boolean) = onVibrateChanged(open)

        override fun onVibrateChanged(open: Boolean) {
            view.closeSettingMenu()
            SPController.getInstance().setBooleanValue("key_enable_vibrate", open)
            VibratorUtil.vibrationEnabled = open
            TrackUtil.trackShock(open)
        }

        override fun onTouchLeftRightChanged(open: Boolean) {
            view.closeSettingMenu()
            SPController.getInstance().setBooleanValue("key_touch_lr_is_open", open)
            // The first argument is the left-mouse mode: forced true when the switch is off,
            // otherwise the stored choice (default true). The second shows the left/right buttons
            // only when the switch is on and touch mode is in use, meaning key_mouse_mode is
            // false; its default of true hides them.
            view.setTouchLrView(
                if (!open) true else SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true),
                open && !SPController.getInstance().getBooleanValue("key_mouse_mode", true)
            )
            TrackUtil.trackLrSwitch(open)
        }

        override fun onRealTimeMonitorChange(enable: Boolean) = onRealTimeMonitoringChanged(enable)

        override fun onRealTimeMonitoringChanged(enable: Boolean) {
            view.closeSettingMenu()
            view.enableMonitorView(enable)
            TrackUtil.trackMonitorEnable(enable)
        }

        override fun onSmartKeyboardChanged(enable: Boolean) {
            SPController.getInstance().setBooleanValue("key_enable_smart_keyboard", enable)
        }

        override fun onAutoKeyboardChanged(autoPop: Boolean) {
            view.closeSettingMenu()
            SPController.getInstance().setBooleanValue("key_enable_auto_wrodkeyboard", autoPop)
            WordKeyboard.autoShowEnabled = autoPop
            TrackUtil.trackAutoKeyboard(autoPop)
        }

        override fun onStretchVideoChanged(stretch: Boolean) {
            view.closeSettingMenu()
            // Both the stretch choice and the frame-scale choice re-run the window resize with no
            // delay.
            windowHelper?.delayResize(0)
        }

        override fun onFrameScaleChanged(scale: Boolean) = onStretchVideoChanged(scale)

        override fun onWatchModeChanged(mode: Int) {
            Tool.saveWatchMode(mode)
        }

        override fun onAudioRecordChanged(enable: Boolean, switchView: View?) {
            SPController.getInstance().setBooleanValue("key_enable_audio_record", enable)
            // The stats task is toggled together with the stored flag.
            mediaHelper?.toggleStatsTask(enable)
        }

        override fun onWindowSwitch(released: Boolean, finished: Boolean) {
            if (finished) {
                // This drives Alt-Tab switching. A step with released false presses Alt and keeps
                // it down, and every step taps Tab as a 50 ms combo. A step with released true
                // taps Tab only, since Alt is already held; finishing releases Alt.
                sendKeyCodes(false, VK_MENU)
            } else {
                if (!released) sendKeyCodes(true, VK_MENU)
                sendCombo(VK_TAB)
            }
        }

        // These send remote shortcuts: Ctrl+Shift+Esc, Ctrl+C, Ctrl+V, Ctrl+A and Alt+F4, each
        // pressed in order and released in reverse.
        override fun onTaskManager() = sendCombo(VK_CONTROL, VK_SHIFT, VK_ESCAPE)
        override fun onCopy() = sendCombo(VK_CONTROL, 'C'.code)
        override fun onPaste() = sendCombo(VK_CONTROL, 'V'.code)
        override fun onSelectAll() = sendCombo(VK_CONTROL, 'A'.code)
        override fun onCloseWindow() = sendCombo(VK_MENU, VK_F4)

        override fun onVirtualKeyboardClicked() {
            view.closeSettingMenu()
            view.showMainKeyboardView()
        }

        override fun onMateKeyboardClicked() = onVirtualKeyboardClicked()

        override fun onRechargeClicked() {
            view.closeSettingMenu()
            CommonTaskUtils.doRecharge(activity, "99", gStreamApp.productCode, gStreamApp.abPage)
        }

        override fun onPromotionClicked(gameId: String?) = onRechargeClicked()

        override fun onUrlClicked(url: String?) {
            view.closeSettingMenu()
            DLInteractiveApp.getInstance().startWebViewActivity("", url, false, gStreamApp.productCode)
        }

        override fun onHelpClicked(type: String?) = gamesListener.openControlPanel()

        override fun onFeedback() = DLInteractiveApp.getInstance().startFeedbackActivity(activity)

        override fun onFeedbackClicked() = onFeedback()

        override fun onFunctionGuideClicked() = view.showMouseModeLayer()

        override fun onGestureInstructionClicked() = view.showMouseModeLayer()

        override fun onGestureTipClick() = view.showMouseModeLayer()

        override fun onExitUseClicked(show: Boolean) {}

        // Quitting the game is a log-out with no delay and no usage data, so the broadcast carries
        // an empty order id.
        override fun onQuitGameClicked() = onLogout(0, null)

        override fun onReturnRoom() = view.closeSettingMenu()

        override fun onLogout(delayTime: Int, data: LogoutServiceRes?) {
            view.closeSettingMenu()
            // Reconnecting is switched off before the stop, so the termination the stop causes is
            // not answered with a reconnect.
            setConnectionActive(false)
            connector?.connection?.stop(false)
            // The app hears that the session ended (its receiver settles the order), as on the local path.
            if (!activity.isFinishing) {
                val intent = Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION")
                // Addressed by class name to one receiver in this app's package, so only that
                // receiver gets it.
                intent.component = ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver")
                intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", gStreamApp.adUrl)
                intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", gStreamApp.adPicUrl)
                intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY", delayTime)
                intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID", data?.pay_code ?: "")
                intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA_NEW", data)
                activity.sendBroadcast(intent)
            }
            // leaveDesktop runs even when the activity is already finishing.
            gameViewListener?.leaveDesktop()
        }

        override fun onPingToggled(reset: Boolean, enabled: Boolean) {
            SPController.getInstance().setBooleanValue("key_enable_test_network_delay", enabled)
        }
    }

    /** The app's share data, from its start-up config. */
    private fun shareData(): ShareData? = ConfigFromApp.SHARE_DATA

    /**
     * Stops the connection and asks the platform to repair the machine; on success the connection
     * starts again, a failure ends the connection as the channel's own end does.
     */
    private fun repair() {
        connector?.connection?.stop(false)
        SiteApi.getInstance().repairServer(gStreamApp.cid, 0) { success, res, msg, errorCode ->
            if (activity.isFinishing) return@repairServer
            // On failure, the error code goes through connectionTerminated: 301 or 2000 shows the
            // stop dialog, and any other code schedules a reconnect while reconnecting is on.
            // Nothing runs once the activity is finishing.
            if (success && res.isSuccess) {
                startConnection()
            } else {
                view.showToast(msg)
                connectionListener.connectionTerminated(errorCode)
            }
        }
    }

    /** Starts the connection again with the screen's renderers. */
    private fun startConnection() {
        val media = mediaHelper ?: return
        // Does nothing before setHelpers; the audio renderer is built with the games listener.
        connector?.connection?.start(media.getAudioRenderer(gamesListener), media.decoderRenderer)
    }

    /**
     * The partner setting menu's reports (DLSettingManager): the balance it shows is the session's
     * cloud beans; its choices take effect through settingMenuListener, so the rest only hear them.
     */
    private val settingCallback = object : `DLSettingCallback$OnGetUserInfo` {
        override fun getUserPrice(dlUserInfoCallBack: `DLSettingCallback$DLUserInfoCallBack`) {
            // Asks for the session user info with the app version code, cid, cType, the rent flag
            // as "1" or "0" and the tourist value. A failure or missing data reports null as the
            // balance.
            SiteApi.getInstance().getSessionUserInfo(AppInfo.getVersionCode().toString(), gStreamApp.cid, gStreamApp.getcType(),
                if (gStreamApp.isRentNumber) "1" else "0", gStreamApp.tourists, object : OnGetSessionUserInfoListener {
                    override fun onGetSessionUserInfoFailed(failLog: DLFailLog?) {
                        dlUserInfoCallBack.onMoneyResult(null)
                    }
                    override fun onGetSessionUserInfoSuccess(res: SessionUserInfoRes?) {
                        dlUserInfoCallBack.onMoneyResult(res?.data?.yundouAmount)
                    }
                })
        }

        override fun onAvdioSelected(isAudio: Boolean) {}
        override fun onBackHomeSelected() {}
        override fun onLogoutSelected() {}
        override fun onDiscountSelected() {}
        override fun onUseMode(index: Int) {}
        override fun onSwitchSelected() {}
        override fun onTaskSelected() {}
        override fun onFullSceenSelected() {}
        override fun onKeyBordSelected() {}
        override fun onUserHelpSelected() {}
        override fun onPrictueQui(index: Int) {}
        override fun onFellState(index: Int) {}
        override fun onRealTimeMonitor(isRealTime: Boolean) {}
        override fun onViberateSelcted(isSelected: Boolean) {}
        override fun onAiKeyBordSelcted(isSelected: Boolean) {}
        override fun onRechargeSelected() {}
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, show: Boolean, barType: Int) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?, barType: Int) {}
        override fun onGuideUseType(type: Int) {}
    }

    init {
        // This block must stay below settingCallback's declaration. Kotlin runs property
        // initializers and init blocks in source order, so if this block moved above it, null
        // would be registered.
        DLSettingManager.getInstance().init(settingCallback)
    }

    private fun sendKeyCodes(down: Boolean, vararg codes: Int) {
        // Each code is its own keyboard event, sent as 3 for down and 4 for up; nothing goes out
        // before setHelpers.
        for (code in codes) inputHelper?.sendKey(code.toShort(), if (down) 3.toByte() else 4.toByte())
    }

    /**
     * Presses the keys in order and holds them for COMBO_HOLD_MS, longer than one keyboard report
     * (every 30 ms), then releases them in reverse order.
     */
    private fun sendCombo(vararg codes: Int) {
        sendKeyCodes(true, *codes)
        // The keys are released on the shared handler after COMBO_HOLD_MS: Ctrl+Shift+Esc goes
        // down as Ctrl, Shift, Esc and comes up as Esc, Shift, Ctrl.
        HandlerHelper.getInstance().postDelayed({ sendKeyCodes(false, *codes.reversedArray()) }, COMBO_HOLD_MS)
    }

    private fun scheduleReconnect() {
        if (!connectionActive) return
        // The reconnect view shows on every call, even one folded into a pending attempt.
        view.showReconnection(true)
        // The control channel asks again every second until it is open: a pending attempt is kept, not put off.
        if (reconnectPending) return
        reconnectPending = true
        connector?.connection?.stop(true)
        // reconnectRunnable runs RECONNECT_DELAY_MS (5 s) later on the shared handler, where
        // setConnectionActive(false) can remove it.
        HandlerHelper.getInstance().postDelayed(reconnectRunnable, RECONNECT_DELAY_MS)
    }

    /**
     * Must come before onHelpersReady and before any connection starts, because startConnection
     * and every helper call do nothing while these are null.
     */
    fun setHelpers(
        windowHelper: WindowHelper,
        mediaHelper: MediaHelper,
        connector: GameStreamConnector,
        inputHelper: InputHelper,
        cursorHelper: MouseCursorView,
        qualityHelper: BitrateController
    ) {
        this.windowHelper = windowHelper
        this.mediaHelper = mediaHelper
        this.connector = connector
        this.inputHelper = inputHelper
        this.cursorHelper = cursorHelper
        this.qualityHelper = qualityHelper
    }

    fun onHelpersReady() {
        // Applies the stored mouse speed and the first-login auto-login flag before showing the
        // loading view, which connectionStarted later hides.
        connector?.setMouseSpeed(SPController.getInstance().mouseSpeed)
        connector?.setAutoLogin(gStreamApp.isFirstLogin)
        view.showLoadingView()
    }

    /** The push token is in ConstantData.WSS_TOKEN now. */
    fun onWssTokenReady() {
        GSLog.info("wss token ready: " + !TextUtils.isEmpty(ConstantData.WSS_TOKEN))
    }

    fun setOnGameViewListener(listener: OnGameViewListener?) {
        gameViewListener = listener
    }

    fun notifyStreamReady(ready: Boolean) {
        streamReady = ready
    }

    fun isStreamReady(): Boolean = streamReady

    fun setStreamReady(ready: Boolean) {
        streamReady = ready
    }

    /** A false value stops reconnecting (forced disconnect, leaving). */
    fun setConnectionActive(active: Boolean) {
        connectionActive = active
        // Turning it off also removes a posted reconnect attempt; turning it on schedules nothing
        // by itself.
        if (!active) HandlerHelper.getInstance().removeCallbacks(reconnectRunnable)
    }

    /** The user gave up reconnecting: the session ends and the screen closes. */
    fun quitReconnection() {
        setConnectionActive(false)
        // Reconnecting is switched off first, so the termination this stop causes is not answered.
        connector?.connection?.stop(false)
        gameViewListener?.reconnectCancelClicked()
    }

    fun pasteClipboard() {
        connector?.sendClipboard()
    }

    fun enableClipboard() {
        SPController.getInstance().setBooleanValue("key_use_clipboard", true)
    }

    /**
     * Turns the clipboard option on for good, then sends the clipboard at once.
     */
    fun onClipboardTipConfirmed() {
        enableClipboard()
        pasteClipboard()
    }

    fun markFirstLoginHandled() {
        firstLoginHandled = true
    }

    /** The phone-traffic tip is for a first login over mobile data that was not handled yet. */
    fun shouldCheckPhoneTraffic(): Boolean = gStreamApp.isFirstLogin && !firstLoginHandled && !NetIpUtils.isWifi(activity)

    fun isVipNotified(): Boolean = vipNotified

    fun setVipNotified(notified: Boolean) {
        vipNotified = notified
    }

    fun requestUniFreeFlow(listener: OnGetUniFreeFlowListener) {
        SiteApi.getInstance().doGetUniFreeFlow(gStreamApp.host, listener)
    }

    fun getFreeFlowInfo(listener: OnIsFreeFlowListener) {
        SiteApi.getInstance().doIsFreeFlow(gStreamApp.serverIdcId, listener)
    }

    fun updateKeyboardInfo(info: KeyboardInfo?, keys: KeysInfo?, keyboardType: Int) {
        // If either value is null, the previous keyboard stays in place. Otherwise the info is
        // stamped with the type and this session's product code, then kept for switchKeyboard and
        // bindKeyboard.
        if (info == null || keys == null) return
        info.keyboard_type = keyboardType
        info.productCode = gStreamApp.productCode
        keyboardInfo = info
        keysInfo = keys
    }

    /** Leaves the product code on the keyboard shown last, so the next session of this game finds it. */
    fun bindKeyboard(productCode: String?, keyboard: CustomGameKeyboardView?) {
        // Prefers the keyboard view's own info, then the one kept by updateKeyboardInfo; with
        // neither, nothing changes.
        val info = keyboard?.keyboardInfo ?: keyboardInfo ?: return
        info.productCode = productCode
    }

    /**
     * The virtual keyboards send their keys and mouse buttons through the connection; the pad's
     * buttons, triggers, cross keys and sticks (rocker 105/107 left, 106 right) go out as one
     * controller state.
     */
    fun getVirtualKeyboardCall(): KeyEventListener = object : KeyEventListener {
        // The controller state is kept between events, so each send carries every held button,
        // both triggers and both sticks. Each call builds a new listener, so each listener has its
        // own state.
        private var padButtons = 0
        // Index 0-1 holds the left stick and 2-3 the right stick, each as the cosine part then the
        // sine part, in the order sendPad passes them.
        private val padSticks = ShortArray(4)
        private val padTriggers = ByteArray(2)

        override fun sendKey(keyCode: Byte, pressed: Boolean) {
            val connection = connector?.connection ?: return
            // Mouse button events are sent at position 0,0.
            if (pressed) connection.sendMouseButtonDown(keyCode, 0f, 0f) else connection.sendMouseButtonUp(keyCode, 0f, 0f)
        }
        override fun repeatKey(keyCode: Byte) {
            connector?.connection?.sendMouseScroll(keyCode)
        }
        override fun sendKeyCode(keyCode: Int, pressed: Boolean) {
            inputHelper?.sendKey(keyCode.toShort(), if (pressed) 3.toByte() else 4.toByte())
        }
        /** A gamepad keyboard's keys come here too: a pad label goes out as the controller state, any other name as a mouse button. */
        override fun sendMouseKey(keyName: String?, pressed: Boolean) {
            if (pressPad(keyName, pressed)) return
            // Any other name, null included, becomes the left button 1.
            val button: Byte = when (keyName) {
                "right", "mouse_right" -> 3
                "middle", "mouse_middle" -> 2
                else -> 1
            }
            sendKey(button, pressed)
        }
        override fun switchKeyboard(keyConfig: KeyConfig?) {
            val boards = keyConfig?.switchKeyboards
            if (boards.isNullOrEmpty()) return
            // Steps to the board after the current one and wraps around: with three boards and the
            // current at index 2, it picks index 0. When the current board is not in the list,
            // indexOfFirst gives -1 and the first board is picked.
            val at = boards.indexOfFirst { it.key_id == keyboardInfo?.key_id }
            VKeyboardHelper.getInstance().startAppointKeyboard(7, boards[(at + 1) % boards.size].key_id.toString(), "2", view, false)
        }
        override fun onConfigKeyboard() = view.showMainKeyboardView()
        override fun onKeyEvent(keyCode: Int, pressed: Boolean) = sendKeyCode(keyCode, pressed)
        /** A combo's own steps (ComboManager): sent without the interrupt that stops a running combo. */
        override fun onKeyEvent(key: String?, keyCode: Int, pressed: Boolean, type: Int) {
            val connection = connector?.connection ?: return
            when (type) {
                // Type 2 is a mouse button, type 3 a wheel step sent only on press, and any other
                // type a key, sent as 3 for down and 4 for up.
                2 -> if (pressed) connection.sendMouseButtonDown(keyCode.toByte(), 0f, 0f, false)
                    else connection.sendMouseButtonUp(keyCode.toByte(), 0f, 0f, false)
                3 -> if (pressed) connection.sendMouseScroll(keyCode.toByte(), false)
                else -> connection.sendKeyboardInput(keyCode.toShort(), if (pressed) 3 else 4, 0, false)
            }
        }
        override fun onCrossKeyEvent(keyName: String?, pressed: Boolean) {
            pressPad(keyName, pressed)
        }
        /** distance: the stick's direction in radians (-1000 when it springs back); angle: how far out (0..1); radius: the rocker type. */
        override fun onRockerMove(distance: Double, angle: Float, radius: Int) {
            // Rockers 105 and 107 drive the left stick and 106 the right; any other type sends
            // nothing.
            val at = when (radius) {
                105, 107 -> 0
                106 -> 2
                else -> return
            }
            val level = if (at == 0) ConstantData.LEFTROCKER_SENSITIVITY_LEVEL else ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL
            // Worked example with sensitivity level 0 and the stick fully out (angle 1): (0 * 0.05
            // + 0.5) * 30006 + 2503 = 17506, and a direction of 0 radians gives x 17506 and y 0.
            // Any tilt starts at 2503, while a spring-back gives 0 on both axes.
            val reach = if (distance == -1000.0) 0.0 else (level * 0.05 + 0.5) * 30006 * angle + 2503
            padSticks[at] = (Math.cos(distance) * reach).toInt().toShort()
            // The second axis takes the negated sine, so a direction of pi/2 gives -reach.
            padSticks[at + 1] = (-Math.sin(distance) * reach).toInt().toShort()
            sendPad()
        }
        /** A touch rocker moves the remote mouse by its offset from the centre. */
        override fun onRockerTouch(touched: Boolean, x: Float, y: Float) {
            if (touched) inputHelper?.moveMouseBy(x, y)
        }

        /** A pad label sets (pressed) or clears its button bit or trigger and sends the state; false for any other name. */
        private fun pressPad(keyName: String?, pressed: Boolean): Boolean {
            // Labels are compared with this activity's string resources, ignoring case, so they
            // follow the app's language; triggers are checked before buttons.
            val trigger = PAD_TRIGGERS.indexOfFirst { activity.getString(it).equals(keyName, true) }
            if (trigger >= 0) {
                // -1 is the byte's full value 0xFF; a release sets 0.
                padTriggers[trigger] = if (pressed) -1 else 0
            } else {
                val flag = PAD_BUTTONS.entries.firstOrNull { activity.getString(it.key).equals(keyName, true) }?.value ?: return false
                // Bits combine, so holding A and up gives 4096 | 1 = 4097, and a release clears
                // only its own bit.
                padButtons = if (pressed) padButtons or flag else padButtons and flag.inv()
            }
            sendPad()
            return true
        }

        private fun sendPad() {
            // The button mask is cut to a short: Y's 0x8000 becomes the sign bit, with the bit
            // pattern unchanged.
            connector?.connection?.sendControllerInput(0, 1, padButtons.toShort(), padTriggers[0], padTriggers[1],
                padSticks[0], padSticks[1], padSticks[2], padSticks[3])
        }
    }

    fun release() {
        // Reconnecting is switched off before the stop, as in onLogout, so the final termination
        // is not answered.
        setConnectionActive(false)
        connected = false
        connector?.connection?.stop(false)
    }

    companion object {
        private const val RECONNECT_DELAY_MS = 5000L
        private const val COMBO_HOLD_MS = 50L
        /** Windows virtual-key codes the remote desktop takes. */
        private const val VK_TAB = 0x09
        private const val VK_SHIFT = 0x10
        private const val VK_CONTROL = 0x11
        private const val VK_MENU = 0x12
        private const val VK_ESCAPE = 0x1B
        private const val VK_F4 = 0x73
        /** The pad's button bits in the controller state, by label, as VirtualController.setKey sets them. */
        private val PAD_BUTTONS = mapOf(R.string.dl_keyboard_lfr_up to 1, R.string.dl_keyboard_lfr_down to 2,
            R.string.dl_keyboard_lfr_left to 4, R.string.dl_keyboard_lfr_right to 8, R.string.dl_keylabel_start to 16,
            R.string.dl_keylabel_select to 32, R.string.dl_keylabel_ls to 64, R.string.dl_keylabel_rs to 128,
            R.string.dl_keylabel_lb to 256, R.string.dl_keylabel_rb to 512, R.string.dl_keylabel_a to 4096,
            R.string.dl_keylabel_b to 8192, R.string.dl_keylabel_x to 16384, R.string.dl_keylabel_y to 0x8000)
        /** LT and RT press the left and right trigger bytes. */
        private val PAD_TRIGGERS = intArrayOf(R.string.dl_keylabel_lt, R.string.dl_keylabel_rt)
    }
}

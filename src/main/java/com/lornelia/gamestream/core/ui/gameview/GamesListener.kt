/*
 * Routes callbacks from the stream helpers to the GameView. Most screen requests are wrapped in
 * view.post, so they run on the view's UI thread in the order they arrive. Logging, analytics and
 * decoded audio go straight to GSLog, DLAnalysisAgent and DLInteractiveApp on the calling thread.
 * Apart from the view reference, the class keeps no state.
 */
package com.lornelia.gamestream.core.ui.gameview

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.lornelia.base.components.AppInfo
import com.lornelia.games.analysis.DLAnalysisAgent
import com.lornelia.gamestream.core.base.IGamesListener
import com.lornelia.gamestream.core.task.DLInteractiveApp
import com.lornelia.gamestream.core.utils.GSLog

/**
 * What the stream helpers (media, connection, input, bitrate) ask of the stream screen, carried
 * out on the GameView that owns them. Calls may come from any thread; view work is posted.
 */
class GamesListener(private val view: GameView) : IGamesListener {

    /**
     * Unlike the other view calls, this one is not posted, so hideLoadingView runs on whichever
     * thread reports the start.
     */
    override fun onGamesConnectionStarted() {
        view.hideLoadingView()
    }

    /**
     * Only logs the step and code; nothing on screen changes.
     */
    override fun onAssistantRes(step: Int, code: Int) {
        GSLog.info("assistant result step = $step , code = $code")
    }

    override fun showToast(message: String?) {
        view.post { view.showToast(message) }
    }

    override fun showXToastLong(message: String?) {
        view.post { view.showToast(message, Toast.LENGTH_LONG) }
    }

    override fun showFastLoginTipsView() {
        view.post { view.mFastStartTipView.visibility = View.VISIBLE }
    }

    override fun hideFastLoginTipsView() {
        view.post { view.mFastStartTipView.visibility = View.GONE }
    }

    override fun showInputMethodTip() {
        view.post { view.mGameViewSub.showInputMethodTip(view.mInputHelper) }
    }

    override fun showMouseModeTipDialog() {
        view.post { view.mGameViewSub.showMouseModeDialog(view.mInputHelper) }
    }

    override fun showMouseEffect(show: Boolean) {
        view.post { view.showMouseCursor(show) }
    }

    override fun onTouchHoldViewChange(status: Int, x: Float, y: Float) {
        view.post {
            // The hold view is read inside the posted block, so if it is null when the block runs,
            // the whole update does nothing.
            val hold = view.mTouchHoldView ?: return@post
            // Status 0 ends the hold; any other status shows the hold mark at the touch point.
            if (status == 0) {
                hold.visibility = View.GONE
            } else {
                // The point is set before the view is made visible, so the mark is placed before
                // it can be drawn.
                hold.setHoldPoint(x, y)
                hold.visibility = View.VISIBLE
            }
        }
    }

    override fun openControlPanel() {
        view.post { view.openControlPanel() }
    }

    override fun showWordKeyboard(showGuide: Boolean, openType: String?) {
        view.post { view.showWordKeyboard(showGuide, openType) }
    }

    override fun showRequestAudioDlg(activity: Activity) {
        view.post { view.mGameViewSub.showAudioPermissionDialog(activity) }
    }

    override fun obtarenTrack(event: String?) {
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), event)
    }

    /**
     * A null property map is replaced with an empty HashMap, so the agent always receives a map.
     */
    override fun obtarenTrack(event: String?, properties: MutableMap<String, Any>?) {
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), event, properties ?: HashMap())
    }

    /**
     * Passes samples to the app singleton without posting, so playback is started on the caller's
     * thread.
     */
    override fun playDecodeAudio(samples: ShortArray?) {
        DLInteractiveApp.getInstance().playDecodeAudio(samples)
    }

    override fun refreshResolution(resolution: String?) {
        view.post { view.mMonitorView.updateResolution(resolution) }
    }

    override fun setSupportHevc(supportHevc: Boolean) {
        view.post { view.mNetworkSpeedView.setSupportHevc(supportHevc) }
    }
}

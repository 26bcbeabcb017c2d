/*
 * Implements the IInteractiveApp callbacks by handing each one to an app-side component: the queue
 * floating manager, the recharge manager, WebViewActivity, the EventBus, the network sampler or
 * the customer service helper. The class holds no state, so each call stands alone. The web pages
 * it opens through startRechargeActivity and startWebViewActivity are launched from the
 * application context rather than from a caller's activity.
 */
package com.lornelia.cloud.components.InteractiveGame;

import android.app.Activity;
import android.app.Dialog;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.util.ActivityStack;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.AppLinks;
import com.lornelia.cloud.util.CustomerServiceHelper;
import com.lornelia.cloud.util.sample.NetworkSampler;
import com.lornelia.cloud.wiget.dialog.recharge.RechargeManager;
import com.lornelia.gamestream.core.task.IInteractiveApp;

import event.LocalConnectHintEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DLInteractiveAppImp implements IInteractiveApp {
    @Override
    public void terminateService(int useTime) {
        QueueFloatingManager.getInstance().stopQueue();
    }

    /**
     * Type 99 opens the recharge web page instead of a dialog and finishes the calling activity.
     * The analytics event is logged before the activity check, so it is recorded even when nothing
     * opens. Other types go to RechargeManager.
     */
    @Override
    public void showRechargeDialog(Activity mActivity, int type) {
        if(type == 99){
            AnalyticsEvents.buildTabButtonParams("3");
            if(mActivity == null || mActivity.isFinishing()){
                return;
            }
            WebViewActivity.startActivity(mActivity,"充值",AppLinks.getRechargeUrl(),false, "", "", "");
            mActivity.finish();
        }else{
            RechargeManager.INSTANCE.showRechargeForType(mActivity,type);
        }

    }

    /**
     * Only posts an event; whichever subscriber handles LocalConnectHintEvent shows the hint.
     */
    @Override
    public void showLocalConnectHintDialog() {
        EventBus.getDefault().post(new LocalConnectHintEvent());
    }

    @Override
    public Dialog getRechargeDialog() {
        return RechargeManager.INSTANCE.getCurrentDialog();
    }

    /**
     * Finishes the top activity only when it is a WebViewActivity; a null or empty stack is left
     * alone.
     */
    @Override
    public void finishWebView() {
        List<Activity> activities = ActivityStack.getInstance().getActivities();
        if(activities != null && activities.size() != 0 && activities.get(activities.size()-1) instanceof WebViewActivity){
            activities.get(activities.size()-1).finish();
        }
    }

    @Override
    public void postNetworkInfo(int Code, String msg, boolean isRetry) {
        NetworkSampler.reportConnectError(Code,msg,isRetry);
    }

    /**
     * Uses the application context, so the launch does not depend on a live activity; the fixed
     * "31" and the caller's source and suffix go into the final URL.
     */
    @Override
    public void startRechargeActivity(String packet, String suffixs, boolean is_fullscreen, String deviceId, String source) {

        WebViewActivity.startActivity(AppInfo.getContext(),
                packet, WebViewActivity.getFinalUrl(packet, source, "31", suffixs),
                is_fullscreen, true, deviceId);
    }

    @Override
    public void startFeedbackActivity(Activity mActivity) {
        CustomerServiceHelper.openCustomerService(mActivity);
    }

    @Override
    public void startWebViewActivity(String packet, String title, boolean is_fullscreen, String deviceId) {
        // Same launch as startRechargeActivity, but with source fixed to "9" and the title passed
        // in the suffix position.
        WebViewActivity.startActivity(AppInfo.getContext(),
                packet, WebViewActivity.getFinalUrl(packet, "9", "31", title),
                is_fullscreen, true, deviceId);
    }

    @Override
    public void playDecodeAudio(short[] audio) {

    }
}

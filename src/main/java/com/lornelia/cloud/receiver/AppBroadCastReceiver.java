/*
 * Dispatches each broadcast by its action string and reads that action's extras. The three
 * screen-opening actions (recharge, web page, customer service) need the activity that
 * ActivityManager2 reports as current, and they are dropped when there is none. Network errors and
 * session ends need no screen. Stream errors go to NetworkSampler, and session ends reach their
 * subscribers as a StatementEvent on RxBus.
 */
package com.lornelia.cloud.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.util.CustomerServiceHelper;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.sample.NetworkSampler;
import com.lornelia.cloud.wiget.dialog.recharge.RechargeManager;

import event.StatementEvent;

/**
 * Receives the streaming part's broadcasts (sent to this class by name): stream errors start the
 * network sampling, the end of a session shows its statement, and recharge, web page and customer
 * service requests open those screens over the current one.
 */
public class AppBroadCastReceiver extends BroadcastReceiver {

    /**
     * The action and extra strings must match the sender's strings exactly. ACTION_RECHARGE is the
     * one action written without the package-style prefix.
     */
    public static final String ACTION_POST_NETWORK_INFO = "com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO";
    public static final String EXTRA_EXCEPTION_CODE = "com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE";
    public static final String EXTRA_EXCEPTION_CONNECTED = "com.lornelia.gamestream.KEY_NV_EXCEPTION_CONNECTED";
    public static final String EXTRA_PRODUCT_CODE = "com.lornelia.gamestream.KEY_PRODUCT_CODE";
    public static final String ACTION_QUIT_SESSION = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION";
    public static final String EXTRA_QUIT_ORDER_ID = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID";
    public static final String ACTION_RECHARGE = "AppReceiver_Action_ReCharge";
    public static final String ACTION_OPEN_URL = "com.lornelia.gamestream.KEY_ACTION_OPEN_URL";
    public static final String EXTRA_OPEN_URL_ADDRESS = "com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS";
    public static final String ACTION_CONTACT_CUSTOMER_SERVICE = "com.lornelia.gamestream.KEY_CONTACT_CUSTOMER_SERVICE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent and an intent without an action both end here, so the switch below never
        // sees null.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        // The current activity is looked up once, before the switch, and only the screen-opening
        // cases use it.
        Activity current = ActivityManager2.INSTANCE.currentActivity();
        switch (action) {
            case ACTION_POST_NETWORK_INFO:
                // Missing extras fall back to their defaults: code 0, connected false, and a null
                // product code.
                NetworkSampler.reportConnectError(intent.getIntExtra(EXTRA_EXCEPTION_CODE, 0),
                        intent.getStringExtra(EXTRA_PRODUCT_CODE),
                        intent.getBooleanExtra(EXTRA_EXCEPTION_CONNECTED, false));
                break;
            case ACTION_QUIT_SESSION:
                String orderId = intent.getStringExtra(EXTRA_QUIT_ORDER_ID);
                // A missing or empty order id posts no event, so no statement is shown for that
                // session.
                if (!TextUtils.isEmpty(orderId)) {
                    RxBus.getInstance().post(new StatementEvent(orderId));
                }
                break;
            case ACTION_RECHARGE:
                if (current != null) {
                    RechargeManager.INSTANCE.showRecharge(current);
                }
                break;
            case ACTION_OPEN_URL:
                String url = intent.getStringExtra(EXTRA_OPEN_URL_ADDRESS);
                // The page opens only when there is both a current screen and a non-empty address.
                // The second argument is passed as null.
                if (current != null && !TextUtils.isEmpty(url)) {
                    WebViewActivity.startActivity(current, null, url);
                }
                break;
            case ACTION_CONTACT_CUSTOMER_SERVICE:
                if (current != null) {
                    CustomerServiceHelper.INSTANCE.openCustomerService(current);
                }
                break;
            // Unknown actions are ignored.
            default:
                break;
        }
    }
}

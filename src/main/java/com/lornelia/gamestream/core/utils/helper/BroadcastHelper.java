package com.lornelia.gamestream.core.utils.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lornelia.base.communication.dlstream.http.GStreamApp;

/**
 * Broadcasts from the stream screen to the host app's receiver
 * (com.lornelia.cloud.receiver.AppBroadCastReceiver).
 */
public class BroadcastHelper {
    private static final String ACTION_QUIT_SESSION = "com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION";

    /** The user leaves through an ad or member offer: the app learns the session of which product ended. */
    public static void sendAdBroadcastToApp(GStreamApp app, Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(ACTION_QUIT_SESSION);
        intent.setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", "");
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", "");
        if (app != null) {
            intent.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE", app.getProductCode());
        }
        activity.sendBroadcast(intent);
    }
}

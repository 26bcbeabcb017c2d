/*
 * Receives the Vivo push registration id, logs it, and stores it through CacheCleaner as a
 * PushBean tagged "vivo".
 */
package com.lornelia.cloud.app.push;

import android.content.Context;

import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.DebugLog;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Describe: Vivo消息接收类
 */
public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        DebugLog.logVerbose("push", "VIVO -- onReceiveRegId RegId: " + regId);
        CacheCleaner.savePushBean(new PushBean("vivo", regId));
    }
}

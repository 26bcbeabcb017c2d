/*
 * Receives push events from the Getui SDK through the GTIntentService callbacks. The client id is
 * stored in CidHolder, and each pass-through message is acknowledged with a feedback call.
 * Pass-through payloads, notification arrivals and notification clicks are reported to
 * AnalyticsEvents, keyed by the message's task id. Every callback handles its event independently,
 * and no state is kept in the service itself.
 */
package com.lornelia.cloud.service;

import android.content.Context;

import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.CidHolder;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息
 * onReceiveMessageData 处理透传消息
 * onReceiveClientId 接收 cid
 * onReceiveOnlineState cid 离线上线通知
 * onReceiveCommandResult 各种事件处理回执
 */
public class DLGTIntentService extends GTIntentService {

    public static final String TAG = "DLGTIntentService";

    public DLGTIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 接收cid
     *
     * @param context 上下文
     * @param cid     唯一身份id
     */
    @Override
    public void onReceiveClientId(Context context, String cid) {
        new StringBuilder().append("onReceiveClientId -> clientid = ").append(cid);
        // The cid is kept in CidHolder so that code outside this callback can read it after the
        // SDK assigns it.
        CidHolder.setCid(cid);
    }

    /**
     * 处理透传消息
     *
     * @param context 上下文
     * @param msg     透传消息数据
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        new StringBuilder().append("onReceiveMessageData -> msg = ").append(msg);

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        // The payload can be null; only a non-null payload is decoded and reported below.
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback result is only formatted into text, so a failed acknowledgement does not
        // change what happens next.
        new StringBuilder().append("call sendFeedbackMessage = ").append(result ? "success" : "failed");

        new StringBuilder().append("onReceiveMessageData -> appid = ").append(appid).append("\ntaskid = ")
                .append(taskid).append("\nmessageid = ").append(messageid).append("\npkg = ").append(pkgName)
                .append("\ncid = ").append(cid);

        if (payload != null) {
            // The bytes are decoded with the platform default charset, because no charset is
            // passed to the String constructor.
            String data = new String(payload);
            new StringBuilder().append("receiver payload = ").append(data);
            // The same event is sent under two names. The "透传消息：" prefix on the detail separates
            // pass-through reports from notification reports, which carry only the title.
            AnalyticsEvents.buildActivityParams("getui_push_send", msg.getTaskId(), "透传消息：" + data);
            AnalyticsEvents.buildActivityParams("$ea_push_send", msg.getTaskId(), "透传消息：" + data);
        }
    }

    /**
     * cid 离线上线通知
     *
     * @param context 上下文
     * @param online  true | false 上线 | 离线
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        new StringBuilder().append("onReceiveOnlineState -> online = ").append(online);
    }

    /**
     * 各种事件处理回执
     *
     * @param context  上下文
     * @param cmdMessage 通知消息
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        new StringBuilder().append("onReceiveCommandResult -> cmdMessage = ").append(cmdMessage);

        // The action code picks which kind of receipt this is; only the alias-binding receipt is
        // looked at.
        int action = cmdMessage.getAction();

        // 绑定别名结果
        if (action == 10010) {

            // The cast depends on the SDK delivering a BindAliasCmdMessage for action 10010; any
            // other subtype would throw ClassCastException here.
            BindAliasCmdMessage message = (BindAliasCmdMessage) cmdMessage;
            String sn = message.getSn();
            String code = message.getCode();

            new StringBuilder().append("bind alias result sn = ").append(sn).append(", code = ").append(code);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        new StringBuilder().append("onNotificationMessageArrived -> msg = [content:").append(msg.getContent())
                .append(",title:").append(msg.getTitle()).append("]");
        // An arrived notification emits the same two event names as a pass-through message, with
        // the bare title as the detail.
        AnalyticsEvents.buildActivityParams("getui_push_send", msg.getTaskId(), msg.getTitle());
        AnalyticsEvents.buildActivityParams("$ea_push_send", msg.getTaskId(), msg.getTitle());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        new StringBuilder().append("onNotificationMessageClicked -> msg = [content:").append(msg.getContent())
                .append(",title:").append(msg.getTitle()).append("]");
        // A click emits only the "$ea_push_click" event, not the pair sent on arrival.
        AnalyticsEvents.buildActivityParams("$ea_push_click", msg.getTaskId(), msg.getTitle());
    }
}

/*
 * Receives and answers messages on the app's push websocket. It tracks heartbeats to decide when
 * to reconnect, and turns server pushes into system notifications, in-game prompts, local
 * broadcasts or entries in the returned event map. Binary frames lose a 4-byte length header, are
 * Base64-decoded and reach the string parser. That parser switches on the envelope's cmd and then
 * on the inner payload's type. When getListenerSize() is 0 the handler treats the app as
 * backgrounded: it keeps the payload in a field, shows a notification, records the message type
 * and may start a 60-second countdown that the getters expose. Outgoing heartbeats and
 * acknowledgements go back with the same Base64-plus-length-header framing.
 */
package com.lornelia.cloud.websocket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.app.splash.SplashActivity;
import com.lornelia.cloud.bean.BenefitsBean;
import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.bean.DataBeanMsg;
import com.lornelia.cloud.bean.MedalBaen;
import com.lornelia.cloud.bean.WssBean;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.cloud.data.io.connection.EndOfTimeWsRes;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.service.ServiceManager;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.CloudSocketManager;
import com.lornelia.cloud.util.DateUtils;
import com.lornelia.cloud.util.FileLogger;
import com.lornelia.cloud.util.FileLogger2;
import com.lornelia.cloud.util.NotificationSettings;
import com.lornelia.cloud.util.PayManager;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.StatisticsReporter;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog;
import com.lornelia.dlbaselib.util.Base64Utils;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.log.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * Shared state is touched from two threads. The socket callbacks write the heartbeat timestamps,
 * cached payloads and background flags, while the daemon Timer thread started by startCountDown
 * decrements mCountDownValue and may call showNotification.
 */
public class CloudPcWebsocketHandleStub extends AbstractWebSocketHandleStub {
    public static final String TAG = CloudPcWebsocketHandleStub.class.getSimpleName();
    //下面的是针对 WSS_DATA_TYPE_SERVER 类型的再次细化
    private static final String TYPE_TIME_GONE = "push_time_msg";
    /**
     * The main switch has no case for this type. The countdown raises it locally, and it is the
     * only type whose notification opens the service info page instead of the launcher.
     */
    public static final String TYPE_QUEUE_TIMEOUT = "queue_timeout";
    //排队到了服务 发送的通知
    public static final String TYPE_WAIT_SUCCESS = "push_single_queueing";//排队成功
    /**
     * Handled like TYPE_WAIT_SUCCESS, but the background payload is cached in
     * mUseTimeWaitSuccBean.
     */
    public static final String TYPE_SERVER_READY_FOR_USE_TIME = "server_ready_for_use_time";//排队预计可用时间成功
    /**
     * Parsed as AutomaticQueueRes and starts the countdown. It is not in isQueueSuccess's list, so
     * it triggers neither stopQueue nor onFlash, and the countdown expiry skips the timeout
     * notification for it.
     */
    public static final String TYPE_SERVER_READY_FOR_USE_TIME_ASSIST = "server_ready_for_use_time_assist";//排队预计可用时间成功通知辅助游戏
    /**
     * Parsed as AutomaticQueueRes. Like the assist type, a countdown that expires while this is
     * the recorded background type shows no timeout notification.
     */
    public static final String TYPE_AUTOMATIC_QUEUE_SUCCESS = "server_is_ready2";
    /**
     * Handled as an automatic queue timeout: it stops the floating queue before the payload is
     * even parsed.
     */
    public static final String TYPE_AUTOMATIC_QUEUE_TIMEOUT = "server_is_invalid";
    public static final String TYPE_RESTART_FINISH = "push_single_restart_finish";
    public static final String TYPE_CANCEL_NOTICE = "push_single_cancellation_notice";
    public static final String TYPE_DEDUCT_CHARGE_FAIL = "deduct_charge_fail";
    /**
     * Matched only inside the "server" cmd branch, not in the main switch; it also selects the
     * end-of-time notification texts.
     */
    public static final String TYPE_END_OF_TIME = "time-will-over";
    public static final String TYPE_FORCE_TO_QUIT = "force_to_quit";
    public static final String TYPE_MINORS_TIME_OUT = "minors_time_out";
    public static final String TYPE_TEENAGER_MOOD = "out_time_youth_model";
    public static final String TYPE_AUDIENCE_CONTROL = "agree_relay";
    /**
     * 租号排队但无租号
     */
    public static final String TYPE_QUEUE_NO_RENT_NUM = "rent_account";
    //用户余额不足通知
    private static final String TYPE_CHANGE_PAY = "notify_user_delay";
    /**
     * Any NotifyBean type that is neither TYPE_TIME_GONE nor TYPE_CHANGE_PAY is sent to the game
     * stream as code "2", which includes this one.
     */
    private static final String TYPE_INSUFFICIENT_BAALNCE = "notify_user_charge";
    //保活
    private static final String TYPE_KEEP_ALIVE = "get_online";

    /**
     * Compared with the envelope cmd to spot heartbeat replies, and with the inner payload type in
     * the retry branch.
     */
    private static final String MSG_TYPE_HEART = "heart";
    /**
     * Envelope cmd that makes the handler reconnect at once; its payload is processed further only
     * when its inner type is a heartbeat.
     */
    private static final String MSG_TYPE_RETRY = "retry";
    //游戏流消息通道
    private static final String TYPE_GAMESREAM_MSG = "flow_banner";

    //消息确认返回
    private static final String RETURN_MSG_ID_DATA = "{\"cmd\":\"msgAck\", \"data\":{}, \"ext\":{\"msgId\":%s}}";
    //消息盒子、主页代金券
    private static final String TYPE_MESSAGE_CENTER = "message_center";
    public static final String TYPE_HOME_PLAY = "homeplay";//首页玩家乐章
    public static final String TYPE_HOME_BENEFITS = "benefits";//首页领券
    /**
     * Envelope cmd whose payload is either an end-of-time notice or, by default, a payment
     * request; it is the only cmd that gets a msgAck reply.
     */
    private static final String WSS_DATA_TYPE_SERVER = "server";
    public static final String TYPE_PUSH_ENVELOPE = "push_envelope";
    public static final String TYPE_NEW_USER_COUPON = "newUserCoupon";

    /**
     * Size of the big-endian int that ByteBuffer.putInt writes before each outgoing frame and that
     * incoming binary frames lose before decoding.
     */
    private static final int LENGTH_COUNT = 4;


    /**
     * Set by sendKeepAliveMessage even when the socket is missing and nothing is sent.
     */
    private long mLastSendKeepAliveTime;
    /**
     * Set when a "heart" cmd arrives. It stays 0 until the first reply, and
     * resetLastReceiveKeepAliveTime puts it back to 0; needReconnect treats 0 as no evidence of a
     * dead link.
     */
    private long mLastReceiveKeepAliveTime;
    private DataBean.SendBean mKeepAliveBean;
    /**
     * These cached payloads are written only while no listener is attached, so a screen opened
     * later from the notification can read them through the getters.
     */
    private DataBean.WaitSucc mWaitSucBean;//排队成功
    private DataBean.WaitSucc mUseTimeWaitSuccBean;//排队预计可用时间成功
    private DataBean.AutomaticQueueRes mCanclelNoticeData;//排队自动取消通知
    private DataBean.PushIdcByQueue mPushIdcByQueueData;//排队排到其他机房
    private DataBean.AutomaticQueueRes mAutomaticQueueSuccess;//排队成功通知

    /**
     * Milliseconds allowed between a heartbeat and its reply, and also between replies in
     * checkConnectAlive.
     */
    private final static int KEEP_ALIVE_TIME_OUT = 10 * 1000;//10秒
    /**
     * Sent through send(String), so it goes out as a Base64 binary frame with the length header.
     */
    private static final String KEEP_ALIVE_DATA = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";//保活的常量值
    /**
     * Holds the last close code reported by onClseInBackground; handleConnect resets it to 0 so
     * callers can tell a live connection from a closed one.
     */
    private int mCloseCode = 0;

    private DataBean.NewBaseBean mAutomaticQueueTimeout;//自动排队超时通知


    /**
     * Set to true by handleWebsocketMsg and showNotification when a message arrives with no
     * listener, and cleared when a listener receives one.
     */
    private boolean mRecMsgInBackground;
    /**
     * Type of the most recent background message; the countdown reads it to decide whether the
     * timeout notification applies.
     */
    private String mRecMsgTypeInBackground;

    private DataBean.AutomaticQueueRes mAutomaticQueueNoRentNum;//租号排队但无租号

    /**
     * The Timer and its task are replaced together by startCountDown and cleared together by
     * cancelCountDown.
     */
    private Timer mCountdownTimer;
    private TimerTask mCountdownTimerTask;
    /**
     * Counts down from WAIT_SUCCESS_COUNTDOWN_VALUE once per second; cancelCountDown stops it
     * without resetting it.
     */
    private int mCountDownValue;//默认60秒
    private static final int WAIT_SUCCESS_COUNTDOWN_VALUE = 60;

    private Connect.Meal mRestartFinishMeal;
    private DataBean.AutomaticQueueRes mUseTimeAutomaticQueueSuccess;//排队预计可用时间
    /**
     * Written on every end-of-time message, foreground or background, unlike the other cached
     * payloads.
     */
    private EndOfTimeWsRes mEndOfTimeWsRes;//到点处理

    /**
     * Makes the first detected heartbeat timeout skip the reconnect, so only later timeouts call
     * connect().
     */
    private boolean mIsFirstCheckKeepAlive = true;
    /**
     * A single fixed id, so each new notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFY_ID = 1019;

    public static final  String TYPE_PUSH_IDC_BY_QUEUE = "push_idc_by_queue";//排队排到到其他机房
    /**
     * Product code from the latest backgrounded wait-success or ready-for-use-time payload; it is
     * put into the click intent of the queue-timeout notification.
     */
    private String mTimeoutProductCode;

    /**
     * Returns true only once a heartbeat reply has been seen and either the reply came more than
     * 10 s after the last send, or a newer heartbeat was sent after that reply. Example: sent at
     * 1000, reply at 1200 gives 200 ms and false; a later send at 5000 with the reply still at
     * 1200 gives -3800 and true.
     */
    public boolean needReconnect(){
        GSLog.info("CloudPcWebsocketHandleStub websocket keepAlive diffTime "+ (mLastReceiveKeepAliveTime - mLastSendKeepAliveTime));
        //mLastReceiveKeepAliveTime 为0时不重连
        long diffTime = mLastReceiveKeepAliveTime - mLastSendKeepAliveTime;
        if (mLastReceiveKeepAliveTime != 0 && (diffTime > KEEP_ALIVE_TIME_OUT || (mLastReceiveKeepAliveTime - mLastSendKeepAliveTime) < 0 )) {
            return true;
        }
        return false;
    }

    /**
     * Records the close code and reports it as an error statistic; it returns null, so no events
     * come out of a close.
     */
    @Override
    public HashMap<String, Object> onClseInBackground(int closeCode) {
        GSLog.info("CloudPcWebsocketHandleStub ---onClseInBackground--> "+closeCode);
        mCloseCode = closeCode;
        StatisticsReporter.buildErrorParams(ResourceUtil.getStringRes(R.string.web_socket_push),
                String.valueOf(closeCode),
                "CloudPcWebsocketHandleStub onClseInBackground");
        return null;
    }

    @Override
    public void handleConnect(WebSocket webSocket, Response response) {
        // The base class runs first; after that the close code is cleared and a heartbeat goes out
        // at once, which sets the send timestamp that needReconnect compares against.
        super.handleConnect(webSocket, response);
        mCloseCode = 0;
        sendKeepAliveMessage();
    }

    /**
     * 连接失败时记录并上报统计，无响应时发起重连
     */
    @Override
    @SuppressLint("LongLogTag")
    public void handleFailure(WebSocket webSocket, Throwable t, Response response) {
        super.handleFailure(webSocket, t, response);
        // With a response the failure is only logged and reported with the HTTP code. Only a
        // failure without any response starts a reconnect, reported under code "99".
        if (response != null) {
            FileLogger.clearFile(DateUtils.getNowWithMillis() + "==========handleFailure:"+ response.toString());
            // 统计socket
            StatisticsReporter.buildErrorParams(ResourceUtil.getStringRes(R.string.web_socket_push),
                    String.valueOf(response.code()),
                    response.toString());
        } else {
            CloudSocketManager.getInstance().connect();// 发起重连
            StatisticsReporter.buildErrorParams(ResourceUtil.getStringRes(R.string.web_socket_push),
                    "99",
                    "handleFailure response==null " + "异常信息="+t.getMessage());
        }
    }

    /**
     * Parses the JSON envelope and returns a map from event key to payload. Keys are added for
     * invalid, for home, benefit, message-center and coupon pushes, and for queue events only
     * while a listener is attached.
     */
    @Override
    @SuppressLint("LongLogTag")
    public HashMap<String, Object> preProcessMessage(String msg) {
        Logger.logTagged("新通讯", " preProcessMessage: "+msg);
        FileLogger.clearFile(DateUtils.getNowWithMillis() + msg);
        // The extra debug file log is written only when GSLog's debug flag is on.
        if (GSLog.mIsDebug) {
            FileLogger2.debug(TAG, msg);
        }

        HashMap<String, Object> events = new HashMap<>();
        // A message that fails to parse leaves wssBean null, and every branch below then falls
        // through to returning the empty map.
        WssBean wssBean = GsonUtils.fromJson(msg, WssBean.class);

        // An "invalid" cmd disconnects and stops the floating queue unless reconnects are blocked.
        // Either way it returns just the "invalid" key and skips all later parsing.
        if (wssBean != null && StringUtils.isContentEqual(wssBean.getCmd(), "invalid")) {//说明不可用了，断开连接
            if (!CloudSocketManager.getInstance().isReconnectBlocked()) {
                CloudSocketManager.getInstance().disconnect();
                QueueFloatingManager.getInstance().stopQueue();
            }
            events.put("invalid", "invalid");
            return events;
        }

        if (wssBean != null && StringUtils.isContentEqual(wssBean.getCmd(), MSG_TYPE_HEART)) {//说明是心跳包
            // Only heartbeat replies refresh this timestamp, and checkConnectAlive and
            // needReconnect both rely on it.
            mLastReceiveKeepAliveTime = System.currentTimeMillis();
            //如果处于账号流游戏中，则不进行排队查询
            if (!CloudDataStore.readAppPreference("IS_GAME_FLOATING", false)) {
                QueueFloatingManager.getInstance().checkQueue();
            }
            return events;
        }

        if (wssBean != null && StringUtils.isContentEqual(wssBean.getCmd(), WSS_DATA_TYPE_SERVER)) {
            if (wssBean.getData() != null && wssBean.getData().getData() != null) {
                String msgStr = wssBean.getData().getData().toString();
                GSLog.info("CloudPcWebsocketHandleStub -payload--> "+msgStr);
                // This first parse only reads the inner type; each case re-parses msgStr with the
                // concrete payload class.
                DataBean dataBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<DataBean.BaseBean>>() {}.getType());
                if (dataBean == null || TextUtils.isEmpty(dataBean.getType())) return events;
                String type = dataBean.getType();

                // Java lets default appear first; it still runs only when no case matches, so
                // every type other than time-will-over is treated as a payment request.
                switch (type){
                    default:
                        //非到点消息按支付消息处理
                        PayResponse payResponse = GsonHelper.getGson().fromJson(msgStr, PayResponse.class);
                        if (payResponse != null) {
                            // If there is no current activity, runOnUiThread throws and the empty
                            // catch drops the payment request.
                            Activity activity = ActivityLifeCycleManager.getInstance().getCurrentActivity();
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (payResponse.getData() != null) {
                                            // Pay type 1 opens the URL through payByWxUrl, 2 hands
                                            // the same field to payByOrderString as an order
                                            // string, and any other value does nothing.
                                            if(payResponse.getData().getPayType() == 1){
                                                PayManager.payByWxUrl(activity,payResponse.getData().getPayUrl());
                                            }else if(payResponse.getData().getPayType() == 2){
                                                PayManager.payByOrderString(activity,payResponse.getData().getPayUrl());
                                            }
                                        }
                                    }
                                });
                            }catch (Exception ignored){
                            }
                        }
                        break;
                    case TYPE_END_OF_TIME://处理到点逻辑
                        DataBean endOfTimeBean = GsonHelper.getGson()
                                .fromJson(msgStr, new TypeToken<DataBean<EndOfTimeWsRes>>() {
                                }.getType());
                        // The cast gives null when the payload has no data, which is why the later
                        // uses check for null.
                        mEndOfTimeWsRes = (EndOfTimeWsRes) endOfTimeBean.getData();
                        Activity currentActivity = ActivityLifeCycleManager.getInstance().getCurrentActivity();
                        // Inside the game stream the notice is shown in-stream. State 2 shows
                        // message 35; any other state shows message 33 and then a recharge dialog
                        // with card payment 7 for state 0 or 5 otherwise. The early return skips
                        // the msgAck below.
                        if(currentActivity instanceof GameStreamActivity){ //如果在游戏流就直接提示
                            GameStreamActivity gameStreamActivity = (GameStreamActivity)currentActivity;
                            if (endOfTimeBean.getData() != null && ((EndOfTimeWsRes)(endOfTimeBean.getData())).getState() == 2) {
                                //退款的情况提示
                                gameStreamActivity.notifyStreamMessage(35, mEndOfTimeWsRes.getTxt());
                            } else {
                                gameStreamActivity.notifyStreamMessage(33, mEndOfTimeWsRes != null ? mEndOfTimeWsRes.getTxt() : null);
                                if (endOfTimeBean.getData() != null) {
                                    currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int mCardPayment;
                                            if (((EndOfTimeWsRes)(endOfTimeBean.getData())).getState() == 0) {
                                                mCardPayment = 7;
                                            } else {
                                                mCardPayment = 5;
                                            }
                                            DLInteractiveApp.getInstance().showRechargeDialog(currentActivity, mCardPayment);
                                        }
                                    });
                                }
                            }
                            return events;
                        }
                        //否则就用个通知提示用户
                        if (getListenerSize() == 0) {
                            showNotification("time-will-over");
                        }
                        handleWebsocketMsg(events, "time-will-over", mEndOfTimeWsRes, false);
                        break;
                }
            }
            // Acknowledges the server message by id; branches that returned early above send no
            // acknowledgement.
            if (wssBean.getExt() != null) {
                //返回事件成功消息
                returnMsgId(wssBean.getExt().getMsgId());
            }
        } else if (wssBean != null && MSG_TYPE_RETRY.equals(wssBean.getCmd())){
            CloudSocketManager.getInstance().connect();// 发起重连
            FileLogger.clearFile(DateUtils.getNowWithMillis() + " CloudPcWebsocketHandleStub preProcessMessage connect");
            if (wssBean.getData() != null && wssBean.getData().getData() != null) {
                String msgStr = wssBean.getData().getData().toString();
                GSLog.info("websocket preProcessMessage payload0 = " + msgStr);
                //获取payload
                DataBean dataBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<DataBean.BaseBean>>() {
                            }
                                .getType());
                if (dataBean == null || TextUtils.isEmpty(dataBean.getType())) return events;
                if (!MSG_TYPE_HEART.equals(dataBean.getType())){
                    return events;
                }
            }
        }
        // Server-cmd messages that were not returned early also reach this second parse, so their
        // inner type is matched against the main switch as well.
        if (wssBean == null || wssBean.getData() == null || wssBean.getData().getData() == null) {
            return events;
        }
        String msgStr = wssBean.getData().getData().toString();
        GSLog.info("websocket preProcessMessage payload = " + msgStr);
        try {
            DataBean dataBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<DataBean.BaseBean>>() {
            }
                    .getType());
            if (dataBean == null || TextUtils.isEmpty(dataBean.getType())) return events;
            String dataType = dataBean.getType();
            GSLog.info("CloudPcWebsocketHandleStub ------dataType---->"+dataType);
            // Cases that find no usable data return at once, which skips the queue-success check
            // after the switch.
            switch (dataType) {
                case TYPE_WAIT_SUCCESS://排队成功
                    dataBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                    }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        // The payload is cached and a notification is shown only when no screen is
                        // listening; rent-account payloads ("1") get the rent-specific title and
                        // text.
                        if (getListenerSize() == 0) {
                            mWaitSucBean = (DataBean.WaitSucc) dataBean.getData();
                            if(mWaitSucBean.getIs_rent_account() != null && mWaitSucBean.getIs_rent_account().equals("1")){
                                showNotification(TYPE_WAIT_SUCCESS,getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            }else{
                                showNotification(TYPE_WAIT_SUCCESS);
                            }
                            mTimeoutProductCode = ((DataBean.WaitSucc) dataBean.getData()).getProductcode();
                        }

                        // Passing true starts the 60-second countdown when backgrounded; with a
                        // listener the wrapper DataBean goes into events under this type.
                        handleWebsocketMsg(events, TYPE_WAIT_SUCCESS, dataBean, true);

                        //保存是否为租号产品信息
                        CloudDataStore.putAppPreference("key_rental_number" + ((DataBean.WaitSucc)dataBean.getData()).getProductcode(),
                            "1".equals(((DataBean.WaitSucc)dataBean.getData()).getIs_rent_account()));
                    } else {
                        return events;
                    }
                    break;
                case TYPE_SERVER_READY_FOR_USE_TIME://排队预计可用时间成功
                    // Same flow as TYPE_WAIT_SUCCESS, but the payload is cached in its own field
                    // so the two kinds of queue result stay apart.
                    dataBean = GsonHelper.getGson()
                            .fromJson(msgStr, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                            }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        if (getListenerSize() == 0) {
                            mUseTimeWaitSuccBean = (DataBean.WaitSucc) dataBean.getData();
                            if(mUseTimeWaitSuccBean.getIs_rent_account() != null && mUseTimeWaitSuccBean.getIs_rent_account().equals("1")){
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME,getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            }else{
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME);
                            }
                            mTimeoutProductCode = ((DataBean.WaitSucc) dataBean.getData()).getProductcode();
                        }

                        handleWebsocketMsg(events, TYPE_SERVER_READY_FOR_USE_TIME, dataBean, true);

                        //保存是否为租号产品信息
                        CloudDataStore.putAppPreference("key_rental_number" + ((DataBean.WaitSucc)dataBean.getData()).getProductcode(),
                            "1".equals(((DataBean.WaitSucc)dataBean.getData()).getIs_rent_account()));
                    } else {
                        return events;
                    }
                    break;
                case TYPE_AUTOMATIC_QUEUE_SUCCESS://排队成功
                    // Parsed as AutomaticQueueRes; unlike the WaitSucc cases this does not update
                    // mTimeoutProductCode.
                    dataBean = GsonHelper.getGson()
                            .fromJson(msgStr, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                            }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        if (getListenerSize() == 0) {
                            mAutomaticQueueSuccess = (DataBean.AutomaticQueueRes) dataBean.getData();
                            if(mAutomaticQueueSuccess.getIs_rent_account() != null && mAutomaticQueueSuccess.getIs_rent_account().equals("1")){
                                showNotification(TYPE_AUTOMATIC_QUEUE_SUCCESS,getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            }else{
                                showNotification(TYPE_AUTOMATIC_QUEUE_SUCCESS);
                            }
                        }

                        handleWebsocketMsg(events, TYPE_AUTOMATIC_QUEUE_SUCCESS, dataBean, true);

                        //保存是否为租号产品信息
                        CloudDataStore.putAppPreference("key_rental_number" + ((DataBean.AutomaticQueueRes)dataBean.getData()).getProductcode(),
                            "1".equals(((DataBean.AutomaticQueueRes)dataBean.getData()).getIs_rent_account()));
                    } else {
                        return events;
                    }
                    break;
                case TYPE_SERVER_READY_FOR_USE_TIME_ASSIST://排队预计可用时间成功(带辅助)
                    // Same handling as the automatic success case, with its own cache field and
                    // the same rent-account check.
                    dataBean = GsonHelper.getGson()
                            .fromJson(msgStr, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                            }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        if (getListenerSize() == 0) {
                            mUseTimeAutomaticQueueSuccess = (DataBean.AutomaticQueueRes) dataBean.getData();
                            if(mUseTimeAutomaticQueueSuccess.getIs_rent_account() != null && mUseTimeAutomaticQueueSuccess.getIs_rent_account().equals("1")){
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME_ASSIST,getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            }else{
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME_ASSIST);
                            }
                        }

                        handleWebsocketMsg(events, TYPE_SERVER_READY_FOR_USE_TIME_ASSIST, dataBean, true);

                        //保存是否为租号产品信息
                        CloudDataStore.putAppPreference("key_rental_number" + ((DataBean.AutomaticQueueRes)dataBean.getData()).getProductcode(),
                            "1".equals(((DataBean.AutomaticQueueRes)dataBean.getData()).getIs_rent_account()));
                    } else {
                        return events;
                    }
                    break;
                case TYPE_AUTOMATIC_QUEUE_TIMEOUT:// 排队超时通知
                    // The floating queue is stopped before parsing, so it stops even when the
                    // payload turns out empty.
                    QueueFloatingManager.getInstance().stopQueue();
                    dataBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        if (getListenerSize() == 0) {
                            mAutomaticQueueTimeout = (DataBean.NewBaseBean) dataBean.getData();
                            showNotification(TYPE_AUTOMATIC_QUEUE_TIMEOUT);
                        }
                        handleWebsocketMsg(events, TYPE_AUTOMATIC_QUEUE_TIMEOUT, dataBean, false);
                    } else {
                        return events;
                    }
                    break;
                case TYPE_QUEUE_NO_RENT_NUM:// 租号结束（排队但无租号）
                    // The notification body is the server's text rather than a fixed string, and
                    // the countdown starts as for the other queue results.
                    dataBean = GsonHelper.getGson()
                            .fromJson(msgStr, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                            }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        if (getListenerSize() == 0) {
                            mAutomaticQueueNoRentNum = (DataBean.AutomaticQueueRes) dataBean.getData();
                            showNotification(TYPE_QUEUE_NO_RENT_NUM,getStr(R.string.rent_num_queue_sucess_title),mAutomaticQueueNoRentNum.getTxt());
                        }
                        handleWebsocketMsg(events, TYPE_QUEUE_NO_RENT_NUM, dataBean, true);
                    } else {
                        return events;
                    }
                    break;
                case TYPE_CANCEL_NOTICE://排队自动取消通知
                    // Notification only; handleWebsocketMsg gets false, so no countdown starts.
                    dataBean = GsonHelper.getGson()
                            .fromJson(msgStr, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                            }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        if (getListenerSize() == 0) {
                            mCanclelNoticeData = (DataBean.AutomaticQueueRes) dataBean.getData();
                            showNotification(TYPE_CANCEL_NOTICE);
                        }
                        handleWebsocketMsg(events, TYPE_CANCEL_NOTICE, dataBean, false);
                    } else {
                        return events;
                    }
                    break;
                case TYPE_RESTART_FINISH://重启完成
                    dataBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<Connect.Meal>>() {
                    }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        if (getListenerSize() == 0) {
                            mRestartFinishMeal = (Connect.Meal) dataBean.getData();
                            showNotification(TYPE_RESTART_FINISH);
                        }
                        // Unlike the other cases, the unwrapped Meal object goes into events, not
                        // the DataBean wrapper.
                        handleWebsocketMsg(events, TYPE_RESTART_FINISH, dataBean.getData(), false);
                    } else {
                        return events;
                    }
                    break;
                case TYPE_DEDUCT_CHARGE_FAIL://余额不足服务停止
                    // The floating queue is stopped in every case, even if the payload is empty or
                    // the user is in the game stream.
                    QueueFloatingManager.getInstance().stopQueue();
                    DataBean chargeFailBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (chargeFailBean != null && chargeFailBean.getData() != null) {

                        Activity curActivity = ActivityLifeCycleManager.getInstance().getCurrentActivity();
                        // In the game stream the user sees in-stream message 34 with the server
                        // text, or the fallback string when that text is empty. The break then
                        // skips the notification and the event entry, and a finishing activity
                        // gets nothing.
                        if(curActivity instanceof GameStreamActivity){
                            if(!curActivity.isFinishing()){
                                curActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String tipStr = TextUtils.isEmpty(((DataBean.NewBaseBean) chargeFailBean.getData()).getTxt()) ? curActivity.getString(R.string.insufficient_balance_service_has_been_cancelled) : ((DataBean.NewBaseBean) chargeFailBean.getData()).getTxt();
                                        ((GameStreamActivity)curActivity).notifyStreamMessage(34, tipStr);
                                    }
                                });
                            }
                            break;

                        }

                        if (getListenerSize() == 0) {
                            showNotification(TYPE_DEDUCT_CHARGE_FAIL,"",((DataBean.NewBaseBean)chargeFailBean.getData()).getTxt());
                        }
                        handleWebsocketMsg(events, TYPE_DEDUCT_CHARGE_FAIL, chargeFailBean, false);
                    } else {
                        return events;
                    }
                    break;
                case TYPE_TIME_GONE:
                case TYPE_CHANGE_PAY:
                case TYPE_INSUFFICIENT_BAALNCE:
                    // All three types share the NotifyBean shape; only the code sent in the
                    // broadcast differs.
                    dataBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<DataBean.NotifyBean>>() {
                    }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        DataBean.NotifyBean notifyBean = (DataBean.NotifyBean) dataBean.getData();
                        sendNotifyToGameStream(dataBean.getType(), notifyBean);
                    } else {
                        return events;
                    }
                    break;
                case TYPE_GAMESREAM_MSG:
                    // The raw payload JSON travels as a string extra of an app-local broadcast.
                    LocalBroadcastManager.getInstance(AppInfo.getContext()).sendBroadcast(
                            new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_IM_BROADCAST_ACTION")
                                    .putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_IM_BROADCAST_VALUE",
                                            msgStr));
                    break;
                case TYPE_HOME_PLAY:
                    // Home-play data goes into events whether or not a listener is attached, with
                    // no notification or vibration.
                    MedalBaen mMedalBaen = new Gson().fromJson(msgStr, MedalBaen.class);
                    if (mMedalBaen != null && mMedalBaen.getData() != null) {
                        events.put(TYPE_HOME_PLAY, mMedalBaen.getData());
                        GSLog.info("CloudPcWebsocketHandleStub Websocket receiveHomePlay:" + mMedalBaen.getData());
                    } else {
                        return events;
                    }
                    break;

                case TYPE_HOME_BENEFITS:
                    // Handled like home-play: the inner data is always added to events when
                    // present.
                    BenefitsBean mBenefitsBean = new Gson().fromJson(msgStr, BenefitsBean.class);
                    if (mBenefitsBean != null && mBenefitsBean.getData() != null) {
                        events.put(TYPE_HOME_BENEFITS, mBenefitsBean.getData());
                        GSLog.info("CloudPcWebsocketHandleStub Websocket receiveHomeBenefits:" + mBenefitsBean.getData());
                    } else {
                        return events;
                    }
                    break;
                /* 消息盒子消息通知*/
                case TYPE_MESSAGE_CENTER:
                    GSLog.info("CloudPcWebsocketHandleStub Message Center.");
                    DataBean.MessageCenter mMessageCenterBean = new Gson().fromJson(msgStr, DataBean.MessageCenter.class);
                    if (mMessageCenterBean != null && mMessageCenterBean.getData() != null) {
                        events.put(TYPE_MESSAGE_CENTER, mMessageCenterBean.getData());
                        //收到消息通知后 消息盒子显示更新
                        CloudDataStore.putPreference(AppInfo.getContext(), "showDot", true);
                    } else {
                        return events;
                    }
                    break;
                case TYPE_NEW_USER_COUPON:
                    // The whole wrapper, not just its data, is put into events.
                    DataBeanMsg<DataBeanMsg.NewUserCoupon> dataBeanMsg = new Gson().fromJson(msgStr, new TypeToken<DataBeanMsg<DataBeanMsg.NewUserCoupon>>() {}.getType());
                    if (dataBeanMsg != null && dataBeanMsg.getData() != null) {
                        events.put(TYPE_NEW_USER_COUPON, dataBeanMsg);
                    } else {
                        return events;
                    }
                    break;
                case TYPE_PUSH_IDC_BY_QUEUE://排队排到其他机房
                    // This payload is parsed directly as PushIdcByQueue rather than inside a
                    // DataBean, and it is passed on without a null check.
                    mPushIdcByQueueData = (DataBean.PushIdcByQueue) GsonHelper.getGson()
                            .fromJson(msgStr, new TypeToken<DataBean.PushIdcByQueue>() {
                            }.getType());
                    if (getListenerSize() == 0) {
                        showNotification(TYPE_PUSH_IDC_BY_QUEUE);
                    }
                    handleWebsocketMsg(events, TYPE_PUSH_IDC_BY_QUEUE, mPushIdcByQueueData, false);
                    break;
                case TYPE_TEENAGER_MOOD://未成年模式通知
                    // The floating queue is stopped and, when backgrounded, a fixed teenage-mode
                    // notification is shown; no countdown starts.
                    QueueFloatingManager.getInstance().stopQueue();
                    dataBean = new Gson().fromJson(msgStr, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (dataBean != null && dataBean.getData() != null) {
                        if (getListenerSize() == 0) {
                            showNotification(TYPE_TEENAGER_MOOD);
                        }
                        handleWebsocketMsg(events, TYPE_TEENAGER_MOOD, dataBean, false);
                    } else {
                        return events;
                    }
                    break;

                case TYPE_MINORS_TIME_OUT://未成年结束游戏弹窗
                    Activity activity = ActivityLifeCycleManager.getInstance().getCurrentActivity();
                    // The dialog is built on the UI thread from whatever activity is current when
                    // the runnable executes, which may differ from the one captured here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //游戏即将结束弹窗
                            RealNameRewardDialog dialog = new RealNameRewardDialog(ActivityLifeCycleManager.getInstance().getCurrentActivity());
                            dialog.show();
                            dialog.setTitle("未成年人防沉迷保护");
                            dialog.showGameEndTimeHint("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，对未成年人游戏时间进行以下保护：所有网络游戏企业仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务，其他时间均不得以任何形式向未成年人提供网络游戏服务。");
                            dialog.setContent("即将达到今日游戏结束时间（21时），稍后游戏将自动结束。请合理安排时间，享受健康生活。");
                            dialog.adjustLandscapeLayout();
                        }
                    });
                    break;
                case TYPE_FORCE_TO_QUIT://强制下线
                    // Stops the queue and shows a toast; if the current activity is the game
                    // stream it is finished after the tracking call.
                    QueueFloatingManager.getInstance().stopQueue();
                    ToastUtil.getInstance().show("今日游戏结束时间已到");
                    if(ActivityLifeCycleManager.getInstance().getCurrentActivity() != null){
                        TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(ActivityLifeCycleManager.getInstance().getCurrentActivity(), "");
                        if(ActivityLifeCycleManager.getInstance().getCurrentActivity() instanceof GameStreamActivity){
                            ActivityLifeCycleManager.getInstance().getCurrentActivity().finish();
                        }

                    }

                    break;
            }
            // Runs after every case that reached the end of the switch, so even with empty data
            // the foreground or background reaction to a queue success happens here.
            if(isQueueSuccess(dataType)){
                onQueueSuccess();
            }
        } catch (Exception e) {
            StatisticsReporter.buildErrorParams(ResourceUtil.getStringRes(R.string.web_socket_push),
                    "99",
                    "preProcessMessage 异常信息=" + e.getMessage());
            GSLog.severe("CloudPcWebsocketHandleStub Exception: "+e.getMessage());
        }
        return events;
    }

    /**
     * Lists the four types treated as queue successes; the ready-for-use-time-assist type is not
     * among them.
     */
    private boolean isQueueSuccess(String dataType) {
        //是否属于 排队成功的推送
        return Arrays.asList(TYPE_WAIT_SUCCESS,TYPE_AUTOMATIC_QUEUE_SUCCESS,TYPE_SERVER_READY_FOR_USE_TIME,TYPE_QUEUE_NO_RENT_NUM).contains(dataType);
    }

    /**
     * With a listener attached the floating queue is stopped; in the background it is told to
     * flash instead.
     */
    private void onQueueSuccess() {
        if(getListenerSize()>0){//前台
            QueueFloatingManager.getInstance().stopQueue();
        }else{//后台
            QueueFloatingManager.getInstance().onFlash();
        }
    }

    /**
     * Always vibrates. With no listener it only records the type and flag (plus a countdown when
     * isAutoRetry is true) and adds nothing to events; with a listener it puts msgObject under
     * msgType and clears the flag.
     */
    private void handleWebsocketMsg(HashMap<String, Object> events, String msgType, Object msgObject, boolean isAutoRetry) {
        doVibrator();
        if (getListenerSize() == 0) {
            mRecMsgTypeInBackground = msgType;
            mRecMsgInBackground = true;
            if(isAutoRetry){
                startCountDown();
            }
        } else {
            events.put(msgType, msgObject);
            mRecMsgInBackground = false;
        }
    }

    /**
     * The timestamp is taken after send() even if send() found no socket, so needReconnect can
     * then see a send newer than the last reply.
     */
    public void sendKeepAliveMessage() {
        send(KEEP_ALIVE_DATA);
        mLastSendKeepAliveTime = System.currentTimeMillis();
    }

    /**
     * After this, needReconnect returns false until the next heartbeat reply arrives.
     */
    public void resetLastReceiveKeepAliveTime(){
        mLastReceiveKeepAliveTime = 0;
    }


    /**
     * Maps the type to the code the game stream expects: TYPE_TIME_GONE gives "0", TYPE_CHANGE_PAY
     * gives "1", and anything else gives "2".
     */
    private void sendNotifyToGameStream(String type, DataBean.NotifyBean notifyBean) {
        String cnType;
        if (TYPE_TIME_GONE.equals(type)) {
            cnType = "0";
        } else if (TYPE_CHANGE_PAY.equals(type)) {
            cnType = "1";
        } else cnType = "2";
        Intent intent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_BROADCAST_ACTION");
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_CID", notifyBean.getCid());
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_ACT_MSG", notifyBean.getMsg());
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_MSG_TYPE", cnType);
        LocalBroadcastManager.getInstance(AppInfo.getContext()).sendBroadcast(intent);
    }



    /**
     * Binary frames hold a 4-byte length header followed by Base64 text; the header is dropped
     * rather than checked, and the decoded string goes through the JSON parser above.
     */
    @Override
    public HashMap<String, Object> preProcessMessage(ByteString msg) {
        Logger.logTagged("新通讯", msg.toString());
        try {
            byte[] bytes = msg.toByteArray();
            //去掉前LENGTH_COUNT字节的长度头得到真实消息
            byte[] data = Arrays.copyOfRange(bytes, LENGTH_COUNT, bytes.length);
            // Decodes the bytes with the platform default charset before Base64 decoding.
            String msgStr = new String(data);
            return preProcessMessage(Base64Utils.decode(msgStr));
        } catch (Exception e) {
            StatisticsReporter.buildErrorParams(ResourceUtil.getStringRes(R.string.web_socket_push),
                    "99",
                    "preProcessMessage byte 异常信息=" + e.getMessage()+"用户名="+ DLUserManager.getInstance().getUserInfo().getUserName());
            Logger.logTagged("新通讯", Log.getStackTraceString(e));
        }
        return new HashMap<>();
    }

    /**
     * Returns at once while the socket manager reports a disconnect. Otherwise it compares the
     * time since the last heartbeat reply with 10 s; with no reply yet the timestamp is 0, so the
     * difference is the current time and always counts as a timeout.
     */
    public void checkConnectAlive() {
        if(CloudSocketManager.getInstance().isDisconnected()) return;
        long timeDiff = System.currentTimeMillis() - mLastReceiveKeepAliveTime;
        boolean checkNeedConnectResult = false;
        if (timeDiff > KEEP_ALIVE_TIME_OUT) {
            checkNeedConnectResult = true;
        }
        GSLog.info("CloudPcWebsocketHandleStub --checkNeedConnectResult--> "+checkNeedConnectResult);
        if (checkNeedConnectResult) {
            // 只在userName有值的情况下重新连接
            if (TextUtils.isEmpty(DLUserManager.getInstance().getUserInfo().getUserName())) {
                GSLog.info("CloudPcWebsocketHandleStub --userInfo.getUserName()--> isEmpty");
                return;
            }
            // The first timeout after creation only clears the flag; each later one reconnects.
            // Either way the keep-alive service is restarted below.
            if (mIsFirstCheckKeepAlive) {

                mIsFirstCheckKeepAlive = false;
            } else {
                CloudSocketManager.getInstance().connect();// 发起重连
                FileLogger.clearFile(DateUtils.getNowWithMillis() + " CloudPcWebsocketHandleStub checkConnectAlive connect");
            }
            // 重新保活
            ServiceManager.getInstance().keepAlive(AppInfo.getContext());
        }
    }


    /**
     * Acknowledgements use the same binary framing as heartbeats because they go through
     * send(String).
     */
    private void returnMsgId(String msgId) {
        //返回事件成功消息
        Logger.logTagged("新通讯", String.format(RETURN_MSG_ID_DATA, msgId));
        send(String.format(RETURN_MSG_ID_DATA, msgId));
    }


    /**
     * Defaults to the binary, length-prefixed framing; no caller shown here uses the plain text
     * path.
     */
    private void send(String str) {
        send(str, true);
    }

    private void send(String str, boolean isByte) {
        GSLog.info("CloudPcWebsocketHandleStub send: " + str);
        Logger.logTagged("新通讯", str);
        FileLogger.clearFile("==========send:"+ str);
        // Nothing is sent when the wrapper reports no socket, and the caller is not told.
        if (!WebSocketClientWrapper.getInstance().isSocketExist() || WebSocketClientWrapper.getInstance() == null) {
            return;
        }
        if (!isByte) {
            WebSocketClientWrapper.getInstance().send(str);
        } else {
            String data = Base64Utils.encode(str);
            // The buffer is the encoded string's length plus 4 header bytes; a 40-character
            // encoding becomes a 44-byte frame starting 00 00 00 28, since ByteBuffer writes
            // big-endian by default.
            ByteBuffer buffer = ByteBuffer.allocate(data.length() + LENGTH_COUNT);
            buffer.putInt(data.length());//放数据长度
            buffer.put(data.getBytes());//放实际数据
            WebSocketClientWrapper.getInstance().send(ByteString.of(buffer.array()));
        }
    }

    public int getCloseCode() {
        return mCloseCode;
    }

    private void showNotification(String type) {
        showNotification(type, "","");
    }

    /**
     * Ids of zero or below give an empty string instead of a resource lookup.
     */
    private String getStr(int id){
        if(id <= 0) return "";
        return AppInfo.getContext().getResources().getString(id);
    }
    /**
     * Builds and posts a notification under the fixed NOTIFY_ID. Its title, text and ticker depend
     * on the type; a type with no matching branch gets none of them or a content intent.
     */
    private void showNotification(String type, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) AppInfo.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        // 8.0以上创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "1001";
            String channelName = getStr(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppInfo.getContext(),
                "1001");
        notificationBuilder.setSmallIcon(R.mipmap.dalong_icon);
        notificationBuilder.setNumber(1);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        Intent intentClick = null;
        // The queue-timeout notification opens the service info page with the cached product code
        // and sets the skip_number preference; every other type opens the splash activity as a
        // launcher intent.
        if (CloudPcWebsocketHandleStub.TYPE_QUEUE_TIMEOUT.equals(type)) {
            intentClick = new Intent(AppInfo.getContext(), NewServiceInfoActivity.class);
            intentClick.putExtra("product_code", mTimeoutProductCode);//产品code
            intentClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CloudDataStore.putAppPreference("skip_number", true);
        } else {
            intentClick = new Intent(AppInfo.getContext(), SplashActivity.class);
            intentClick.setAction(Intent.ACTION_MAIN);
            intentClick.addCategory(Intent.CATEGORY_LAUNCHER);
            intentClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent, so each new notification
        // replaces the extras of the previous one; Android 12 and above also require an explicit
        // mutability flag.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pIntent = PendingIntent.getActivity(AppInfo.getContext(), 0, intentClick, flag);
        // The background flag and type are recorded before the user setting is checked, so they
        // change even when the notification is not posted.
        setRecMsgInBackground(true);
        mRecMsgTypeInBackground = type;
        if(TYPE_WAIT_SUCCESS.equals(type) || TYPE_SERVER_READY_FOR_USE_TIME.equals(type)){//排队成功
            notificationBuilder.setContentTitle(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
            notificationBuilder.setContentText(TextUtils.isEmpty(content) ? getStr(R.string.connect_service_by_assist_success_tip) : content);
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
        } else if (TYPE_RESTART_FINISH.equals(type)){//重启成功
            notificationBuilder.setContentTitle(getStr(R.string.restart_finish_title));
            notificationBuilder.setContentText(getStr(R.string.restart_finish_notify));
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(getStr(R.string.restart_finish_title));
        }else if(TYPE_AUTOMATIC_QUEUE_SUCCESS.equals(type) || TYPE_SERVER_READY_FOR_USE_TIME_ASSIST.equals(type)){//排队成功
            notificationBuilder.setContentTitle(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
            notificationBuilder.setContentText(TextUtils.isEmpty(content) ? getStr(R.string.connect_service_by_assist_success_tip) : content);
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
        } else if(TYPE_QUEUE_NO_RENT_NUM.equals(type)){ //排队但无租号
            notificationBuilder.setContentTitle(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
            notificationBuilder.setContentText(TextUtils.isEmpty(content) ? getStr(R.string.connect_service_by_assist_success_tip) : content);
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(TextUtils.isEmpty(title) ? getStr(R.string.wait_succ) : title);
        }    else if(TYPE_AUTOMATIC_QUEUE_TIMEOUT.equals(type)){ //排队超时，自动取消
            notificationBuilder.setContentTitle(getStr(R.string.service_has_been_logged_out));
            notificationBuilder.setContentText(getStr(R.string.the_schedled_shutdown_has_arrived_and_the));
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(getStr(R.string.service_has_been_logged_out));
            // The timeout and charge-failure branches also stop the floating queue, so showing
            // their notification ends queueing.
            QueueFloatingManager.getInstance().stopQueue();
        }else if(TYPE_DEDUCT_CHARGE_FAIL.equals(type)){ //余额不足服务停止
            notificationBuilder.setContentTitle(getStr(R.string.service_has_been_logged_out));
            notificationBuilder.setContentText(TextUtils.isEmpty(content) ? getStr(R.string.insufficient_balance_service_has_been_cancelled) : content);
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(getStr(R.string.service_has_been_logged_out));
            QueueFloatingManager.getInstance().stopQueue();
        }else if(TYPE_QUEUE_TIMEOUT.equals(type)){ //排队超时
            notificationBuilder.setContentTitle(getStr(R.string.service_queue_timeout));
            notificationBuilder.setContentText(getStr(R.string.service_queue_timeout_tip));
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(getStr(R.string.service_has_been_logged_out));
            QueueFloatingManager.getInstance().stopQueue();
        } else if(TYPE_TEENAGER_MOOD.equals(type)){ //未成年模式
            notificationBuilder.setContentTitle(getStr(R.string.msg_teenage_mode_title));
            notificationBuilder.setContentText(getStr(R.string.msg_teenage_mode_content));
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(getStr(R.string.msg_teenage_mode_title));
        }else if(TYPE_CANCEL_NOTICE.equals(type)){ //排队自动销毁通知
            notificationBuilder.setContentTitle(getStr(R.string.msg_cancel_before_five_minutes1));
            notificationBuilder.setContentText(getStr(R.string.msg_cancel_before_five_minutes2));
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(getStr(R.string.msg_cancel_before_five_minutes1));
        }else if (TYPE_PUSH_IDC_BY_QUEUE.equals(type)){
            notificationBuilder.setContentTitle(getStr(R.string.notify_push_1));
            notificationBuilder.setContentText(getStr(R.string.notify_push_2));
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(getStr(R.string.notify_push_3));
        } else if(TYPE_END_OF_TIME.equals(type)){
            notificationBuilder.setContentTitle(getStr(R.string.end_of_time_title));
            notificationBuilder.setContentText(getStr(R.string.end_of_time_txt));
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setTicker(getStr(R.string.end_of_time_tick));
        }
        Logger.logMessage("发送通知:" + type + "");
        // Posting is skipped when the user has turned these notifications off; everything else in
        // this method has already run.
        if(NotificationSettings.isServiceEnabled()){//用户可接收通知时才发通知
            notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        }
    }

    /**
     * Vibrator.vibrate with a pattern alternates off and on durations in ms: wait 100, buzz 10,
     * wait 100, buzz 500; repeat index -1 plays it once.
     */
    private void doVibrator(){
        Vibrator vibrator = (Vibrator) AppInfo.getContext().getSystemService(AppInfo.getContext().VIBRATOR_SERVICE);
        if (vibrator != null) {
            //震动数组
            vibrator.vibrate(new long[]{100,10,100,500}, -1);
        }
    }


    /**
     * Cancels any running countdown and restarts from 60. With delay 0 the first tick runs at once
     * and gives 59, so the value reaches 0 about 59 s later.
     */
    private void startCountDown(){
        cancelCountDown();
        mCountDownValue = WAIT_SUCCESS_COUNTDOWN_VALUE;
        mCountdownTimerTask = new TimerTask() {

            public void run() {
                mCountDownValue -= 1;
                GSLog.info("CloudPcWebsocketHandleStub mCountDownValue = "+mCountDownValue);
                if(mCountDownValue <= 0){
                    cancelCountDown();
                    // When the count hits 0 the timer stops. The timeout notification is shown
                    // only if still backgrounded and the last background type is neither automatic
                    // success nor ready-for-use-time-assist.
                    if(getListenerSize() == 0 && !StringUtils.isContentEqual(mRecMsgTypeInBackground, TYPE_AUTOMATIC_QUEUE_SUCCESS) && !StringUtils.isContentEqual(mRecMsgTypeInBackground,TYPE_SERVER_READY_FOR_USE_TIME_ASSIST)){//后台才有排队超时逻辑
                        showNotification(TYPE_QUEUE_TIMEOUT);
                    }
                }
            }
        };
        // A daemon Timer thread, so a pending countdown does not keep the process alive by itself.
        mCountdownTimer = new Timer(true);
        mCountdownTimer.schedule(mCountdownTimerTask, 0, 1000);
    }

    /**
     * Stops and clears both the timer and its task but leaves mCountDownValue unchanged; calling
     * it with nothing running does nothing.
     */
    public void cancelCountDown() {
        if (mCountdownTimer != null) {//排队通知栏倒计时取消
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
        if(mCountdownTimerTask != null){
            mCountdownTimerTask.cancel();
            mCountdownTimerTask = null;
        }
    }

    public void setRecMsgInBackground(boolean recMsgInBackground) {
        mRecMsgInBackground = recMsgInBackground;
    }

    public String getRecMsgTypeInBackground() {
        return mRecMsgTypeInBackground;
    }

    public boolean getRecMsgInBackground() {
        return mRecMsgInBackground;
    }

    public DataBean.WaitSucc getWaitSucBean() {
        return mWaitSucBean;
    }
    public DataBean.WaitSucc getUseTimeWaitSuccBean() {
        return mUseTimeWaitSuccBean;
    }
    public DataBean.AutomaticQueueRes getCancelNoticeData(){
        return mCanclelNoticeData;
    }
    public DataBean.PushIdcByQueue getPushIdcByQueueData(){
        return mPushIdcByQueueData;
    }
    /**
     * True only while a countdown is partway, from 59 down to 1. Because cancelCountDown keeps the
     * value, a countdown cancelled midway still reads true.
     */
    public boolean getWaitSucNotifyFlag(){
        return mCountDownValue>0 && mCountDownValue < WAIT_SUCCESS_COUNTDOWN_VALUE;
    }
    public DataBean.AutomaticQueueRes getAutomaticQueueNoRentNum(){
        return mAutomaticQueueNoRentNum;
    }
    public DataBean.AutomaticQueueRes getAutomaticQueueSuccess(){
        return mAutomaticQueueSuccess;
    }

    public DataBean.NewBaseBean getAutomaticQueueTimeout() {
        return mAutomaticQueueTimeout;
    }
    public Connect.Meal getRestartFinishMeal(){
        return mRestartFinishMeal;
    }

    /**
     * Seconds left in the current countdown, or the value left there by the last cancel or expiry.
     */
    public int getCountDownValue() {
        return mCountDownValue;
    }
    public DataBean.AutomaticQueueRes getUseTimeAutomaticQueueSuccess(){
        return mUseTimeAutomaticQueueSuccess;
    }
    /**
     * Latest end-of-time payload, which may be null if the message carried no data.
     */
    public EndOfTimeWsRes getEndOfTimeWsRes(){
        return mEndOfTimeWsRes;
    }
}

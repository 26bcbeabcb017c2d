/*
 * Keeps the RongCloud IM connection for one voice room as a bound foreground service and passes
 * its chat to a bound screen. onCreate installs a connection-status listener and posts an ongoing
 * notification. onBind reads the room id and registers a display filter with ImKit. A client then
 * calls RongBinder.bindView, which replays cached room messages, connects with the stored token
 * and joins the room. Incoming messages go to RxBus and ImKit, and a disconnect that lasts at
 * least DISCONNECT_TIMEOUT_MS across status callbacks makes the presenter leave the room once.
 */
package com.lanvivia.voicemodel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseService;
import com.lanvivia.voicemodel.contract.RongContract;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.presenter.RongPresenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.LinkedList;

public class RongService extends BaseService<RongPresenter> implements RongContract.View, RongIMClient.OnReceiveMessageListener {
    /**
     * Taken from the bind intent; it is 0 when the extra is absent.
     */
    private int roomId;
    /**
     * Created on the first bind and then kept, so the same instance is added on each bind and
     * removed in onUnbind and onDestroy.
     */
    private ImKit.MessageStatus messageListener;
    public static final int DISCONNECT_TIMEOUT_MS = 5000;
    /**
     * Set from the joinRoom callback, true when no error is reported. It is cleared when the room
     * is left after a long disconnect, so the leave runs only once per join.
     */
    private boolean roomJoined;
    /**
     * Uptime in ms at which the current run of statuses began; 0 means nothing is being timed.
     */
    private long disconnectStartTime = 0;

    /**
     * 0 means no notification is up; otherwise it is the id passed to both notify and
     * startForeground.
     */
    private int notificationId;
    private NotificationManager notificationManager;


    /**
     * Handed to every client from onBind; its methods reach this service's presenter and view.
     */
    private IBinder binder = new RongBinder();

    /**
     * If no notification is up, this shows one. If one is up, it cancels it, drops foreground
     * state, resets the id and calls itself once, which then takes the 0 branch and shows a fresh
     * one. It also fetches the NotificationManager that showForegroundNotification and close rely
     * on.
     */
    private void toggleNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //android O (8.0) 加入了NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mNotificationChannel = new NotificationChannel("CHANNEL_ID", "CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null){
                notificationManager.createNotificationChannel(mNotificationChannel);
            }
        }
        // 当前无通知，显示通知
        if ( notificationId == 0 ){
            notificationId = 111140;
            showForegroundNotification();
        } else { // 存在旧通知，移除通知后，再重新开启
            notificationManager.cancel(notificationId);
            stopForeground(true);
            notificationId = 0;
            toggleNotification();
        }
    }



    /**
     * Acts only while roomJoined is true. It clears that flag and the timer before asking the
     * presenter to leave, so repeated long-disconnect statuses leave the room just once.
     */
    private void leaveRoomIfDisconnected() {
        if (roomJoined) {
            disconnectStartTime = 0;
            roomJoined = false;
            presenter.leaveRoom(roomId);
        }
    }

    /**
     * On Android O and later the notification is built on a channel; before O the compat builder
     * marks it ongoing. One id is used for notify and startForeground, so cancel(notificationId)
     * in close removes the same notice.
     */
    private void showForegroundNotification() {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(this).setChannelId("channel_id").setContentText("后台正在运行").setSmallIcon(R.mipmap.room_icon_lock);
            notification = builder.build();
        }else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "" + notificationId).setSmallIcon(R.mipmap.room_icon_lock).setContentText("后台正在运行").setOngoing(true);
            notification = builder.build();
        }
        notificationManager.notify(notificationId, notification);
        startForeground(notificationId, notification);
    }

    @Override
    public void close() {
        LogUtil.e("rong ---->close()");
        // notificationManager stays null until toggleNotification has run, so close does nothing
        // before that.
        if (notificationManager != null){
            notificationManager.cancel(notificationId);
            notificationId = 0;
            stopForeground(true);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // If the extra is missing, this falls back to room 0.
        roomId = intent.getIntExtra(ZegoDataCenter.EXTRA_RONG_ROOM_ID, 0);

        if (messageListener == null) {
            messageListener = (success, message) -> {
                // A message is dropped if no view is bound yet, if ImKit reports failure, or if
                // shouldDisplay rejects its content.
                if (contractView != null && success && shouldDisplay(message)) {
                    contractView.addData(message);
                }
            };
        }
        // Added on every bind; onUnbind and onDestroy remove the same instance.
        ImKit.getInstance().addMessageListener(messageListener);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The timeout check runs first for every status, ahead of the per-status logging and the
        // CONNECTED hook into ImKit.
        RongIMClient.setConnectionStatusListener(connectionStatus -> {
            handleConnectionStatus(connectionStatus);

            switch (connectionStatus) {
                case CONNECTED: //连接成功。
                    LogUtil.d("imtag", "im state:  suc");
                    ImKit.getInstance().onRoomConnectSuccess();
                    break;
                case CONN_USER_BLOCKED:
                    LogUtil.d("imtag", "im state:  black");
                    break;

                case CONNECTING:
                    LogUtil.d("imtag", "im state:  sucing");
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    LogUtil.d("imtag", "im state:  muti dev");
                    break;
                case TOKEN_INCORRECT:
                    LogUtil.d("imtag", "im state:  err token");
                    break;
                case NETWORK_UNAVAILABLE:
                    LogUtil.d1("imtag", "im state:  NETWORK_UNAVAILABLE");
                default:
                    LogUtil.d("imtag", "im state: %s ", connectionStatus);
                    break;
            }
        });
        //开启前台通知
        toggleNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the instance created in onBind.
        ImKit.getInstance().removeMessageListener(messageListener);
        LogUtil.d("imtag", "im service exit ");
    }
    //接受所有融云消息
    @Override
    public boolean onReceived(Message message, int left) {
        LogUtil.e("---->融云-->onReceived" + JsonUtil.toJson(message));
        RxBus.getDefault().post(message);
        //添加到会话内
        ImKit.getInstance().addMessage(message);
        return false;
    }

    /**
     * Client handle. bindView must be called before chat reaches a screen, because both
     * sendValidatedMessage and the ImKit listener ignore a null view.
     */
    public class RongBinder extends Binder {
        public void sendValidatedMessage(String text) {
            // Nothing is validated or sent until a view is bound.
            if (contractView == null) return;

            RongPresenter rongPresenter = presenter;
            // The send happens only inside the validation callback, after the presenter approves
            // the text. Rejected text shows a toast and is neither sent nor counted.
            rongPresenter.validateMessage(text, isPass -> {
                if (!isPass) {
                    ToastUtil.show("内容违规");
                    return;
                }
                VoiceActivity.recordLayMessageCount();
                ImKit.getInstance().sendMessage(text);
            });
        }

        public void bindView(VoiceContract.View view) {
            contractView = view;
            // Passing null just clears the view. Any non-null view reruns the full replay, connect
            // and join.
            if (contractView != null) {
                initRongEvents();
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (messageListener != null) {
            ImKit.getInstance().removeMessageListener(messageListener);
        }

        return super.onUnbind(intent);
    }

    @Override
    public void validateIm() {
        // Sends a fixed text through ImKit.
        ImKit.getInstance().sendMessage("哈哈");
    }

    /**
     * Cached messages are replayed only when ImKit is already in this room, and only text or
     * custom type 4 is replayed, while shouldDisplay also admits type 2 for live messages. After
     * that it routes incoming messages to onReceived, connects, and records the join result in
     * roomJoined.
     */
    private void initRongEvents() {
        LogUtil.e("---->RongEventInit()");
        if (ImKit.getInstance().inCurrentRoom(roomId)) {
            LinkedList<Message> messages = ImKit.getInstance().getRoomMsg();
            //文本消息及类型为4的自定义消息手动上屏
            if (contractView != null && messages != null) {
                for (Message message : messages) {
                    MessageContent content = message.getContent();
                    boolean isCustomType = content instanceof CustomMessage && ((CustomMessage) content).getType() == 4;
                    if (content instanceof TextMessage || isCustomType) {
                        contractView.addData(message);
                    }
                }
            }

        }
        RongIMClient.setOnReceiveMessageListener(this);
        connectRongIm();
        ImKit.getInstance().joinRoom(roomId, error -> this.roomJoined = !error);
    }

    private void handleConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // The first status after a reset starts the timer, so that status alone never causes a
        // leave.
        if (disconnectStartTime == 0) {
            disconnectStartTime = SystemClock.uptimeMillis();
        }

        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            // A reconnect keeps the room joined, so a later long disconnect still leaves it.
            disconnectStartTime = 0;
        } else {
            // Example: the timer starts at uptime 1000 and a later non-connected status arrives at
            // 6200, giving 5200 >= 5000, so the room is left. No check runs unless another status
            // callback arrives.
            if (SystemClock.uptimeMillis() - disconnectStartTime >= DISCONNECT_TIMEOUT_MS) {
                leaveRoomIfDisconnected();
            }
        }
    }

    public void connectRongIm() {
        // The token is read from the rongToken preference and turned into text with
        // String.valueOf, with the string "null" as the default. All three callbacks only log or
        // do nothing.
        RongIMClient.connect(String.valueOf(SPUtils.get("rongToken", "null")), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.e(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(errorCode.getMessage());
            }
        });
    }

    /**
     * Live display filter: text always passes, custom messages pass only for type 2 or 4, and null
     * or any other content is rejected.
     */
    private boolean shouldDisplay(Message message) {
        if (message == null) return false;
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            return true;
        }

        if (content instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) content;
            return customMessage.getType() == 2 || customMessage.getType() == 4;
        }
        return false;
    }
}

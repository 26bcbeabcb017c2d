// Stand-in for the Rong Cloud IM client (io.rong, not served by Maven Central). No server is reached: it works as a local,
// single-user IM. connect() refuses an empty or "null" token (onTokenIncorrect) and otherwise connects
// (status CONNECTED); joining/quitting a chat room succeeds (a join fails while a test sets joinError); a sent
// message is attached and sent with this user as sender; nothing is ever received from others.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * In this stub connect makes the user ID from a hash of the token on the device, while the Rong
 * Cloud SDK sends the token to its server and gets back the user ID the token was issued for. init
 * ignores the context and app key here, which the Rong Cloud SDK needs to set itself up.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<Class<? extends MessageContent>> messageTypes = new HashSet<>();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static String currentUserId;
    private final Set<String> chatRooms = new HashSet<>();
    /** Set by a test: joining a chat room fails with this error (null: joins succeed). */
    public static ErrorCode joinError;

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        NOT_IN_CHATROOM(23406, "not in chat room");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, CONN_USER_BLOCKED, SERVER_INVALID
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback extends ResultCallback<Object> {
        public abstract void onSuccess();

        @Override
        public final void onSuccess(Object o) {
            onSuccess();
        }
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (type.getAnnotation(MessageTag.class) == null) {
            throw new AnnotationNotFoundException();
        }
        messageTypes.add(type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    private static void status(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(token) || "null".equals(token)) {
                currentUserId = null;
                status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
                return;
            }
            currentUserId = Integer.toHexString(token.hashCode());
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                callback.onSuccess(currentUserId);
            }
        });
        return INSTANCE;
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        ErrorCode error = joinError;
        if (error != null) {
            if (callback != null) {
                MAIN.post(() -> callback.onError(error));
            }
            return;
        }
        chatRooms.add(chatRoomId);
        if (callback != null) {
            MAIN.post(callback::onSuccess);
        }
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        boolean was = chatRooms.remove(chatRoomId);
        if (callback != null) {
            MAIN.post(() -> {
                if (was) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorCode.NOT_IN_CHATROOM);
                }
            });
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        if (callback == null) {
            return;
        }
        callback.onAttached(message);
        MAIN.post(() -> {
            if (message.getConversationType() == io.rong.imlib.model.Conversation.ConversationType.CHATROOM
                    && !chatRooms.contains(message.getTargetId())) {
                callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
            } else {
                callback.onSuccess(message);
            }
        });
    }
}

/*
 * Tracks the one chat room the app is in on the RongIM client and sends messages into it. joinRoom
 * leaves any previous room through quitRoom and records the new id at once. The asynchronous join
 * callbacks then set the inRoom flag, and a roomId of 0 means no room. The send methods address
 * chat-room messages to the current roomId and pass them through sendMessageInner, which attaches
 * the sender's identity. On success it stores the message in a history of at most 50 entries and
 * notifies the registered MessageStatus listeners.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.RongErrorInterface;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.UserBean;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImKit {

    /**
     * True only after joinRoom was asked for the room already held; every other join path,
     * quitRoom and clear reset it to false.
     */
    private boolean mEnterSameRoom;

    public interface MessageStatus {
        void status(boolean isSuccess, Message message);
    }

    private List<MessageStatus> messageStatuses;

    /**
     * Calls listeners in the order they were added; with none registered it does nothing.
     */
    private void dispatchMessageStatus(boolean isSuccess, Message message) {
        if (this.messageStatuses == null) {
            return;
        }
        for (MessageStatus messageStatus : messageStatuses) {
            messageStatus.status(isSuccess, message);
        }
    }

    private ChatroomInfos.ChatRoomInfo roomInfo;
    /**
     * Shared placeholder returned by getRoomInfo so callers never get null.
     */
    private ChatroomInfos.ChatRoomInfo EMPTY_ROOM = new ChatroomInfos.ChatRoomInfo();

    private boolean inRoom = false;

    private int roomId;

    /**
     * Holder idiom: the singleton is created the first time getInstance touches Inner.
     */
    private static class Inner {
        private static ImKit imKit = new ImKit();
    }

    public static ImKit getInstance() {
        return Inner.imKit;
    }

    private ImKit() {

    }

    private final Object lock = new Object();

    private LinkedList<Message> roomMsg = new LinkedList<>();

    public void addMessage(Message message) {
        LogUtil.d("ligen", "addMessage:  room status %s", inRoom);
        // Messages arriving while no room is held (roomId 0) are dropped.
        if (message == null || roomId == 0 || roomMsg == null) {
            return;
        }
        MessageContent content = message.getContent();
        // only gift messages are kept among the custom messages
        if (content instanceof CustomMessage && ((CustomMessage) content).getType() != 4) {
            return;
        }
        synchronized (lock) {
            // Caps the history at 50, oldest first out: with 50 stored, adding a 51st removes the
            // first, leaving 50.
            if (roomMsg.size() == 50) {
                roomMsg.removeFirst();
            }
            roomMsg.add(message);
        }
    }

    /**
     * The list is created lazily; adding the same listener twice makes it fire twice.
     */
    public void addMessageListener(MessageStatus messageStatus) {
        if (this.messageStatuses == null) {
            messageStatuses = new ArrayList<>();
        }
        messageStatuses.add(messageStatus);
    }

    public void clear() {
        mEnterSameRoom = false;
        roomMsg.clear();
        roomId = 0;
        roomInfo = null;
    }

    public ChatroomInfos.ChatRoomInfo getRoomInfo() {
        if (roomInfo == null) {
            return EMPTY_ROOM;
        }
        return roomInfo;
    }

    /**
     * Hands out the stored list itself, so callers see later additions and clears.
     */
    public LinkedList<Message> getRoomMsg() {
        return roomMsg;
    }

    /**
     * With no room held, inCurrentRoom(0) is true because roomId is 0.
     */
    public boolean inCurrentRoom(int _id) {
        return _id == roomId;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public boolean ismEnterSameRoom() {
        return mEnterSameRoom;
    }

    public void joinRoom(int _id) {
        joinRoom(_id, null);
    }

    public void getRoomHistoryMessage(IRongCallback.IChatRoomHistoryMessageCallback callback) {
    }

    public void joinRoom(int _id, RongErrorInterface rongJoinFailInterface) {
        LogUtil.d("ligen","rong join old id = "+ roomId + " cur id = " + _id);
        // Id 0 while already in a room keeps the current room and only resets the same-room flag.
        if (_id == 0 && inRoom) {
            mEnterSameRoom = false;
            return;
        }
        // Re-entering the held room skips the server join and just restores the flags.
        if (_id == this.roomId) {
            PermissionKit.closeOverLay();
            inRoom = true;
            mEnterSameRoom = true;
            LogUtil.d("ligen", "joinChatRoom:  but has in  %s", inRoom);
            return;
        }
        quitRoom();
        // Set before the asynchronous join so onError can tell whether this request is still the
        // latest.
        this.roomId = _id;
        RongIMClient.getInstance().joinChatRoom("" + _id, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e("" + _id);
                inRoom = true;
                if (rongJoinFailInterface != null) {
                    // The callback receives false on success and true on failure.
                    rongJoinFailInterface.onJoinFail(false);
                }
                LogUtil.d("ligen", "joinChatRoom:  succ %s", inRoom);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.e("" + e);
                LogUtil.d("ligen", "joinChatRoom:  fail %s", inRoom);
                // Clears roomId only if no later joinRoom has replaced it meanwhile.
                if (roomId == _id) {
                    roomId = 0;
                }
                if (rongJoinFailInterface != null) {
                    rongJoinFailInterface.onJoinFail(true);
                }
                inRoom = false;

            }
        });

    }

    /**
     * Marks the room as entered only when a room id is recorded.
     */
    public void onRoomConnectSuccess() {
        if (roomId == 0) {
            return;
        }
        inRoom = true;
    }

    public void quitRoom() {
        mEnterSameRoom = false;
        if (roomId == 0) {
            return;
        }
        roomMsg.clear();
        inRoom = false;
        LogUtil.d("ligen", "set room: %s", inRoom);
        roomInfo = null;
        // Copied so the success log shows the quitted id after roomId is reset below.
        int id = this.roomId;
        RongIMClient.getInstance().quitChatRoom("" + roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e("" + id);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e("退出聊天室失败：" + errorCode);
            }
        });

        roomId = 0;
    }

    public void removeMessageListener(MessageStatus messageStatus) {
        if (this.messageStatuses == null) {
            return;
        }
        // Removes the first matching registration only.
        messageStatuses.remove(messageStatus);
    }

    public void sendChatRoomMemberEnter() {

        CustomMessage customMessage = new CustomMessage(2);
        sendMessageInner(Message.obtain("" + roomId, Conversation.ConversationType.CHATROOM, customMessage));
    }

    public void sendGiftMsg(String id, String name, String price, boolean drawCard) {
        CustomMessage customMessage = new CustomMessage(4);
        customMessage.setObj(id);
        customMessage.setObj1(name);
        customMessage.setObj2(price);
        customMessage.setFlag(drawCard ? 1 : 0);
        Message message = Message.obtain("" + roomId, Conversation.ConversationType.CHATROOM, customMessage);
        sendMessageInner(message);
    }

    public void sendMessage(String message) {
        Message chatMessage = new Message();
        chatMessage.setTargetId("" + roomId);
        chatMessage.setConversationType(Conversation.ConversationType.CHATROOM);
        TextMessage textMessage = TextMessage.obtain(message);
        chatMessage.setContent(textMessage);
        chatMessage.setObjectName(ZegoDataCenter.ZEGO_USER.userName);
        sendMessageInner(chatMessage);
    }

    /**
     * Attaches the local user's id and name, plus the avatar in the extra field when a user bean
     * exists, before sending.
     */
    private void sendMessageInner(Message message) {
        UserInfo userInfo = new UserInfo(ZegoDataCenter.ZEGO_USER.userID, ZegoDataCenter.ZEGO_USER.userName, null);
        UserBean userBean = App.getUserBean();
        if (userBean != null) {
            userInfo.setExtra(userBean.getAvatar());
        }
        message.getContent().setUserInfo(userInfo);
        RongIMClient.getInstance().sendMessage(message, "", "", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                LogUtil.e("" + new String(message.getContent().encode()));
            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.e("" + new String(message.getContent().encode()));
                // Only sends that succeed reach the history, and addMessage still filters out
                // non-gift custom messages; failures just notify listeners with false.
                ImKit.this.addMessage(message);
                ImKit.this.dispatchMessageStatus(true, message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.e("" + errorCode.getMessage() + ",ErrorCode:" + errorCode.getValue());
                ImKit.this.dispatchMessageStatus(false, message);
            }
        });
    }

    public void sendUpMicMsg(String userId, int seatId) {
        CustomMessage customMessage = new CustomMessage(1, userId, String.valueOf(seatId));
        sendMessageInner(Message.obtain("" + roomId, Conversation.ConversationType.CHATROOM, customMessage));
    }

    /**
     * Also swaps roomInfo for the placeholder, so getRoomInfo yields EMPTY_ROOM until setRoomInfo
     * runs.
     */
    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
        roomInfo = EMPTY_ROOM;
    }

    public void setRoomInfo(ChatroomInfos.ChatRoomInfo roomInfo) {
        LogUtil.e("---->setRoomInfo()" + JsonUtil.toJson(roomInfo));
        this.roomInfo = roomInfo;
    }
}

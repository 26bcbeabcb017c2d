// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): a room message.
package com.zego.chatroom.entity;

public class ZegoChatroomMessage {
    public ZegoChatroomUser mFromUser;
    public String mContent;
    public int mMessageType;
    public long mMessageID;
}

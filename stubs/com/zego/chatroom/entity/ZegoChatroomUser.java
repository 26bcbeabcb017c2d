// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): a user, equal to another by userID.
package com.zego.chatroom.entity;

import android.text.TextUtils;

public class ZegoChatroomUser {
    public String userID;
    public String userName;

    public boolean isValid() {
        return !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZegoChatroomUser && TextUtils.equals(userID, ((ZegoChatroomUser) o).userID);
    }

    @Override
    public int hashCode() {
        return userID == null ? 0 : userID.hashCode();
    }
}

/*
 * Holds process-wide data for building a chat room, plus the current user. The first INSTANCE call
 * creates the holder and one static ChatRoomBuildBean. Each room setter writes straight into that
 * shared bean, which data returns.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.UserBean;

public class DataUtils {

    private static DataUtils dateUtils;
    private static ChatRoomBuildBean room;
    private UserBean mUserBean;

    private DataUtils() {
    }

    public static DataUtils INSTANCE() {
        if (dateUtils == null) {
            dateUtils = new DataUtils();
            room = new ChatRoomBuildBean();
        }
        return dateUtils;
    }


    public ChatRoomBuildBean data() {
        return room;
    }

    public void setGameId(int gameId) {
        room.setGameId(gameId);
    }

    public void setOwnerId(String ownerId) {
        room.setOwnerId(ownerId);
    }

    public void setOwnerName(String ownerName) {
        room.setOwnerName(ownerName);
    }

    public void setProductCode(String productCode) {
        room.setProductCode(productCode);
    }

    public void setRoomCover(String roomCover) {
        room.setRoomCover(roomCover);
    }

    public void setRoomIcon(String roomIcon) {
        room.setRoomIcon(roomIcon);
    }

    public void setRoomId(int roomId) {
        room.setRoomId(roomId);
    }

    public void setRoomName(String roomName) {
        room.setRoomName(roomName);
    }

    public void setUserBean(UserBean mUserBean) {
        this.mUserBean = mUserBean;
    }

    /**
     * With no stored user, each call returns a fresh empty UserBean that is not kept, so changes
     * made to it are lost.
     */
    public UserBean getmUserBean() {
        if (mUserBean == null) {
            return new UserBean();
        }
        return mUserBean;
    }
}

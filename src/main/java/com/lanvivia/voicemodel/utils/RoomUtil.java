/*
 * Opens VoiceActivity for a chat room from whichever activity ActivityMgr tracked last, packing
 * room and owner details into intent extras. The RoomInfo overload also stores a ChatRoomInfo on
 * ImKit and reports a RoomList event through OnLayUtils. The RoomModel overload fills the same
 * extras from its own model but adds no game_icon.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Intent;

import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;

public class RoomUtil {


    /**
     * owner_name receives nickname and room_name receives ownerName; the RoomInfo overload passes
     * the room name as ownerName.
     */
    public static void enterRoom(String productCode, String ownerId, String nickname, String ownerName, int roomId, String icon,String gameName,String gameIcon) {
        Activity activity = ActivityMgr.INST.getLastActivity();

        Intent intent = new Intent(activity, VoiceActivity.class);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("owner_name", nickname);
        intent.putExtra("room_name", ownerName);
        intent.putExtra("room_id", roomId);
        intent.putExtra("owner_icon", icon);
        intent.putExtra("game_name", gameName);
        intent.putExtra("game_icon", gameIcon);

        // The product code goes under the key constant owned by VoiceRoomListFragment, not a
        // literal.
        intent.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, productCode);

        activity.startActivity(intent);
    }

    public static void enterRoom(RecommendRoomModel.RoomInfo info) {
        LogUtil.e("---->enterRoom()" + JsonUtil.toJson(info));
        ChatroomInfos.ChatRoomInfo roomInfo = new ChatroomInfos.ChatRoomInfo();
        roomInfo.setGameName(info.getGame_name());
        roomInfo.setRoomId(info.getId());
        roomInfo.setRoomName(info.getRoom_name());
        roomInfo.setRoomLogo(info.getLogo());
        roomInfo.setProductCode(info.getGame().getProductcode());
        roomInfo.setOwner(info.getUser());

        // The room info is set on ImKit before VoiceActivity is started.
        ImKit.getInstance().setRoomInfo(roomInfo);
        enterRoom(info.getGame().getProductcode(), info.getUser_id(), roomInfo.getOwner().getUserName(), info.getRoom_name(), info.getId(), info.getUser().getAvatar(),info.getGame_name(),info.getGame().getPic_service_main());

        // Reported with typeb 3 and the game's product id as the icon id.
        OnLayUtils.onLayRoomList(info.getGame().getProductcode(), info.getGame().getProductid(), info.getId(), info.getRoom_name(), 3);
    }

    public static void enterRoom(RoomModel roomModel) {
        Activity activity = ActivityMgr.INST.getLastActivity();
        Intent intent = new Intent(activity, VoiceActivity.class);
        intent.putExtra("owner_id", roomModel.getOwner().getUserid());
        intent.putExtra("owner_name", roomModel.getOwner().getRealname());
        intent.putExtra("room_name", roomModel.getRoom().getRoomName());
        intent.putExtra("room_id", roomModel.getRoom().getId());
        intent.putExtra("owner_icon", roomModel.getOwner().getAvatar());
        intent.putExtra("game_name", roomModel.getRoom().getGameName());

        intent.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, roomModel.getGame().getProductcode());

        activity.startActivity(intent);
    }
}

/*
 * Reports app analytics events to two sinks held by App. All methods except livePageview and
 * onLayRoomDetailUp send each event twice: once to App.ObtarenTrack with a property map built by
 * MapUtils, and once to App.onLay as a LayData. That LayData wraps a LayEventModel and, for some
 * events, a room, gift or charge model. onLayRoomDetail differs from the rest because it reads a
 * room-session snapshot saved in SPUtils under Lay-prefixed keys. It sends that snapshot only when
 * the LayIsHasDate flag is set, then clears it so each snapshot is reported once.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.LayAudioRoomModel;
import com.lanvivia.voicemodel.model.LayChargeMoneyModel;
import com.lanvivia.voicemodel.model.LayData;
import com.lanvivia.voicemodel.model.LayEventModel;
import com.lanvivia.voicemodel.model.LayGiftModel;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;

import java.util.Map;

//埋点
public class OnLayUtils {

    /**
     * 直播pageview
     */
    public static void livePageview(String onLookEntry) {
        // A null or empty entry sends nothing, and this event only goes to App.ObtarenTrack, with
        // no App.onLay copy.
        if (!TextUtils.isEmpty(onLookEntry))
            App.ObtarenTrack("live_pageview", MapUtils.instance()
                    .putObj("community_live", true)
                    .putObj("title", onLookEntry)
                    .build());
    }

    /**
     * 社区banner
     */
    public static void onLayCommunityBanner(int position,String title) {
        // Each event goes out twice, once to App.ObtarenTrack with a property map and once to
        // App.onLay wrapped in LayData. Keep both names in step when renaming.
        App.ObtarenTrack("community_Banner", MapUtils.instance()
                .putObj("community_banner_position", String.valueOf(position))
                .putObj("community_banner_title",title)
                .build());
        LayEventModel event = new LayEventModel("community_Banner", "", "");
        LayData data = new LayData(event);
        App.onLay(data);
    }

    /**
     * 社区充值
     */
    public static void onLayCommunityRecharge(int cardId,int type,int amount,int source) {
        // Type and source are put in as strings, while the amount stays an int.
        App.ObtarenTrack("communityRecharge", MapUtils.instance()
                .putObj("communityrecharge_type", String.valueOf(type))
                .putObj("communityrecharge_money", amount)
                .putObj("communityrecharge_source", String.valueOf(source))
                .build());
        // Channel follows type: 1 gives wechat, 2 gives alipay and any other value gives yundou.
        // The currency below is CNY for every type except 3, so type 4 is sent with channel yundou
        // and currency CNY.
        String channel = type == 1 ? "wechat" : type == 2 ? "alipay" : "yundou";
        LayEventModel event = new LayEventModel("communityRecharge", "", "");
        LayData data = new LayData(event);
        data.setChargeMoney(new LayChargeMoneyModel(cardId, channel, type != 3 ? "CNY" : "yundou", amount));
        App.onLay(data);
    }

    public static void onLayPageView(String title) {
        // Uses the $-prefixed event and title keys, unlike the custom names used by the other
        // events.
        App.ObtarenTrack("$pageview", MapUtils.instance()
                .putObj("$title", title)
                .build());
        LayEventModel event = new LayEventModel("$pageview", "", "");
        LayData data = new LayData(event);
        App.onLay(data);
    }

    public static void onLayRoomDetail() {
        // Nothing is sent unless the flag was saved as true. The casts here and below assume each
        // stored value is a Boolean, Long or Integer matching its default.
        boolean isHasData = (boolean) SPUtils.get("LayIsHasDate", false);
        if (isHasData) {
            // A missing start or end time falls back to System.currentTimeMillis(), which is read
            // anew at each call.
            Map<String, Object> map = MapUtils.instance()
                    .putObj("productCode", SPUtils.get("LayProductCode", ""))
                    .putObj("roomlist_id", String.valueOf(SPUtils.get("LayRoomListId", 0)))
                    .putObj("RoomList_Function_Text_success", SPUtils.get("LayMessageCount", 0))
                    .putObj("duration_time", TimeUtils.getTimeToTime((long) SPUtils.get("LayStartTime", System.currentTimeMillis()), (long) SPUtils.get("LayEndTime", System.currentTimeMillis())))
                    .putObj("start_time", TimeUtils.getDateToString((long) SPUtils.get("LayStartTime", System.currentTimeMillis())))//房间开始时间
                    .putObj("end_time", TimeUtils.getDateToString((long) SPUtils.get("LayEndTime", System.currentTimeMillis())))//房间结束时间
                    .putObj("RoomDetail_Up", SPUtils.get("LayUpCount", 0))
                    .putObj("RoomDetail_Up_time", SPUtils.get("LayRoomDetailUpTime", 0))
                    .build();
            // The map already holds every stored value, so clearing here still reports this
            // snapshot while stopping a later call from sending it again.
            SPUtils.clearLayRoomDetail();
            App.ObtarenTrack("RoomDetail", map);
            // Round-trips the map through JSON so that LayAudioRoomModel fields named like the map
            // keys get filled; game and owner ids are not in the map and are set afterwards.
            LayAudioRoomModel layAudioRoomModel = JsonUtil.fromJson(JsonUtil.toJson(map), LayAudioRoomModel.class);
            layAudioRoomModel.setGameId((int) SPUtils.get("LayGameId", 0));
            layAudioRoomModel.setOwnerId((int) SPUtils.get("LayOwnerId", 0));
            LayEventModel event = new LayEventModel("RoomDetail", "", "");
            LayData data = new LayData(layAudioRoomModel, event);
            App.onLay(data);
        }
    }

    public static void onLayRoomDetailUp(long startTime, String productCode, int roomID) {
        // endTime is taken once so the recorded duration, the reported duration and end_time all
        // use the same instant.
        long endTime = System.currentTimeMillis();
        // The duration also goes to VoiceActivity, and this event has no App.onLay copy.
        VoiceActivity.recordLayRoomDetailUpTime(TimeUtils.getTimeToTime(startTime, endTime));
        App.ObtarenTrack("RoomDetail_Up", MapUtils.instance()
                .putObj("productCode", productCode)
                .putObj("roomlist_id", roomID + "")
                .putObj("RoomDetail_Up_time", TimeUtils.getTimeToTime(startTime, endTime))
                .putObj("start_time", TimeUtils.getDateToString(startTime))
                .putObj("end_time", TimeUtils.getDateToString(endTime))
                .build());
    }

    public static void onLayRoomHomePage(int position) {
        App.ObtarenTrack("roomHomePage", MapUtils.instance()
                .putObj("roomhomepage_position", String.valueOf(position))
                .build());
        // The position goes in as the third LayEventModel argument, as a string.
        LayEventModel event = new LayEventModel("roomHomePage", "", position + "");
        LayData data = new LayData(event);
        App.onLay(data);
    }

    public static void onLayRoomList(String productCode, int iconId, int id, String iconName, int typeb) {
        App.ObtarenTrack("RoomList", MapUtils.instance()
                .putObj("productCode", productCode)
                .putObj("roomlist_id", id + "")
                .putObj("roomList_typeb", String.valueOf(typeb))
                .build());

        LayAudioRoomModel layAudioRoomModel = new LayAudioRoomModel();
        layAudioRoomModel.setGameId(iconId);
        layAudioRoomModel.setRoomId(id);

        // The App.onLay copy is named build_room, not RoomList; iconId becomes the game id and
        // typeb the third event argument.
        LayEventModel event = new LayEventModel("build_room", "", typeb + "");
        LayData data = new LayData(layAudioRoomModel, event);
        App.onLay(data);
    }

    public static void onLayRoomPresents(GiftDomain.GiftInfo gift, ChatroomSeatInfo seatInfo) {
        App.ObtarenTrack("roomPresents", MapUtils.instance()
                .putObj("roompresent_id", gift.getName())
                .build());
        LayEventModel event = new LayEventModel("roomPresents", "", "");
        LayData data = new LayData(event);
        // The receiving user id is converted with Integer.valueOf from the seat's user.
        data.setGift(new LayGiftModel(gift.getId(), gift.getName(), gift.getHeat(), gift.getCrystal(), Integer.valueOf(seatInfo.mUser.userID)));
        App.onLay(data);
    }

    public static void onLayTabProductCodeClick(String productCode, int iconId, int position) {
        App.ObtarenTrack("tab_productCode", MapUtils.instance()
                .putObj("tab_productCode_positionb", String.valueOf(position))
                .putObj("productCode", productCode)
                .build());

        LayAudioRoomModel layAudioRoomModel = new LayAudioRoomModel();
        layAudioRoomModel.setGameId(iconId);

        // Shares the build_room name with onLayRoomList but carries only a game id, with no room
        // id, and the tab position as the third argument.
        LayEventModel event = new LayEventModel("build_room", "", position + "");
        LayData data = new LayData(layAudioRoomModel, event);
        App.onLay(data);
    }

    public static void onLayTabRoomDetail(String productCode, int roomId, int position) {
        // The id key here is roomList_id, spelled unlike the roomlist_id key used by the other
        // room events.
        App.ObtarenTrack("tab_RoomDetail", MapUtils.instance()
                .putObj("productCode", productCode)
                .putObj("roomList_id", roomId + "")
                .putObj("tab_roomdetail_positionb", String.valueOf(position))
                .build());
        LayEventModel event = new LayEventModel("tab_RoomDetail", "", position + "");
        LayData data = new LayData(event);
        App.onLay(data);
    }
}

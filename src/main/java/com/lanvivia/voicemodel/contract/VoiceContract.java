/*
 * Contracts for the voice room. VoicePresenter joins a room, runs the recharge and payment steps,
 * loads room users and sends rewards, while Presenter only handles text. View receives payment and
 * balance results, mic seat data, user join, leave, kick-out and mic events as Zego chatroom user
 * types, and chat text; ServiceView carries voice change events.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.ChatroomSeatInfo;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceModel;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.google.gson.JsonElement;
import com.zego.chatroom.entity.ZegoChatroomUser;

import java.util.ArrayList;
import java.util.List;

public interface VoiceContract {

    interface VoicePresenter {

        void uploadJoinRoom(int roomId);

        void loopPayOrder(long orderID, int payType);

        void payOrder(PayOrderModel model);

        void initYundou();

        void getCrystal();

        /**
         * Results come back through the given CommonSubscriber as RespResult of VoiceRoomUsers,
         * not through a View method.
         */
        void getVoiceRoomUsers(int romuId, CommonSubscriber<RespResult<VoiceRoomUsers>> commonSubscriber);

        /**
         * Every reward argument is a String, including the gift count, and the response reaches
         * the given observer as Gson JSON wrapped in DLApiResponse.
         */
        void reward(String targetId, String giftId, String num, String
                serviceId, CommonObserver<DLApiResponse<JsonElement>> jsonElementDLApiResponseCommonObserver);
    }

    interface Presenter {
        void reqText(VoiceTalkTextBean talkTextBean);
    }

    interface View extends BaseView {
        void crystalResult(CrystalModel model);

        void payOrderResult(int code);

        void payOrderListener(OrderModel model);

        void setYundou(int yundou);

        void setNewData(ArrayList<ChatroomSeatInfo> mUpperMicUsers);

        /**
         * Unlike most View methods, this one and getMicIndexWithUid return data, so a presenter
         * can query the view.
         */
        List<ChatroomSeatInfo> getMicSeat();

        void getSeats();

        void sendGift(GiftDomain.GiftInfo giftInfo, ChatroomSeatInfo chatroomSeatInfo);

        void returnSound(int sound);

        void userJoinVoice(ZegoChatroomUser[] user);

        void onUserKickOut(ZegoChatroomUser user);

        void onUserLeave(ZegoChatroomUser[] users);

        void onUserUpMic(ZegoChatroomUser user, int micIndex);

        void selfJoinSuccess();

        void showInviteDialog(int micIndex);

        void onlineCountChange(int count, List<UserBean> userBeanList);

        void setOwer(ChatroomSeatInfo ower);

        void showRecharge(int money);

        /**
         * Returns a boolean, unlike Presenter.reqText, which returns void.
         */
        boolean reqText(VoiceTalkTextBean talkTextBean);

        void resText(VoiceTalkTextBean talkTextBean);

        void addData(Object message);

        void joinRoomSuccess();

        int getMicIndexWithUid(String mRetrieveUserUid);
    }

    interface ServiceView extends BaseView {
        void voiceed();

        void voiceChanged(int content, VoiceModel data);

        void initEvent();
    }
}

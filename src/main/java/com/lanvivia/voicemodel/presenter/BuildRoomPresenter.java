/*
 * Sends a room-build request and reports the outcome to the view, sometimes following up with a
 * join upload. build treats codes 100 and 150 as success and passes the room id to the view. On
 * 150 alone it also calls joinRoom with a JoinModel made from the request bean. reqUserInfo
 * fetches user info and, once a payload arrives, starts the voice and Rong setup in App. joinRoom
 * reacts only when the server answers with a code other than 100, showing the message and asking
 * the view to close.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.BuildRoomContact;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class BuildRoomPresenter extends BasePresenter2<BuildRoomContact.View> implements BuildRoomContact.Presenter {

    @Override
    public void build(ChatRoomBuildBean bean) {
        api
                .buildRoom(bean)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<ChatRoomBuildBean>>() {


                    @Override
                    public void onNext(DLApiResponse<ChatRoomBuildBean> response) {
                        LogUtil.e(JsonUtil.toJson(response));
                        // Both 100 and 150 count as success; any other code shows the server
                        // message and stops the progress indicator.
                        if (response.getCode() == 100 || response.getCode() == 150) {
                            ChatRoomBuildBean result = response.getTemp();
                            LogUtil.e("---->buildRoom result()" + JsonUtil.toJson(result));
                            // A success with no body still needs a room id, so one is built from
                            // the id in the request bean; e.g. a request for room 42 with an empty
                            // temp still reports 42 to the view.
                            if (result == null) {
                                result = new ChatRoomBuildBean();
                                result.setRoomId(bean.getRoomId());
                            }
                            view.buildSuccess(result.getRoomId());
                            // Only code 150 triggers the join upload, and it starts after
                            // buildSuccess has already been called.
                            if (response.getCode() == 150) {
                                JoinModel joinModel = new JoinModel(
                                        bean.getGameId() + "",
                                        bean.getRoomName(),
                                        bean.getRoomCover());
                                joinRoom(result.getRoomId(), joinModel);
                            }
                        } else {
                            ToastUtil.show(response.getMessage());
                            view.stopProgress();
                        }
                    }
                });
    }

    @Override
    public void reqUserInfo() {
        subscribeApi(api.initUserInfo(), new CommonSubscriber<RespResult<InfoBean>>() {
            @Override
            public void onNext(RespResult<InfoBean> result) {
                // A null result sends the same request again; a result whose payload is null does
                // nothing.
                if (result == null) {
                    reqUserInfo();
                } else if (result.getIncludeNull() != null) {
                    view.repUserInfo(result.get().info);
                    // Voice and Rong setup run only after the user info has been handed to the
                    // view.
                    App.voiceInit();
                    App.rongInit();
                }
            }
        });
    }

    //上传加入房间
    public void joinRoom(int roomId, JoinModel joinModel){
        api
                .uploadJoinRoom(roomId,joinModel)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> response) {
                        // Success (100) is silent; the try keeps a failing toast or finish from
                        // escaping the callback.
                        if(response.getCode() != 100){
                            try {
                                ToastUtil.show(response.getMessage());
                                view.finishAct();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

/*
 * Drives the room list screen: each method issues one request through subscribeApi and hands a
 * usable result to the view. initUserInfo also calls App.voiceInit and App.rongInit once user info
 * arrives, after the view has received it. isGameInfoEmpty is a static helper that builds its own
 * client through RetrofitClient2 instead of using the presenter's api.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceRoomContract;
import com.lanvivia.voicemodel.service2.RetrofitClient2;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;

import io.reactivex.Observable;

public class VoiceRoomPresenter extends RxPresenter<VoiceRoomContract.View> implements VoiceRoomContract.Presenter {
    @Override
    public void reqRoomList(int type,int page) {
        subscribeApi(api.getRoomListDL(type,page), new CommonSubscriber<RespResult<ChatroomInfos>>() {
            @Override
            public void onNext(RespResult<ChatroomInfos> data) {
                // An empty result is dropped without telling the view.
                if(!data.isEmpty()){
                    LogUtil.e("获取房间列表："+data.get());
                    view.repRoomList(data.get());
                }
            }
        });
    }

    @Override
    public void initUserInfo() {

        subscribeApi(api.initUserInfo(), new CommonSubscriber<RespResult<InfoBean>>() {
            @Override
            public void onNext(RespResult<InfoBean> data) {
                // A null response triggers another request at once, with no limit on how many
                // times.
                if(data == null){
                    LogUtil.e("UserBean == null");
                    //再次访问
                    initUserInfo();
                }else{
                    // Nothing happens when the body is null; otherwise the view gets the info
                    // before voiceInit and rongInit run.
                    if(data.getIncludeNull()!=null){
                        LogUtil.e("UserBean:"+JsonUtil.toJson(data.get()));
                        view.repUserInfo(data.get().info);
                        //初始化音视频和融云
                        App.voiceInit();
                        App.rongInit();
                    }
                }
            }
        });
    }
    @Override
    public void initGameInfo(int roomId) {
        subscribeApi(api.initGameInfo(roomId), new CommonSubscriber<RespResult<GameBean>>() {
            @Override
            public void onNext(RespResult<GameBean> data) {
                // An empty result is dropped without telling the view.
                if(!data.isEmpty()){
                    view.repGameInfo(data.get());
                }
            }
        });
    }
    @Override
    public void reqBuildRoomInfo(ChatRoomBuildBean bean) {
    }
    public static Observable<Boolean> isGameInfoEmpty(int roomId) {
        // Emits true when the response has no body and false otherwise. No schedulers are applied
        // here, so the subscriber chooses the threads.
        return RetrofitClient2.getInstance().createApi(0).initGameInfo(roomId).flatMap(response ->
                Observable.just(response.getTemp() == null));
    }
}

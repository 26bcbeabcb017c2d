/*
 * Drives a follow list screen: it pages through followed users, unfollows one, fetches one room's
 * details and loads a recommended-room list. Unfollow results go to the view with the caller's row
 * position, and missing room info shows a toast. getHomeRoom uses a CommonObserver instead of a
 * CommonSubscriber and puts the first room, marked recent, at the head of the recommended list.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.FollowContract;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel.RoomInfo;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowPresenter extends BasePresenter2<FollowContract.View> implements FollowContract.Presenter {
    @Override
    public void getAttentionList(int pageNum, int pageSize) {

        subscribeApi(api.getAttentionList(pageNum,pageSize), new CommonSubscriber<RespResult<MyFollowModel>>() {
            @Override
            public void onNext(RespResult<MyFollowModel> result) {
                MyFollowModel model = result.getIncludeNull();
                if(model!=null){
                    view.getAttentionListResult(model);
                }
            }
        });

    }

    @Override
    public void deleteFollow(int userId,int position) {
        Map<String,String> map = new HashMap<>();
        // The id is sent as a string under the key user_id.
        map.put("user_id",""+userId);
        subscribeApi(api.cancelAttention(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                // deleteSuccess is called for any result that reaches onNext; the payload is not
                // checked.
                view.deleteSuccess(position);
            }
        });
    }

    @Override
    public void getRoomInfo(int id) {
        subscribeApi(api.getRoomInfo(id), new CommonSubscriber<RespResult<RoomModel>>() {
            @Override
            public void onNext(RespResult<RoomModel> result) {
                RoomModel roomModel = result.getIncludeNull();
                if(roomModel!=null){
                    view.getRoomInfoResult(roomModel);
                }else{
                    ToastUtil.show("房间信息获取失败");
                }
            }
        });
    }

    @Override
    public void getHomeRoom() {
        // Asks for page 1 with 40 items.
        api.recommendRoomList(1, 40)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonObserver<DLApiResponse<RecommendRoomModel>>() {
                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);
                    }

                    @Override
                    public void onNext(DLApiResponse<RecommendRoomModel> response) {
                        super.onNext(response);
                        RecommendRoomModel model = response.getTemp();
                        RoomInfo roomInfo = model.getFirstRoom();
                        List<RoomInfo> itemList = model.getData();
                        // A first room with id 0 counts as absent and is not added; otherwise it
                        // is flagged recent and inserted at index 0, so a list of 40 becomes 41.
                        if (roomInfo != null && roomInfo.getId() != 0) {
                            roomInfo.setRecent(true);
                            itemList.add(0, roomInfo);
                        }
                        // An empty list after the insert leaves the view untouched, which can only
                        // happen when no first room was added.
                        if (ListUtil.isEmpty(itemList)) return;
                        view.homeRecommend(itemList);
                    }
                });
    }
}

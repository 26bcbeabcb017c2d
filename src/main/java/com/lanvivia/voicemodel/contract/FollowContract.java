/*
 * Follow-list contract: the presenter pages followed users, deletes a follow by the two user ids,
 * and loads room info and home rooms. The view gets the paged list, the delete status, room info
 * and recommended rooms.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;

import java.util.List;

public interface FollowContract {

    interface Presenter {

        /**
         * 我关注的人
         */
        void getAttentionList(int page, int pageSize);

        void deleteFollow(int myId, int followId);

        void getRoomInfo(int myId);

        void getHomeRoom();
    }

    interface View extends BaseView {

        void getAttentionListResult(MyFollowModel follows);

        /**
         * 删除关注之后 告诉view层 跟新列表
         */
        void deleteSuccess(int status);

        void getRoomInfoResult(RoomModel result);

        void homeRecommend(List<RecommendRoomModel.RoomInfo> rooms);

    }
}

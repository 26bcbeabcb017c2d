/*
 * Home tab contract: the presenter asks for user info, recommended rooms by page, recommended
 * games and the followed list. The view gets user info, banners, followed rooms, recommended rooms
 * and games, and room info; banners and room info have no matching presenter request.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.UserBean;

import java.util.List;

public interface VoiceTabContract {

    interface Presenter {
        void initUserInfo();

        void recommendRoom(int page, int pageSize);

        void recommendGame();

        void homepageAttentionList();
    }

    interface View extends BaseView {
        void repUserInfo(UserBean userInfo);

        void homeBanner(List<BannerModel> banner);

        void homeFollow(List<FollowModel.DataBean> room);

        void homeRecommend(List<RecommendRoomModel.RoomInfo> rooms);

        void homeRecommendGame(List<GameBean> gameInfo);

        void performRoomInfo(RoomModel roomModel);

    }

}

/*
 * Room list contract: the presenter loads user info, pages of rooms, game info by id and a room
 * build request, and the view receives each result through a matching rep method.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.UserBean;

public interface VoiceRoomContract {

    interface Presenter {
        void initUserInfo();

        void reqRoomList(int page, int pageSize);

        void reqBuildRoomInfo(ChatRoomBuildBean build);

        void initGameInfo(int gameId);
    }

    interface View extends BaseView {


        void repUserInfo(UserBean userInfo);

        void repRoomList(ChatroomInfos chatroomInfos);

        void repGameInfo(GameBean gameBean);

        void repBuildRoom(ChatRoomBuildBean build);
    }

}

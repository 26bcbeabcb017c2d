/*
 * Room-building contract: the presenter requests user info and submits a ChatRoomBuildBean, and
 * the view receives the user info and a room id on success.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.ChatRoomBuildBean;
import com.lanvivia.voicemodel.model.UserBean;

public interface BuildRoomContact {

    interface Presenter {
        void reqUserInfo();

        void build(ChatRoomBuildBean build);
    }

    interface View extends BaseView {
        void repUserInfo(UserBean userInfo);
        void buildSuccess(int roomId);
    }

}

/*
 * Minimal contract in which the presenter loads user info and the view receives it as a UserBean.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.UserBean;

public interface FollowFriendContact {

    interface Presenter {
        void initUserInfo();

    }

    interface View extends BaseView {
        void repUserInfo(UserBean userInfo);
    }

}

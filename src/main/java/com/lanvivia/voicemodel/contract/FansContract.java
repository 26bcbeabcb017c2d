/*
 * Fans contract: the presenter pages the fans and sets a follow state for a user id, and the view
 * gets the paged list and the new status.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.MyFollowModel;

/**
 * 粉丝
 */

public interface FansContract {

    interface Presenter {
        void getFansList(int page, int pageSize);

        void follw(String userId, int followState);
    }

    interface View extends BaseView {
        void getFansListResult(MyFollowModel followModels);

        void followSuccess(int status);
    }
}

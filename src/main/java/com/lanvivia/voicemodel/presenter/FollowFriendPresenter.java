/*
 * Fetches the current user's info, hands it to the view, then starts the voice and Rong setup in
 * App.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.FollowFriendContact;
import com.lanvivia.voicemodel.model.InfoBean;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;

public class FollowFriendPresenter extends BasePresenter2<FollowFriendContact.View> implements FollowFriendContact.Presenter {
    @Override
    public void initUserInfo() {
            subscribeApi(api.initUserInfo(), new CommonSubscriber<RespResult<InfoBean>>() {
                @Override
                public void onNext(RespResult<InfoBean> result) {
                    // A null result is logged and the request sent again; a result with a null
                    // payload is ignored with no retry.
                    if (result == null) {
                        LogUtil.e("UserBean == null");
                        initUserInfo();
                    } else if (result.getIncludeNull() != null) {
                        // The full payload is logged before its info reaches the view, and App
                        // setup runs only after that.
                        LogUtil.e("UserBean:" + JsonUtil.toJson(result.get()));
                        view.repUserInfo(result.get().info);
                        App.voiceInit();
                        App.rongInit();
                    }
                }
            });
    }
}

/*
 * Loads a page of fans and follows a user, passing results to the view. The list is updated only
 * when a payload arrives, and a follow reports success with the row position the caller gave, so
 * the view can update that row.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.FansContract;
import com.lanvivia.voicemodel.model.MyFollowModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ToastUtil;

public class FansPresenter extends BasePresenter2<FansContract.View> implements FansContract.Presenter {
    @Override
    public void getFansList(int pageNum, int size) {
        // pageNum and size go to the API unchanged.
        subscribeApi(api.getFansList(pageNum,size), new CommonSubscriber<RespResult<MyFollowModel>>() {
            @Override
            public void onNext(RespResult<MyFollowModel> result) {
                MyFollowModel model = result.getIncludeNull();
                if(model!=null){
                    view.getFansListResult(model);
                }
            }
        });
    }

    @Override
    public void follw(String userId,int position) {
        subscribeApi(api.attention(userId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                // A non-empty result counts as success; an empty one shows a failure toast and the
                // view is not called.
                if(!result.isEmpty()){
                    view.followSuccess(position);
                }else{
                    ToastUtil.show("关注失败");
                }
            }
        });
    }
}

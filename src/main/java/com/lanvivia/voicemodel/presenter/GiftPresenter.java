/*
 * Loads the gift list and passes it to the view as it arrives.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.GiftContract;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.ArrayList;

public class GiftPresenter extends BasePresenter2<GiftContract.View> implements GiftContract.Presenter {
    @Override
    public void getGiftList() {
        subscribeApi(api.getGiftList(), new CommonSubscriber<RespResult<ArrayList<GiftInfo2>>>() {
            @Override
            public void onNext(RespResult<ArrayList<GiftInfo2>> result) {
                // No null check happens here; the view gets whatever getIncludeNull returns.
                view.showGift(result.getIncludeNull());
            }
        });
    }
}

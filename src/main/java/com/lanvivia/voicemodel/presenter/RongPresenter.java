/*
 * Sends room requests for a chat screen: leaving a room and checking message content. Both call
 * ensureApi first and register their subscription with addDisposable. Leaving a room only logs the
 * outcome, while a content check is mapped to a boolean delivered to the caller's consumer.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.contract.RongContract;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RongPresenter extends BasePresenter2<RongContract.View> implements RongContract.Presenter {
    @Override
    public void leaveRoom(int roomId) {
        ensureApi();

        // The response is only logged; no view method is called on success or on error.
        addDisposable(api.leaveRoom(roomId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<DLApiResponse<Object>>() {
                    @Override
                    public void accept(DLApiResponse<Object> response) throws Exception {
                        LogUtil.d("jsmith", "leave Room" +  response.getCode());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("RongPresenter", "leave Room error " + throwable);
                    }
                }));
    }

    @Override
    public void reqText(VoiceTalkTextBean voiceTalkTextBean) {

    }

    @Override
    public boolean validateMessage(String content, Consumer<Boolean> consumer) {
        ensureApi();
        addDisposable(api.validateContent(content)
                .compose(RxUtil.rxSchedulerHelper())
                .map(new Function<DLApiResponse<Object>, Boolean>() {
                    @Override
                    public Boolean apply(DLApiResponse<Object> response) throws Exception {
                        // Code 100 means the content passed; any other code gives false to the
                        // consumer. On error the failure is logged and the consumer receives
                        // nothing.
                        return response.getCode() == 100;
                    }
                })
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("RongPresenter", "validate content error " + throwable);
                    }
                }));


        // The check runs asynchronously, so its answer reaches the caller only through consumer;
        // the value returned here is always false.
        return false;
    }
}

/*
 * Service base that creates its presenter in onCreate through InstanceUtil.getInstance(this, 0)
 * and attaches itself as the view on each start command. It subscribes to the default RxBus for
 * Message objects and calls close() when a CustomMessage of type 3 arrives. close and the other
 * view callbacks are empty here, so a subclass has to override close for that message to have an
 * effect. onBind returns null, so the service cannot be bound.
 */
package com.lanvivia.voicemodel.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.VoiceModel;
import com.lanvivia.voicemodel.utils.InstanceUtil;
import com.lanvivia.voicemodel.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * describe：service基类
 */

public class BaseService<T extends BasePresenter> extends Service implements VoiceContract.ServiceView{

    protected  T presenter;
    /**
     * Static, so one value is shared by every instance of every subclass; nothing here assigns it.
     */
    protected static VoiceContract.View contractView;
    /**
     * onDestroy disposes it with no null check, so any override of initEvent must still assign it.
     */
    private Disposable messageDisposable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // No attach happens here; attachView is called from onStartCommand.
        presenter = (T) InstanceUtil.getInstance(this, 0);
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageDisposable.dispose();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (presenter!= null) {
            // Runs on every start request, so the same presenter may be attached repeatedly.
            presenter.attachView(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void stateLoading() {

    }

    @Override
    public void stateError() {

    }

    @Override
    public void stateEmpty() {

    }

    @Override
    public void stateShowContent() {

    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public boolean isNoNetState() {
        return false;
    }

    @Override
    public void showNoNetView() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void stopProgress() {

    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void close() {

    }

    @Override
    public void finishAct() {

    }

    @Override
    public void initRequest() {

    }

    @Override
    public void handleError(String errorCode, String errorMsg) {

    }

    @Override
    public void voiceChanged(int temp, VoiceModel voiceModel) {

    }

    @Override
    public void voiceed() {

    }

    @Override
    public void initEvent() {
        // Receives every Message posted on the default RxBus. The subscription is made once, from
        // onCreate, and disposed in onDestroy.
        messageDisposable = RxBus.getDefault().toDefaultObservable(Message.class, new Consumer<Message>() {
            @Override
            public void accept(Message message) throws Exception {
                MessageContent messageContent = message.getContent();
                if(messageContent instanceof CustomMessage){
                    // Only type 3 triggers close; other CustomMessage types and other content are
                    // ignored.
                    if(((CustomMessage)messageContent).getType() == 3){
                        close();
                    }
                }


            }
        });
    }
}

/*
 * Connects a message view to MessageApi: it loads message pages, deletes messages and marks them
 * read, and sends results to the view through the callbacks made in bindCallbacks. start must run
 * before any request, since it creates both the service and the callbacks. Each request's Call is
 * kept so onDestroy can cancel it. A completed mark-read fetches a fresh unread count, which
 * updates the view and posts the total on RxBus2.
 */
package com.lornelia.cloud.app.messagenew.fragment;

import android.text.TextUtils;

import app.date.NetworkUtil2;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.message.MessageApi;
import com.lornelia.cloud.callback.BooleanMessageCallback;
import com.lornelia.cloud.callback.CodeMessagesCallback;
import com.lornelia.cloud.callback.MessageDataCallback;
import com.lornelia.cloud.callback.NotReadCallback;
import com.lornelia.cloud.session.CounterHolder;
import com.lornelia.cloud.util.RxBus2;
import com.lornelia.gamestream.core.utils.GSLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MessagePresenterImpl implements MessageContract.MessagePresenter {

    private MessageContract.MessageView view;
    private WeakReference<MessageContract.MessageView> viewRef;
    private MessageApi service;
    private MessageDataCallback messageCallback;
    private CodeMessagesCallback actionCallback;
    private BooleanMessageCallback toastCallback;
    private NotReadCallback notReadCallback;
    private List<Call> calls;

    public MessagePresenterImpl(MessageContract.MessageView view) {
        this.calls = new ArrayList<>();
        this.view = view;
        // The presenter registers itself with the view as soon as it is built.
        this.view.setPresenter(this);
        this.viewRef = new WeakReference<>(this.view);
    }

    @Override
    public void deleteMessage(String msgId) {
        if (TextUtils.isEmpty(msgId)) return;
        // The result goes to toastCallback, which shows the server's message only when it is not
        // empty.
        Call call = service.deleteMessageItem(msgId, toastCallback);
        calls.add(call);
    }


    @Override
    public void markRead(String msgId) {
        if (TextUtils.isEmpty(msgId)) return;
        // When actionCallback's onCodeMessages fires, it calls markAllRead to refresh the unread
        // count.
        Call call = service.markSingleMessageRead(msgId, actionCallback);
        calls.add(call);
    }

    @Override
    public AttachableView getView() {
        return view;
    }


    @Override
    public void markAllRead() {
        Call call = service.fetchUnreadMessageCount(notReadCallback);
        calls.add(call);
    }

    @Override
    public void onDestroy() {
        // Cancels every call issued so far; the list itself is kept.
        for (Call call : calls) {
            call.cancel();
        }
    }

    @Override
    public void start() {
        service = new MessageApi();
        bindCallbacks();
    }

    private void bindCallbacks() {
        this.messageCallback = new MessageDataCallback() {
            @Override
            public void onMessageData(MessageData data) {
                if (isViewAttached()) {
                    viewRef.get().showMessages(data);
                }
            }

            @Override
            public void onResult(boolean success, String message) {
                GSLog.info("message message onFail 00");
                if (isViewAttached()) {
                    GSLog.info("message message onFail 11");
                    viewRef.get().finishLoading();
                }

            }
        };

        this.actionCallback = new CodeMessagesCallback() {
            @Override
            public void onCodeMessages(int code, String... data) {
                if (isViewAttached()) {
                    markAllRead();
                }
            }

            @Override
            public void onCodeResult(int code, boolean success, String message) {
            }
        };
        this.toastCallback = new BooleanMessageCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (isViewAttached()) {
                    if (!TextUtils.isEmpty(message)) {
                        viewRef.get().showToast(message);
                    }
                }
            }
        };

        this.notReadCallback = new NotReadCallback() {
            @Override
            public void onNotRead(MessageData.NotRead not_read) {
                if (isViewAttached()) {
                    viewRef.get().showNotRead(not_read);
                    // Posts the combined unread total, e.g. 3 notices + 2 activities gives
                    // CounterHolder(5).
                    RxBus2.getInstance().post(new CounterHolder(not_read.getNotice_count() + not_read.getActivity_count()));

                }
            }

            @Override
            public void onResult(boolean success, String message) {
                if (isViewAttached()) {
                    viewRef.get().showNotRead(null);

                }
            }
        };
    }

    private boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }


    @Override
    public void loadMessages(int page, int type) {
        // viewRef.get() is used without the attached check, so the view must be present when this
        // is called.
        if (!NetworkUtil2.isNetworkConnected(viewRef.get().getContext())) {
            viewRef.get().showToast(viewRef.get().getContext()
                    .getString(R.string.net_err));
            GSLog.info("message message onFail");
            // With no network, no request is sent. The result is routed through the same onResult
            // path as a failed request, so loading ends the same way.
            messageCallback.onResult(false, "");
            return;
        }
        Call call = service.fetchUserMessages(page, type, messageCallback);
        calls.add(call);
    }
}

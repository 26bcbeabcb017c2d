package com.lornelia.cloud.app.messagenew;

import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.message.MessageApi;
import com.lornelia.cloud.callback.BooleanResultCallback;
import com.lornelia.cloud.callback.NotReadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Message screen presenter. Every call it starts is kept in calls and cancelled in onDestroy.
 */
public class MessageActivityPresenter implements MessageActivityContract.Presenter {
    private MessageActivityContract.View2 view;
    private WeakReference<MessageActivityContract.View2> viewRef;

    private BooleanResultCallback readCallback;
    private NotReadCallback unreadCallback;

    private MessageApi repository;
    /**
     * Grows with each request and is never pruned. onDestroy cancels every entry, including
     * finished ones.
     */
    private List<Call> calls = new ArrayList<>();

    public MessageActivityPresenter(MessageActivityContract.View2 view) {
        this.view = view;
        view.attachView(this);
        viewRef = new WeakReference<>(view);
    }


    private void initCallbacks() {
        readCallback = new BooleanResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                if (!isViewAttached()) {
                    return;
                }

                // Refreshes whatever isSuccess says.
                viewRef.get().refreshFragments();

            }
        };
        unreadCallback = new NotReadCallback() {


            @Override
            public void onNotRead(MessageData.NotRead notRead) {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().showUnread(notRead);

            }

            @Override
            public void onResult(boolean isSuccess, String message) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure, null tells the view to clear all badges.
                viewRef.get().showUnread(null);

            }
        };
    }


    @Override
    public void markAllRead() {
        Call call = repository.markAllCenterMessagesRead(readCallback);
        calls.add(call);

    }

    @Override
    public void loadUnreadCount() {
        Call call = repository.fetchUnreadMessageCount(unreadCallback);
        calls.add(call);
    }

    @Override
    public void onDestroy() {
        for (Call call : calls) {
            call.cancel();
        }

    }

    @Override
    public void start() {
        repository = new MessageApi();
        initCallbacks();
        // repository and callbacks are created here, so start() must run before markAllRead. It
        // fetches the unread count at once.
        loadUnreadCount();

    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public AttachableView getView() {
        return null;
    }
}

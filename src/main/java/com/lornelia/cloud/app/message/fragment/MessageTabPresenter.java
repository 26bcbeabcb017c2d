package com.lornelia.cloud.app.message.fragment;

import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.message.MessageApi;
import com.lornelia.cloud.callback.BooleanMessageCallback;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.wiget.adapter.MessageItemAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Message tab presenter. The view is read through viewRef, and callbacks return early once the
 * view is gone.
 */
public class MessageTabPresenter implements MessageTabContract.Presenter {
    private MessageTabContract.View2 view;
    private WeakReference<MessageTabContract.View2> viewRef;

    private BooleanMessageCallback deleteCallback;
    private Call deleteCall;
    private Call clickCall;


    private MessageApi repository;

    public MessageTabPresenter(MessageTabContract.View2 view) {
        this.view = view;
        viewRef = new WeakReference<>(this.view);
        // Registers with the view during construction, so the view holds a presenter before
        // start() runs.
        this.view.attachView(this);
    }

    private void initCallbacks() {
        deleteCallback = new BooleanMessageCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                if (!isViewAttached()) {
                    return;
                }
                if (!TextUtils.isEmpty(message)) {
                    viewRef.get().showToast(message);
                }

            }

        };
    }

    @Override
    public AttachableView getView() {
        return viewRef.get();
    }

    @Override
    public void onDestroy() {
        // Only the most recent delete and click calls are kept in fields, and only those are
        // cancelled.
        if (deleteCall != null) deleteCall.cancel();
        if (clickCall != null) clickCall.cancel();
        view = null;
        if (viewRef != null) viewRef.clear();
    }

    @Override
    public void start() {
        // repository and deleteCallback exist only after start(). deleteMessage and reportClick
        // depend on both.
        repository = new MessageApi();
        initCallbacks();
    }

    @Override
    public void deleteMessage(int position, HashMap<Integer, MessageCenterRes.MessageItem> hashMap, MessageItemAdapter adapter, List<MessageCenterRes.MessageItem> messageItems) {
        if (!isViewAttached()) {
            return;
        }

        // msg_type "2" entries are removed from AppCache by msgid and index, with no server call.
        // A missing msgid stops the delete and shows a failure toast.
        if (hashMap != null && hashMap.containsKey(position) && hashMap.get(position).getMsg_type().equals("2")) {

            if (TextUtils.isEmpty(hashMap.get(position).getMsgid())) {
                viewRef.get().showToast(getString(R.string.delete_msg_fail));
                return;
            }

            AppCache.removePushMessage(hashMap.get(position).getMsgid(), hashMap.get(position).getIndex());
            adapter.removeItem(position);
            viewRef.get().showToast(getString(R.string.delete_msg_succed));
        } else {

            // The row is removed at once, without waiting for deleteCallback to report the server
            // result.
            deleteCall = repository.deleteMessageItem(messageItems.get(position).getMsgid(), deleteCallback);
            adapter.removeItem(position);
        }
    }

    @Override
    public void reportClick(MessageCenterRes.MessageItem item) {
        clickCall =
                repository.reportMessageClick(item);
    }

    @Override
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Returns "" once the view is gone. showToast ignores empty text.
     */
    private String getString(int raw) {
        if (isViewAttached()) {
            return viewRef.get().getContext().getString(raw);
        }

        return "";
    }
}

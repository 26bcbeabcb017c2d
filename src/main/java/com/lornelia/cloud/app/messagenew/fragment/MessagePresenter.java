package com.lornelia.cloud.app.messagenew.fragment;

import android.text.TextUtils;

import com.lornelia.cloud.api.message.MessageApi;
import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.bean.MessageRead;
import com.lornelia.cloud.bean.SystemMessage;
import com.lornelia.cloud.bean.SystemMessageListBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.RequestHelper;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.gamestream.core.utils.GSLog;

import event.UnreadCountEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.callback2.BooleanStringCallback;
import app.callback2.IndexedCallback;
import app.callback2.MessageDataCallback;
import app.callback2.NotReadCallback;

import mvp.BaseView;

import app.http.HttpParams;

import response.ApiResponse2;

import retrofit2.Call;

/**
 * 系统消息，公告，活动，通知 ：接口实现
 */

public class MessagePresenter implements MessageContract.MessagePresenterApi {
    private BooleanStringCallback toastListener;
    private final List<Call> calls = new ArrayList<>();
    private final MessageContract.MessageView view;
    private final WeakReference<MessageContract.MessageView> viewRef;


    private MessageApi messageApi;
    private NotReadCallback unreadListener;

    public MessagePresenter(MessageContract.MessageView view) {
        this.view = view;
        view.setPresenter(this);
        viewRef = new WeakReference<>(view);
    }


    /**
     * True while the weak reference still resolves to a view.
     */
    private boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    private void initCallbacks() {
        new MessageDataCallback(){

            @Override
            public void onSuccess(MessageData data) {
                if (isViewAttached()) {
                    viewRef.get().showMessageData(data);
                }
            }

            @Override
            public void onFail(boolean b, String s) {
                GSLog.info("message message onFail 00");
                if (isViewAttached()) {
                    GSLog.info("message message onFail 11");
                    viewRef.get().finishLoading();
                }
            }
        };


        new IndexedCallback() {

            @Override
            public void onResult(int i, boolean b, String s) {

            }

            @Override
            public void onMessage(int i, String... strings) {
                if (isViewAttached()) {
                    loadUnreadCount();
                }
            }
        };

        //接收消息，删除信息的toast
        toastListener = new BooleanStringCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                if (isViewAttached() && !TextUtils.isEmpty(message)) {
                    viewRef.get().showToast(message);
                }

            }
        };

        //接收未读消息条数
        unreadListener = new NotReadCallback() {
            @Override
            public void onSuccess(MessageData.NotRead notRead) {
                if (isViewAttached()) {
                    viewRef.get().showNotReadCount(notRead);
                    RxBus.getInstance().publish(new UnreadCountEvent(notRead.getNotice_count() + notRead.getActivity_count()));
                }
            }

            @Override
            public void onFail(boolean b, String s) {
                if (isViewAttached()) {
                    viewRef.get().showNotReadCount(null);
                }
            }
        };
    }

    @Override
    public void loadMessageList(int page,int msgType) {

        // Only the page number varies between calls; size and platform are fixed. msgType arrives
        // zero-based and is shifted to 1 or 2.
        Map<String, String> params = HttpParams.of()
                .put("page", page)
                .put("size", 10)
                .put("platform",2)
                .put("message_type",msgType+1)//1:通知类型  2：活动类型
                .build();
        RequestHelper.subscribe(IdcSelector.ApiServiceHolder.getService().getSystemMessageList(params),new CommonSubscriber<ApiResponse2<SystemMessageListBean>>(){

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (viewRef != null){
                    // On a network error the view gets an empty list, so loading ends and the
                    // empty hint shows on the first page.
                    viewRef.get().showMessageList(new SystemMessageListBean(new ArrayList<>(),0,0,0));

                }
            }
            @Override
            public void onNext(ApiResponse2<SystemMessageListBean> bean) {
                if (viewRef == null){
                    return;
                }
                // Only non-error responses are passed to the view.
                if (bean.isError()) {
                } else {
                    viewRef.get().showMessageList(bean.getData());
                }

            }

        });

    }

    @Override
    public void readMessage(SystemMessage message, int isAll, int iType) {
        Map<String, String> params = HttpParams.of()
                .put("message_id",message == null ? "" : message.getId())
                .put("platform", 2)
                .put("is_all", isAll)
                .put("message_type",iType) //1:通知 2：活动
                .build();

        RequestHelper.subscribe(IdcSelector.ApiServiceHolder.getService().readMessage(params),new CommonSubscriber<ApiResponse2<MessageRead>>(){

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (viewRef == null){
                    return;
                }
            }
            @Override
            public void onNext(ApiResponse2<MessageRead> bean) {
                if (viewRef == null){
                    return;
                }
                // The view is told only when the server reports success; for isAll == 1 it then
                // shows a toast.
                if (bean.getData().getRet()) {
                    viewRef.get().onMarkReadResult(message, isAll);
                }

            }

        });
    }


    @Override
    public void loadUnreadCount() {
        // Requires start() to have run, since messageApi is created there. The call is kept so
        // onDestroy() can cancel it.
        Call call = messageApi.fetchUnreadCount(unreadListener);
        calls.add(call);

    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        for (Call call : calls) {
            call.cancel();
        }
    }

    @Override
    public void requestUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Tracked in calls like loadUnreadCount(), so onDestroy() cancels it too.
        Call call = messageApi.deleteMessageItem(url,toastListener);

        calls.add(call);
    }


    @Override
    public void start() {
        messageApi = new MessageApi();
        initCallbacks();
    }

}

package com.lornelia.cloud.app.message;

import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.message.fragment.MessageTabFragment;
import com.lornelia.cloud.bean.PushMessage;
import com.lornelia.cloud.core.presenter.AttachableView;
import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.message.MessageApi;
import com.lornelia.cloud.callback.BooleanResultCallback;
import com.lornelia.cloud.callback.MessageCenterCallback;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import com.lornelia.cloud.util.display.screen.ScreenMetrics;
import app.date.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class MessagePresenter implements MessageContract.Presenter {

    private WeakReference<MessageContract.View2> viewRef;
    private MessageContract.View2 view;

    private MessageTabFragment firstTabFragment;
    private MessageTabFragment secondTabFragment;

    /**
     * msg_type为1的消息及本地推送消息
     * */
    private List<MessageCenterRes.MessageItem> firstItems;

    /**
     * 其余类型的消息
     * */
    private List<MessageCenterRes.MessageItem> secondItems;

    private ArrayList<String> firstMsgIds;
    private ArrayList<String> secondMsgIds;

    private MessageCenterCallback loadCallback;

    private LoadingDialog loadingDialog;
    private MessageApi messageApi;
    private Call loadCall;

    private long lastTimestamp;

    boolean firstUnread = true;

    public MessagePresenter(MessageContract.View2 view) {
        this.view = view;
        viewRef = new WeakReference<>(this.view);
        this.view.attachView(this);
    }

    @Override
    public AttachableView getView() {
        return viewRef.get();
    }

    /**
     * 加载缓存推送消息
     * */
    @Override
    public void loadLocalMessages() {
        List<PushMessage> pushMessages = AppCache.getPushMessages();

        if (pushMessages == null) {
            return;
        }

        List<MessageCenterRes.MessageItem> newMsgItems = new ArrayList<>();
        for (int i = 0; i < pushMessages.size(); i++) {
            MessageCenterRes.MessageItem messageItem = buildMessageItem(pushMessages.get(i), i);
            if (messageItem != null) {
                newMsgItems.add(messageItem);
            }
        }

        firstItems.addAll(newMsgItems);
    }

    /**
     * 有新的推送消息
     * */
    @Override
    public void onNewMessage() {
        List<PushMessage> pushMessages = AppCache.getPushMessages();

        if (pushMessages == null || pushMessages.size() <= 0) {
            return;
        }

        MessageCenterRes.MessageItem newMsgItem = buildMessageItem(pushMessages.get(0), pushMessages.size() - 1);

        if (newMsgItem == null) {
            return;
        }

        if (firstTabFragment != null) {
            firstTabFragment.addMessage(newMsgItem);
        }
    }

    @Override
    public void onDestroy() {
        cancelRequest();
        dismissDialog();

        if (loadCall != null) {
            loadCall.cancel();
        }
    }

    @Override
    public void requestMessages() {
        if (!isAttached()) {
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showToast(getStringOrEmpty(R.string.net_err));
            return;
        }

        loadingDialog.show();
        loadCall = messageApi.fetchNewMessageCenter(loadCallback);
    }

    @Override
    public void onPageChanged(int position) {
    }

    @Override
    public void start() {
        messageApi = new MessageApi();
        loadingDialog = new LoadingDialog(viewRef.get().getContext());
        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        firstMsgIds = new ArrayList<>();
        secondMsgIds = new ArrayList<>();
        initCallback();
    }

    private MessageCenterRes.MessageItem buildMessageItem(PushMessage pm, int index) {
        //如果收到的是单播，要先判断是不是发给该账号的的消息
        if (pm.getStrUnicast().equals("yes") && pm.getStrMsgId().equals(UserConfig.getPushTag()) || pm.getStrUnicast().equals("no")) {
            String message = pm.getStrTime();
            String content = pm.getStrAction();
            String clickEvent = pm.getStrActionParam();

            MessageCenterRes.MessageItem messageItem = new MessageCenterRes.MessageItem();

            if (!TextUtils.isEmpty(clickEvent) && content.equals("web")) {
                messageItem.setClick_type("1");
                messageItem.setClick_event(clickEvent);
            }

            //带分隔符的时间转换为秒级时间戳，否则原样使用
            try {
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains(".") || message.contains(":")) {
                        String strTime = message.replaceAll("[\\\\s_.\\\\/:]", "").replaceAll(" ", "");
                        strTime = strTime.substring(4, strTime.length() - 2);
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                        Date dt = sdf.parse(strTime.subSequence(0, 2) + "-" + strTime.subSequence(2, 4) + " " + strTime.subSequence(4, 6) + ":" + strTime.substring(6, 8));
                        lastTimestamp = dt.getTime() / 1000;

                        messageItem.setCtime(lastTimestamp + "");
                    } else {
                        messageItem.setCtime(message+"");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            messageItem.setMsg_type("2");
            messageItem.setMsgid(pm.getmId() + "");
            messageItem.setIndex(index);

            return messageItem;
        }

        return null;
    }

    private String getStringOrEmpty(int strId) {
        return isAttached() ? viewRef.get().getContext().getString(strId) : "";
    }

    private void initCallback() {
        loadCallback = new MessageCenterCallback() {
            @Override
            public void onMessageCenter(boolean isSuccess, MessageCenterRes messageCenterRes, String msg) {
                if (!isAttached()) {
                    return;
                }

                dismissDialog();

                if (isSuccess) {
                    if (messageCenterRes != null && messageCenterRes.getData() != null) {
                        for (int j = 0; j < messageCenterRes.getData().size(); j++) {
                            MessageCenterRes.MessageItem messageItem = messageCenterRes.getData().get(j);
                            if (messageItem.getMsg_type().equals("1")) {
                                firstItems.add(messageCenterRes.getData().get(j));
                                firstMsgIds.add(messageItem.getMsgid());
                            } else {
                                secondItems.add(messageCenterRes.getData().get(j));
                                secondMsgIds.add(messageItem.getMsgid());

                                String isRead = messageCenterRes.getData().get(j).getIs_read();
                                int isReadValue = (!TextUtils.isEmpty(isRead) && TextUtils.isDigitsOnly(isRead)) ? Integer.parseInt(isRead) : 0;
                                if (isReadValue == 0 && firstUnread) {
                                    firstUnread = false;

                                    viewRef.get().showDot(1);
                                    int itemWidth = ScreenMetrics.pxToDp(viewRef.get().getContext(), viewRef.get().getContext().getResources().getDimensionPixelSize(R.dimen.px150));
                                    viewRef.get().setMsgMargin(1, itemWidth, 0);
                                }
                            }
                        }

                    }

                    updateTabs();
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        viewRef.get().showToast(msg);
                    }

                    updateTabs();
                }
            }
        };
    }

    private void cancelRequest() {
        messageApi.markAllCenterMessagesRead((BooleanResultCallback) null);

    }

    private void updateTabs() {
        firstTabFragment = (MessageTabFragment) (viewRef.get().getPagerAdapter().getItem(0));
        secondTabFragment = ((MessageTabFragment) viewRef.get().getPagerAdapter().getItem(1));
        Collections.sort(firstItems, new MessageItemComparator());
        Collections.sort(secondItems, new MessageItemComparator());

        if (firstTabFragment != null) {
            firstTabFragment.setMessageItems(firstItems);
        }

        if (secondTabFragment != null) {
            secondTabFragment.setMessageItems(secondItems);
        }
    }

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean isAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}

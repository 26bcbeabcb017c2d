/*
 * Defines the two sides of the message list screen: the presenter takes requests to load a page of
 * one message type, mark one or all messages read, load unread counts and request a URL, and the
 * view receives the list, message data, mark-read results, the end of loading and unread counts.
 */
package com.lornelia.cloud.app.messagenew.fragment;

import com.lornelia.cloud.bean.MessageData;
import com.lornelia.cloud.bean.SystemMessage;
import com.lornelia.cloud.bean.SystemMessageListBean;

import mvp.BasePresenter;
import mvp.BaseView;
import mvp.IBaseView;

/**
 * 系统消息，公告，活动，通知 ：接口定义
 */

public class MessageContract {
    interface MessagePresenterApi extends BasePresenter {
        void loadMessageList(int page,int msgType);

        void readMessage(SystemMessage message, int all, int iType);

        void loadUnreadCount();

        void requestUrl(String url);
    }

    interface MessageView extends BaseView, IBaseView<MessagePresenterApi> {
        void showMessageList(SystemMessageListBean bean);

        void showMessageData(MessageData messageData);

        void onMarkReadResult(SystemMessage message, int isAll);

        @Override
        void finishLoading();


        void showNotReadCount(MessageData.NotRead notRead);
    }
}

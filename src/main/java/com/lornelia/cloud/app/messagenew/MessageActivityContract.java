package com.lornelia.cloud.app.messagenew;

import com.lornelia.cloud.bean.MessageData;

/**
 * Contract between the message activity and its presenter.
 */
public class MessageActivityContract {


    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {
        void markAllRead();

        void loadUnreadCount();

        boolean isViewAttached();

    }


    interface View2 extends com.lornelia.cloud.core.presenter.AttachableView<Presenter> {
        /**
         * null means the unread count could not be loaded.
         */
        void showUnread(MessageData.NotRead notRead);

        void refreshFragments();
    }
}

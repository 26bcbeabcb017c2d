/*
 * Pairs the message screen's view and presenter interfaces: the view exposes tab badge controls
 * and the pager adapter, and the presenter receives page changes, load requests and new-message
 * notices.
 */
package com.lornelia.cloud.app.message;

import com.lornelia.cloud.core.presenter.AttachableView;

public class MessageContract {

    interface View2 extends AttachableView<Presenter> {

        void showDot(int position);

        void setMsgMargin(int position, float leftPadding, float bottomPadding);

        MessageViewPagerAdapter getPagerAdapter();
    }

    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {
        boolean isAttached();

        void onPageChanged(int position);

        void requestMessages();

        void loadLocalMessages();

        void onNewMessage();
    }

}

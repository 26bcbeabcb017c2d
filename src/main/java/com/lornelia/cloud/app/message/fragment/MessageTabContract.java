package com.lornelia.cloud.app.message.fragment;

import com.lornelia.cloud.data.io.message.MessageCenterRes;
import com.lornelia.cloud.wiget.adapter.MessageItemAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Contract between the message tab fragment and its presenter.
 */
public interface MessageTabContract {
    interface Presenter extends com.lornelia.cloud.core.presenter.Presenter {
        /**
         * hashMap entries keyed by position with msg_type "2" are deleted locally. Other items are
         * deleted through messageItems.
         */
        void deleteMessage(int position, HashMap<Integer, MessageCenterRes.MessageItem> hashMap, MessageItemAdapter adapter, List<MessageCenterRes.MessageItem> messageItems);

        void reportClick(MessageCenterRes.MessageItem item);

        boolean isViewAttached();
    }

    interface View2 extends com.lornelia.cloud.core.presenter.AttachableView<Presenter> {

    }
}

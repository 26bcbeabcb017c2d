/*
 * Listener receiving a MessageBean, or on onFail a network flag and message.
 */
package app.callback2;

import com.lornelia.cloud.bean.MessageBean;

public interface MessageCallback {
    void onSuccess(MessageBean messageBean);

    void onFail(boolean isNetwork, String msg);
}

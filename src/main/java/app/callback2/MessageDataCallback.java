/*
 * Listener receiving a MessageData, or on onFail a network flag and message.
 */
package app.callback2;

import com.lornelia.cloud.bean.MessageData;

public interface MessageDataCallback {
    void onSuccess(MessageData messageData);

    void onFail(boolean isNetwork, String msg);
}

/*
 * Passes a MessageData object, or a success flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.MessageData;

public interface MessageDataCallback {
    void onMessageData(MessageData messageData);

    void  onResult(boolean success, String s);
}

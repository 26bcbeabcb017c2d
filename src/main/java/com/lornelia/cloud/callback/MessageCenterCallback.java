/*
 * Single method delivering a boolean, a MessageCenterRes and a string at once.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.message.MessageCenterRes;

public interface MessageCenterCallback {
    void onMessageCenter(boolean success, MessageCenterRes mMessageCenterRes, String s);
}

/*
 * Single-method listener taking an error flag, a MessageCenterRes and a message.
 */
package app.callback2;

import com.lornelia.cloud.data.io.message.MessageCenterRes;

public interface MessageCenterCallback {
    void onResult(boolean isError, MessageCenterRes messageCenterRes, String msg);
}

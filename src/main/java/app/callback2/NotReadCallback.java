/*
 * Listener receiving a MessageData.NotRead, or on onFail an error flag and message.
 */
package app.callback2;

import com.lornelia.cloud.bean.MessageData;

public interface NotReadCallback {
    void onSuccess(MessageData.NotRead notRead);

    void onFail(boolean isError, String msg);
}

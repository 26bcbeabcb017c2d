/*
 * Single-method listener taking a success flag, a SetQueueAssistRes and a message.
 */
package app.callback2;

import com.lornelia.cloud.data.io.user.SetQueueAssistRes;

public interface QueueAssistCallback {
    void onResult(boolean isSuccess, SetQueueAssistRes data, String msg);
}

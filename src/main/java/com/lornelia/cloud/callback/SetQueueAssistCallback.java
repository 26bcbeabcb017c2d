/*
 * Single method receiving a boolean, a SetQueueAssistRes and a string in one call.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.user.SetQueueAssistRes;

public interface SetQueueAssistCallback {
    void onSetQueueAssist(boolean success, SetQueueAssistRes mSetQueueAssistRes, String s);
}

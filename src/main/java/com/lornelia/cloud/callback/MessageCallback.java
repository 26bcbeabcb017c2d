/*
 * Passes a MessageBean, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.MessageBean;

public interface MessageCallback {
    void onMessage(MessageBean messageBean);
    void  onResult(boolean hasError, String s);
}

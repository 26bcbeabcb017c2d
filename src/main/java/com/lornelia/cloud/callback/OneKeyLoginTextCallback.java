/*
 * Hands over a OneKeyLoginRes object, or only a text string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

public interface OneKeyLoginTextCallback {
    void onOneKeyLogin(OneKeyLoginRes mOneKeyLoginRes);
    void onText(String s);
}

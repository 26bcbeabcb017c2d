/*
 * One method carrying a boolean, a OneKeyLoginRes, a message string and a token string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

public interface OneKeyLoginCallback {
    void onOneKeyLogin(boolean sucess, OneKeyLoginRes mOneKeyLoginRes, String msg, String token);
}

/*
 * Single method receiving a boolean, an ActivationCodeRes and a string together in one call.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.user.ActivationCodeRes;

public interface ActivationCodeCallback {
    void onActivationCode(boolean success, ActivationCodeRes mActivationCodeRes, String s);
}

/*
 * Single-method listener taking a success flag, an ActivationCodeRes and a message.
 */
package app.callback2;

import com.lornelia.cloud.data.io.user.ActivationCodeRes;

public interface ActivationCodeCallback {
    void onResult(boolean isSuccess, ActivationCodeRes data, String msg);
}

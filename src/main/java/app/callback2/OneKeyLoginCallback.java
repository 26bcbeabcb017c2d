/*
 * Listener receiving a OneKeyLoginRes, or a message string on onError.
 */
package app.callback2;

import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

public interface OneKeyLoginCallback {
    void onSuccess(OneKeyLoginRes res);

    void onError(String msg);
}

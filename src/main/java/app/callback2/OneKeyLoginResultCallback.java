/*
 * Single-method listener taking a success flag, a OneKeyLoginRes, a message and a result string.
 */
package app.callback2;

import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

public interface OneKeyLoginResultCallback {
    void onResult(boolean success, OneKeyLoginRes data, String msg, String result);
}

/*
 * Single-method listener taking a success flag, a TestServerRes and a message.
 */
package app.callback2;

import com.lornelia.cloud.data.io.connect.TestServerRes;

public interface TestServerCallback {
    void onResult(boolean isSuccess, TestServerRes data, String msg);
}

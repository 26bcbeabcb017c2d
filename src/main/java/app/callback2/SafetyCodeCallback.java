/*
 * Listener receiving a SafetyCodeRestBean, or on onFail an error flag and message.
 */
package app.callback2;

import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;

public interface SafetyCodeCallback {
    void onSuccess(SafetyCodeRestBean safetyCodeRestBean);

    void onFail(boolean isError, String msg);
}

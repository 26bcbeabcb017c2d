/*
 * Passes a SafetyCodeRestBean, or a hasError flag with a string, as two separate methods.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.accountassistant.bean.SafetyCodeRestBean;

public interface SafetyCodeCallback {
    void onSafetyCodeRest(SafetyCodeRestBean safetyCodeRestBean);
    void onResult(boolean hasError, String s);
}

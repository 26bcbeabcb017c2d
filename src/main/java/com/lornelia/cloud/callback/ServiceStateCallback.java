/*
 * Passes a ServiceState object, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.ServiceState;

public interface ServiceStateCallback {
    void onServiceState(ServiceState serviceState);
    void onResult(boolean hasError, String s);
}

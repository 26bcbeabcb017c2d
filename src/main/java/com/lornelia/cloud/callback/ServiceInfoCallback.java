/*
 * Passes a ServiceInfo object, or a success flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.ServiceInfo;

public interface ServiceInfoCallback {
    void onServiceInfo(ServiceInfo serviceInfo);
    void onResult(boolean success, String s);
}

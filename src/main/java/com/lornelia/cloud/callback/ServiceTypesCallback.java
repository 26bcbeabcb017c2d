/*
 * Delivers a ServiceType list together with a KindsData object, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.KindsData;
import com.lornelia.cloud.bean.ServiceType;

import java.util.List;

public interface ServiceTypesCallback {
    void onServiceTypes(List<ServiceType> typeBeans, KindsData kindsData);
    void onResult(boolean hasError, String s);
}

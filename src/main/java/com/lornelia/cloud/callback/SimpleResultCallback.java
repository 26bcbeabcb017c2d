/*
 * Passes a SimpleResult object, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.SimpleResult;

public interface SimpleResultCallback {
    void onSimpleResult(SimpleResult simpleResult);
    void onResult(boolean hasError, String s);
}

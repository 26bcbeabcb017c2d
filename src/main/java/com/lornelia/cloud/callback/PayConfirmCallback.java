/*
 * Passes a PayComfirm object, a pair of strings, or a hasError flag with a string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.PayComfirm;

public interface PayConfirmCallback {
    void onPayConfirm(PayComfirm payComfirm);
    void onStringPair(String s, String result);
    void onResult(boolean hasError, String s);
}

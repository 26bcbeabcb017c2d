/*
 * Two void methods share one signature (a boolean, an AccountBindingRes and a string) and differ
 * only by name.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.accountbinding.AccountBindingRes;

public interface AccountBindingCallback {
    void onAccountBinding(boolean success, AccountBindingRes mAccountBindingRes, String s);

    void onAccountBindingUpdate(boolean success, AccountBindingRes mAccountBindingRes, String s);
}

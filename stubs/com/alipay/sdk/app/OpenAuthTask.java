// Stand-in for the Alipay SDK (com.alipay.sdk, not served by Maven Central): authorisation answers NOT_INSTALLED (no Alipay app).
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {
    public static final int NOT_INSTALLED = 4001;

    public enum BizType { Invoice, AccountAuth, Deduct }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bizContent);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        if (callback != null) {
            callback.onResult(NOT_INSTALLED, "Alipay not installed", new Bundle());
        }
    }
}

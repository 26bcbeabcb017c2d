// Stand-in for the Bytedance AppLog SDK (com.bytedance.applog, vendor-obfuscated, not served by any registry): the result of binding ids.
package com.bytedance.applog.oneid;

public interface IDBindCallback {
    void onSuccess(Object result);

    void onFail(int code, String message);
}

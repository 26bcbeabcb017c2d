// Stand-in for the Bytedance AppLog SDK (com.bytedance.applog, vendor-obfuscated, not served by any registry): a value computed when it is needed.
package com.bytedance.applog;

public interface DynamicValueCallback<T> {
    T get();
}

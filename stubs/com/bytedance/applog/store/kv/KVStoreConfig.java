// Stand-in for the Bytedance AppLog SDK (com.bytedance.applog, vendor-obfuscated, not served by any registry): the key-value store setting.
package com.bytedance.applog.store.kv;

public class KVStoreConfig {
    public static final KVStoreConfig DEFAULT_CONFIG = new KVStoreConfig();
}

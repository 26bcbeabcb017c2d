// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served by any registry): global settings.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, String> extraUserData = new HashMap<>();

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData.clear();
        if (data != null) {
            extraUserData.putAll(data);
        }
    }

    public static Map<String, String> getExtraUserData() {
        return extraUserData;
    }
}

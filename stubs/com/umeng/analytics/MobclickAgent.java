// Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served by any registry): MobclickAgent records
// nothing and sends nothing; the context onResume is handed is kept as the Umeng SDKs' context (ContextUtil).
package com.umeng.analytics;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onResume(Context context) {
        ContextUtil.setContext(context);
    }

    public static void onPause(Context context) {
    }
}

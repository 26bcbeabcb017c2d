// Stand-in for the Umeng push SDK (com.umeng.message, not served by any registry): push does nothing; the context
// getInstance is handed is kept as the Umeng SDKs' context (ContextUtil).
package com.umeng.message;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        ContextUtil.setContext(context);
        return INSTANCE;
    }

    public void onAppStart() {
    }
}

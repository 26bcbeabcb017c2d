// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by Maven Central): no Weibo app is reached; installed only when the
// package manager has it; sharing sends nothing.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context c, AuthInfo authInfo) {
            }

            @Override
            public void setLoggerEnable(boolean enable) {
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }
        };
    }
}

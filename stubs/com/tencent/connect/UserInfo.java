// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): the QQ user's profile; no server is reached, it answers
// onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ not available", "QQ not available"));
    }
}

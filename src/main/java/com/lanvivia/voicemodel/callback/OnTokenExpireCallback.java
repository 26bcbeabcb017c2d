package com.lanvivia.voicemodel.callback;

import android.content.Context;

/** The host handles an expired login. */
public interface OnTokenExpireCallback {
    void onTokenExpire(Context context, String msg);
}

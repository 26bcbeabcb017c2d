package com.lornelia.gamestream.core.task;

import android.app.Activity;

import com.lornelia.gamestream.core.bean.ShareData;

/** Sharing through the host app's share SDK: type is "QQ", "QQZoom", "WeChat" or "WeChatCircle". */
public interface IUMShare {
    void onShare(Activity activity, String type, ShareData data, ShareListener listener);

    interface ShareListener {
        void onShareResult(boolean success, String message);
    }
}

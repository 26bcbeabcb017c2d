// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): no platform is reached; share() answers onStart then onCancel
// unless a test set result to SUCCESS or ERROR. open() shows no board and calls the board listener for
// nothing.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    /** What share() answers: a test may set it; CANCEL otherwise. */
    public enum Result { CANCEL, SUCCESS, ERROR }

    public static Result result = Result.CANCEL;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private BaseMediaObject media;
    private String text;
    private SHARE_MEDIA[] displayList;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        ContextUtil.setContext(activity);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        switch (result) {
            case SUCCESS:
                callback.onResult(platform);
                break;
            case ERROR:
                callback.onError(platform, new IllegalStateException("share SDK not available"));
                break;
            default:
                callback.onCancel(platform);
        }
    }

    public void open(ShareBoardConfig config) {
    }
}

/*
 * Posts a single push message for the current user: the body holds the login token, the user id
 * from preference key "xwho", and a push map whose only key "push" maps channel to message.
 * Nothing is sent when no Context exists or the user id is empty. Both callbacks ignore the
 * result, so a failed post is neither logged nor retried.
 */
package com.obtaren.easdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;

import com.raizlabs.android.dbflow.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户关联推送message
 */
public class UploadPushMessage {
    private static final String TAG = "UploadPushMessage";
    /**
     * The base URL from ConfigManager is joined with this path, which already ends in a question
     * mark.
     */
    private static final String PUSH_URL = "/push/sdk/push?";

    public void uploadPush(String channel,String message) {
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        PushMessageRequestBean postPush = new PushMessageRequestBean();
        postPush.setToken(LoginManager.getInstance().getToken());
        String userID = PreferencesUtils.getString(context, "xwho", "");
        LogUtils.d(TAG,  "userID = " + userID);
        if(StringUtils.isNullOrEmpty(userID)){
            LogUtils.e(TAG, "userID is empty");
            return;
        }
        postPush.setUserId(userID);
        Map<String,String> msgPush = new HashMap<>();
        Map<String,Map<String,String>> messageMap = new HashMap<>();
        // With channel "c" and message "m", the serialized push field becomes {"push":{"c":"m"}}.
        msgPush.put(channel,message);
        messageMap.put("push",msgPush);
        postPush.setPush(messageMap);
        String postPushData = JSON.toJSONString(postPush);
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl()+ PUSH_URL, postPushData, new NetworkCommUtils.httpRequestListener() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }

            @Override
            public void onSuccess(String message) {
            }
        });
    }
}

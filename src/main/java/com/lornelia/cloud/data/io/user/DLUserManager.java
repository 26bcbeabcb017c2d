/*
 * Stores the user's name, password and two tokens in a private SharedPreferences file, and caches
 * them in one DLUserInfo held by the manager. Reads use the cache only while it holds a non-blank
 * wss token; otherwise they load from preferences. Writes update the cache and the file together.
 * saveUserInfo also calls other app modules, choosing which call to make by whether the saved wss
 * token is blank.
 */
package com.lornelia.cloud.data.io.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.App;
import com.lornelia.cloud.util.StringUtils;

/**
 * 用户工作帮助类
 *
 */
public class DLUserManager {
    private static final String PRE_FILE = "user";

    private static final String KEY_USER_PASSWORD = "password";
    private static final String KEY_USER_NAME = "dalong_user_name";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_WSS_TOKEN = "wss_token";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile DLUserManager instance;
    private SharedPreferences mPreference;

    private DLUserInfo mUserInfo;


    public DLUserManager() {
        mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);

    }

    public static DLUserManager getInstance() {
        if (instance == null) {
            synchronized (DLUserManager.class) {
                if (instance == null) {
                    instance = new DLUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses literals for the same file and key as PRE_FILE and KEY_WSS_TOKEN, and skips the cache.
     * These strings must stay equal to those constants. A missing token gives "".
     */
    public static String getToken() {
        SharedPreferences preferences = AppInfo.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.getString("wss_token", "");
    }

    /**
     * 获取用户信息，非静态方法
     *
     * @return 用户信息
     */

    public DLUserInfo getUserInfo() {

        // A cached user with no wss token counts as not loaded. Each such call builds a new
        // DLUserInfo from preferences and replaces the previous object.
        if (mUserInfo != null && StringUtils.isNotBlank(mUserInfo.getWssToken())) {
            return mUserInfo;
        }
        mUserInfo = new DLUserInfo();
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }
        // Missing keys come back as empty strings, never null.
        mUserInfo.setUserName(mPreference.getString(KEY_USER_NAME, ""));
        mUserInfo.setPassword(mPreference.getString(KEY_USER_PASSWORD, ""));
        mUserInfo.setWssToken(mPreference.getString(KEY_WSS_TOKEN, ""));
        mUserInfo.setToken(mPreference.getString(KEY_TOKEN, ""));
        return mUserInfo;
    }

    public String getUserToken() {
        if (mUserInfo != null && StringUtils.isNotBlank(mUserInfo.getWssToken())) {
            return mUserInfo.getWssToken();
        }
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }

        // Reads the file directly and leaves mUserInfo unchanged.
        return mPreference.getString(KEY_WSS_TOKEN, "");

    }

    /**
     * 刷新Token
     *
     * @param newToken 新Token
     */
    public void refreshToken(String newToken) {
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }
        // If nothing is cached yet, only the file changes, and the next getUserInfo loads the new
        // token from it.
        if (mUserInfo != null) {
            mUserInfo.setWssToken(newToken);
            mUserInfo.setToken(newToken);
        }

        SharedPreferences.Editor editor = mPreference.edit();
        // Both token keys receive the same value, in the file and in the cache.
        editor.putString(KEY_WSS_TOKEN, newToken);
        editor.putString(KEY_TOKEN, newToken);

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next read already sees the new token.
        editor.apply();
    }

    /**
     * 保存用户信息
     */

    public void saveUserInfo(DLUserInfo userInfo) {
        // The caller's own object becomes the cache. Later changes to it show up in getUserInfo
        // without being saved.
        mUserInfo = userInfo;
        if (mPreference == null) {
            mPreference = AppInfo.getContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(KEY_USER_NAME, userInfo.getUserName());
        editor.putString(KEY_USER_PASSWORD, userInfo.getPassword());
        editor.putString(KEY_WSS_TOKEN, userInfo.getWssToken());
        editor.putString(KEY_TOKEN, userInfo.getToken());
        editor.apply();
        if (StringUtils.isNotBlank(userInfo.getWssToken())) {
            App.onLogout();
        } else {
            // the user is cleared (logout, expired login): the voice module drops him too
            com.lanvivia.voicemodel.base.App.exit();
        }
    }
}

/*
 * Holds a user's token, name, phone number and auth code, plus a permission flag, in one lazily
 * created instance shared across the process. Callers read and write these through plain getters
 * and setters. shouldSkipQuickLogin also records the uptime of its last call, so that calls close
 * together, or calls made while the quick-login screen is on top, report true.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import app.log.Logger;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;

/**
 * 存储授权相关数据（token等）
 */
public class PermissionData {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile PermissionData instance;
    private String token = "";
    private String userName = "";
    private String phoneNumber = "";
    private String authCode = "";
    private boolean permissionGranted = false;
    private final static String TAG = "PermissionDataUtils";
    private long lastCheckTime;
    public static PermissionData getInstance() {
        if (instance == null) {
            synchronized (PermissionData.class) {
                if (instance == null) {
                    instance = new PermissionData();
                    return instance;
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        // userName can become null only through setUserName, and this maps it back to "".
        return userName==null?"":userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getAuthCode() {
        return authCode;
    }

    /**
     * 距上次调用不足1秒，或当前页面为快登页时返回true
     */
    public boolean shouldSkipQuickLogin() {
        long curTime = SystemClock.uptimeMillis();
        // For example, calls at 5000 ms and 5600 ms of uptime are 600 ms apart, so the second
        // returns true. lastCheckTime is updated even then, so calls every 600 ms keep returning
        // true. Because lastCheckTime starts at 0, the first call returns true only within the
        // first second of uptime.
        if (curTime - lastCheckTime < 1000) {
            Logger.logTagged(TAG,"token过期----间隔 return");
            lastCheckTime = curTime;
            return true;
        }
        lastCheckTime = curTime;
        Activity topActivity = ActivityManager2.INSTANCE.currentActivity();
        if (topActivity != null) {
            String simpleName = topActivity.getClass().getSimpleName();
            // The match uses only the simple class name, so an activity class with that name in
            // any package counts.
            if (TextUtils.equals(simpleName, "QuickLoginActivity")) {
                return true;
            }
        }
        return false;
    }
    public boolean isPermissionGranted(){
        return permissionGranted;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

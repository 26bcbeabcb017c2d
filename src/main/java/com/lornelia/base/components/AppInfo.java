/*
 * Keeps process-wide app details in static fields: obtainAppInfo fills the context, version code,
 * version name and develop flag from a Context, while the pre, rc and V flags are only set through
 * their own setters. Getters just return what is stored, so they give 0, null or false until
 * something has set them.
 */
package com.lornelia.base.components;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lornelia.gamestream.core.R;

import java.lang.ref.WeakReference;

public class AppInfo {

    private static final String TAG = "AppInfo";
    private static int mVersionCode;
    private static String mVersionName;

    private static boolean mIsVMode;
    private static boolean mIsRcMode;
    private static boolean mIsPreMode;
    private static boolean mDevelopMode;
    /**
     * Held weakly, so getContext returns null once the Context is collected, and throws
     * NullPointerException if obtainAppInfo has never run because the reference itself is still
     * null.
     */
    private static WeakReference<Context> mContext;

    public static Context getContext() {
        return mContext.get();
    }

    public static int getVersionCode() {
        return mVersionCode;
    }

    public static String getVersionName() {
        return mVersionName;
    }

    public static boolean isDevelopMode() {
        return mDevelopMode;
    }

    public static boolean isPreMode() {
        return mIsPreMode;
    }

    public static boolean isRcMode() {
        return mIsRcMode;
    }

    public static boolean isVMode() {
        return mIsVMode;
    }

    public static void obtainAppInfo(Context context) {
        setContext(context);
        setVersionCode(context);
        setVersionName(context);
        setDevelopMode(context);
    }

    private static void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }

    public static void setDevelopMode(Context context) {
        // Reads the flag from a boolean resource; with no context or no resources it falls back to
        // false.
        if (context != null && context.getResources() != null) {//为预防取值的时候报空指针，做下处理
            mDevelopMode = context.getResources().getBoolean(R.bool.dl_isDevelopMode);
        } else {
            mDevelopMode = false;
        }
    }

    public static void setDevelopMode(boolean isDevelopMode){
        mDevelopMode = isDevelopMode;
    }

    public static void setPreMode(boolean isPreMode) {
        mIsPreMode = isPreMode;
    }

    public static void setRcMode(boolean isRcMode) {
        mIsRcMode = isRcMode;
    }

    public static void setVMode(boolean isVMode) {
        mIsVMode = isVMode;
    }

    private static void setVersionCode(Context context) {
        try {
            // If the package lookup throws NameNotFoundException the field keeps its previous
            // value, 0 before any successful call.
            mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0x4000).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
    }

    private static void setVersionName(Context context) {
        try {
            mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0x4000).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
    }
}

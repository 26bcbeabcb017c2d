/*
 * Stateless static helpers that read process and device state. They cover push-click intent
 * extras, the clipboard, dp/sp pixel conversion, a dated file check on external storage, dotted
 * IPv4 validation, detection of a JVM HTTP proxy from system properties, and runtime permission
 * checks. Most take their context from AppInfo or ContextUtil, so they need the app to be
 * initialised first.
 */
package com.lornelia.cloud.core.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import app.log.Logger;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.util.common.DateUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * 处理推送点击的 intent 参数（EAPushClick）
     */
    public static void logPushClick(Intent intent){
        // A null intent returns silently. A missing bundle or key set is only logged.
        if( null == intent )
            return;
        Bundle bundle = intent.getExtras();

        if( null != bundle  ){
            Logger.logTagged("obtaren","EAPushClick: bundle != null");
            Set<String> set = bundle.keySet();
            Map<String, String> param = new HashMap<>();
            if (set != null) {
                for (String key : set) {
                    // Only the activityId and $push_channel extras are collected. Bundle.getString
                    // yields null for a key whose value is not a String.
                    if( key.equals("activityId") || key.equals("$push_channel") ){
                        param.put(key,bundle.getString(key));
                    }
                }
                if( param.containsKey("activityId") && param.containsKey("$push_channel") ){

                }
            }else{
                Logger.logTagged("obtaren","EAPushClick: set == null");
            }
        }else{
            Logger.logTagged("obtaren","EAPushClick: bundle == null");
        }
    }

    /**
     * Any exception is caught and printed, so a failed copy leaves the clipboard as it was and the
     * caller is not told.
     */
    public static void copyToClipboard(String val) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) ContextUtil.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("cloudPC", val);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get clipboard text
     */
    public static String getClipboardText() {
        // Returns the text of the first clip item. It returns "" when there is no clip, the clip
        // has no items, the text is empty, or an exception is thrown.
        try {
            ClipboardManager cmb = (ClipboardManager) ContextUtil.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null && cmb.hasPrimaryClip() && cmb.getPrimaryClip()
                    != null && cmb.getPrimaryClip().getItemCount() > 0) {
                String clipboardText = String.valueOf(cmb.getPrimaryClip().getItemAt(0).getText());
                if (!TextUtils.isEmpty(clipboardText)) {
                    return clipboardText;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int dp2px(float dp) {
        return dp2pxWithContext(AppInfo.getContext(), dp);
    }

    /**
     * A null context returns dp truncated to an int with no scaling. Otherwise it adds 0.5 before
     * truncating to round half up. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2pxWithContext(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return (int) (dp * metrics.density + 0.5F);
        }
    }

    public static int sp2px(float spValue) {
        return sp2pxWithContext(AppInfo.getContext(), spValue);
    }

    /**
     * Unlike the dp variant there is no null fallback, so the context must be non-null. For
     * example, 14sp at scaledDensity 3 gives 42 + 0.5, truncated to 42.
     */
    public static int sp2pxWithContext(Context context, float spValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (spValue * metrics.scaledDensity + 0.5F);
    }



    /**
     * The path ends in a folder named by today's date from DateUtils, so the result can change
     * from one day to the next.
     */
    public static boolean isTestFileExists() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "123a"
                + File.separator + DateUtils.formatDayValue(System.currentTimeMillis());
        File file = new File(path);
        return file.exists();
    }


    /**
     * 校验 ip
     */
    public static boolean isValidIp(String ipAddr) {
        if (TextUtils.isEmpty(ipAddr)) {
            return false;
        }
        if (ipAddr.length() < 7 || ipAddr.length() > 15) {
            return false;
        }
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ipAddr);
        return matcher.matches();
    }


    public static boolean isProxySet() {

        //代理IP
        String proxyAddress = System.getProperty("http.proxyHost", "");
        //代理端口
        String proxyPortStr = System.getProperty("http.proxyPort", "");
        // An empty or missing port becomes -1. A non-numeric port string makes Integer.parseInt
        // throw NumberFormatException.
        int proxyPort = Integer.parseInt(TextUtils.isEmpty(proxyPortStr) ? "-1" : proxyPortStr);
        if (GSLog.mIsDebug) {
            Toast.makeText(AppInfo.getContext(), "proxyAddress = " + proxyAddress + " proxyPort = " + proxyPort, Toast.LENGTH_SHORT).show();
        }
        // True only when both a host and a port are set.
        return !(TextUtils.isEmpty(proxyAddress) || (proxyPort == -1));

    }

    /**
     * Returns true at the first permission reported exactly as PERMISSION_DENIED. With no
     * arguments the loop does not run and the result is false.
     */
    public static boolean hasDeniedPermission(String...permissions){
        int flag = PackageManager.PERMISSION_GRANTED;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                flag = PermissionChecker.checkSelfPermission(AppInfo.getContext(), permission);
                if (flag == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            } else {
                flag = ContextCompat.checkSelfPermission(AppInfo.getContext(), permission);
                if (flag == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Gathers unrelated static helpers: unit conversion by display density, permission and proxy
 * checks, a dated marker-file check on external storage, IPv4 validation, a clipboard copy and
 * push-click tracking. Helpers that need a context take it from static accessors, so callers pass
 * only values.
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
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtaren.easdk.ObtarenEaConfig;
import com.obtaren.easdk.ObtarenEaManager;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.log.AppLog;
import com.lornelia.cloud.util.date.DateUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 杂乱功能的工具方法
 */
public class MiscUtils {
    public static int dp2px(float dpValue) {
        // Takes its context from com.kf5.sdk.e.h.b_2.c(). If that is null, the overload below
        // returns dpValue truncated and unscaled.
        return dp2px(com.kf5.sdk.e.h.b_2.c(), dpValue);
    }

    public static int sp2px(float spValue) {
        return sp2px(AppInfo.getContext(), spValue);
    }

    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return (int) dpValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;//获取手机像素密度
        // For example, 10.5 dp at density 3.0 gives (int)(31.5 + 0.5) = 32.
        return (int) (dpValue * scale + 0.5f);//四舍五入取整
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value grows when the
        // system font scale is raised.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static boolean lacksPermissions(String... permissions) {
        // Returns true at the first denied permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(AppInfo.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            } else {
                if (PermissionChecker.checkSelfPermission(AppInfo.getContext(), permission) == PermissionChecker.PERMISSION_DENIED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断代理是否配置
     */
    public static boolean isProxyConfigured() {
        String proxyAddress = System.getProperty("http.proxyHost", "");
        String portStr = System.getProperty("http.proxyPort", "");
        // A missing port becomes -1, the value tested below as meaning no proxy. A non-numeric
        // port makes parseInt throw NumberFormatException.
        int proxyPort = Integer.parseInt((TextUtils.isEmpty(portStr) ? "-1" : portStr));
        if(GSLog.mIsDebug) {
            Toast.makeText(AppInfo.getContext(), "proxyAddress = " + proxyAddress + " proxyPort = " + proxyPort, Toast.LENGTH_SHORT).show();
        }
        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }

    public static boolean hasLocalTestFile() {
        // The file name comes from the current date, so the result can change when the date
        // changes even if nothing on disk does.
        String path = Environment.getExternalStorageDirectory() + File.separator
                + "123a" + File.separator + DateUtils.formatCompactDate(System.currentTimeMillis());
        return new File(path).exists();
    }

    /**
     * 验证IPV4 地址
     */
    public static boolean isValidIpv4(String ip) {
        if (TextUtils.isEmpty(ip)) return false;
        if (ip.length() < 7 || ip.length() > 15) return false;
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) ContextUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("cloudPC", text);
        // A null clipboard service means the copy is silently skipped.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * 埋点：推送点击(联动属性)
     */
    public static void trackEaPushClick(Intent intent){
        Bundle extras = intent.getExtras();
        if (extras != null) {
            AppLog.printLog("obtaren","EAPushClick: bundle != null");
            Set<String> set = extras.keySet();
            HashMap<String, Object> eventNeedAcProperties = new HashMap<>();
            if (set != null) {
                for (String key : set) {
                    //获取Push事件携带的推送上报属性，在poi中的key值分别是activityId和$push_channel
                    if (key.equals("activityId") || key.equals("$push_channel")) {
                        // getString yields null for a non-String value, but the key is still
                        // stored, so the check below counts it as present.
                        Object value = extras.getString(key);
                        eventNeedAcProperties.put(key, value);
                    }
                }
                // The click is reported only when both keys were found. A push that carries only
                // one of them sends nothing.
                if (eventNeedAcProperties.containsKey("activityId") && eventNeedAcProperties.containsKey("$push_channel")) {
                    ObtarenEaManager.pushTrack(ObtarenEaConfig.PushEventType.PUSH_CLICK,  eventNeedAcProperties);
                }
            } else {
                AppLog.printLog("obtaren","EAPushClick: set == null");
            }
        } else {
            AppLog.printLog("obtaren","EAPushClick: bundle == null");
        }
    }


}

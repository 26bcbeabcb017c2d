/*
 * Static helpers over Android system services cover home navigation, activity launching,
 * clipboard, keyboard, vibration, version and build lookup, and checks on processes, services and
 * emulator environments. Each method gets its service or PackageManager from the given Context,
 * except getVersionCode, which uses the context held by AppContextHolder. isMainProcess builds on
 * the private process-name lookup. Many failures are swallowed: lookups print the stack trace and
 * fall back to 0, an empty string, null or false.
 */
package com.lornelia.cloud.util;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import appcontext.AppContextHolder;

public class SystemUtil {
    private static final String TAG = "SystemUtil";

    /**
     * Starts the launcher through the home-category main intent. This moves the app to the
     * background without finishing any of its activities.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //注意，必须添加这个标记，否则启动会失败
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }


    /**
     * 复制到剪贴板
     *
     * @param context Context
     * @param data    内容
     */
    public static void copyToClipboard(Context context, String data) {
        // If the clipboard service is unavailable, the copy is skipped silently. The clip always
        // carries the fixed label "learn".
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("learn", data);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clip);
        }
    }

    /**
     * Returns "" when the ActivityManager or its process list is unavailable, and null when no
     * running process has the given pid. Callers must handle both results.
     */
    private static String getProcessNameByPid(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();

        if (processInfoList == null) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            try {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Joins ANDROID_ID and Build.SERIAL with no separator. A null ANDROID_ID turns into the text
     * "null" at the start of the result.
     */
    public static String getDeviceId(Context mContext) {
        String androidID = Settings.Secure.getString(
                mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = androidID + Build.SERIAL;
        return id;
    }


    /**
     * Returns value^5 * 4 + 96. For example, 2 gives 32*4+96 = 224 and 0 gives 96. From 56 upward
     * the double exceeds int range, and the cast clamps it to Integer.MAX_VALUE.
     */
    public static int computeScaledValue(int value) {
        return (int) (Math.pow(value, 5.0) * 4.0 + 96.0);
    }

    /**
     * Reads an integer meta-data entry from the app manifest. Bundle.getInt gives 0 for an absent
     * key, so a missing entry returns "0". null is returned only when the package lookup fails.
     */
    private static String getBuildNumber(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            return String.valueOf(appInfo.metaData.getInt("JENKINS_BUILD_NUMBER"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本地软件版本号
     */
    public static int getVersionCode() {
        // Stays 0 when the package lookup fails, so a result of 0 means the version could not be
        // read.
        int versionCode = 0;
        PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
        try {
            versionCode = packageManager.getPackageInfo(AppContextHolder.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // The empty string is what comes back when the package lookup fails.
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void hideKeyboard(Context context, View view) {
        // Hides the soft keyboard of the window that holds view, using its window token and no
        // flags. Both context and view must be non-null.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks whether this app's process currently has foreground importance.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the process named exactly after the package is compared. The first match decides
        // the result, and no match gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isEmulator(Context context) {
        // A device that cannot resolve a dial intent for a tel: URI, such as one without a phone
        // app, is reported as an emulator just like the build-property matches below.
        Intent call = new Intent();
        call.setData(Uri.parse("tel:123456"));
        call.setAction(Intent.ACTION_DIAL);
        ComponentName componentName = call.resolveActivity(context.getPackageManager());
        boolean canDial = componentName != null;
        // Any single match returns true. Checks run left to right and stop at the first hit, so
        // the telephony lookup runs only when every build check before it failed. The "unknown"
        // serial counts only below Android O.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android")
                || !canDial) {
            return true;
        }
        return false;
    }

    public static boolean isHuaweiDevice() {
        // Compares Build.BOARD exactly and case-sensitively. TextUtils.equals yields false for a
        // null board instead of throwing.
        return TextUtils.equals(Build.BOARD, "HUAWEI");
    }

    public static boolean isMainProcess(Context context) {
        // The main process is named after the package, so a case-insensitive match means this is
        // it. The "" returned when process info is unavailable also yields false.
        String procName = getProcessNameByPid(context, android.os.Process.myPid());
        if (procName == null) {
            return false;
        }
        return procName.equalsIgnoreCase(context.getPackageName());
    }

    public static void logRunningTasks(Context context, int limit) {

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Integer.MAX_VALUE asks for every task at once. Any exception from the service is
            // caught and printed.
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(Integer.MAX_VALUE);
            if (taskInfoList == null) {
                LogUtil.log(TAG, "taskInfoList empty");
                return;
            }

            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean isServiceRunning(final Context context, final String className) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Checks only the first 30 running services the system returns, matching on the fully
        // qualified class name.
        List<ActivityManager.RunningServiceInfo> lists = activityManager.getRunningServices(30);
        if (lists.size() <= 0) {
            return false;
        }
        boolean isServiceStart = false;
        for (int i = 0; i < lists.size(); i++) {
            String classNmae = lists.get(i).service.getClassName();
            if (classNmae.equals(className)) {
                isServiceStart = true;
                break;
            }
        }
        return isServiceStart;
    }

    /**
     * True only when the input method manager exists, is active, and has view as its active
     * target. A null context or any exception gives false.
     */
    public static boolean isKeyboardShowing(Context context, View view) {
        boolean isShowing;
        if (context == null) {
            isShowing = false;
            return isShowing;
        } else {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && inputMethodManager.isActive() && inputMethodManager.isActive(view)) {
                    isShowing = true;
                } else {
                    isShowing = false;
                }
            } catch (Exception e) {
                isShowing = false;
            }

            return isShowing;
        }
    }


    static void launchActivityNewTask(Context context, Class<?> activityClass) {

        final Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launches through a PendingIntent with request code 0. Without FLAG_UPDATE_CURRENT, an
        // existing matching PendingIntent keeps its earlier extras.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public static void launchIntent(Intent intent, Context context) {
        // setFlags replaces every flag already on the caller's own intent. FLAG_UPDATE_CURRENT
        // makes the sent PendingIntent carry this intent's current extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public static void vibrate(final Context context) {

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A single 10 ms vibration. The platform requires the VIBRATE permission for this
            // call.
            vibrator.vibrate(10);
        }

    }
}

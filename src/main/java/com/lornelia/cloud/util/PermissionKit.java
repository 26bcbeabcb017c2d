/*
 * Requests and checks overlay, record-audio and other runtime permissions, and carries results
 * back through one static slot, pendingCallback. Each request path fixes the foreground activity,
 * stores the caller's PermissionCallback in the slot, then either answers at once or starts a
 * system flow; the host activity must forward its onActivityResult and onRequestPermissionsResult
 * calls here so the stored callback is answered. invokeCallback answers and clears the slot, so a
 * callback hears at most once from the shared path, and a new request replaces any callback still
 * waiting.
 */
package com.lornelia.cloud.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.lornelia.cloud.base.BaseActivity;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.lornelia.dlbaselib.weight.PermissionDialog2;

import java.lang.reflect.Method;

import listener.ResultListener;

/**
 * PermissionKit — 权限管理工具类。
 * <p>
 * <p>封装应用程序中使用的各类权限的查询与申请逻辑，包括：</p>
 * <ul>
 *   <li>悬浮窗权限（SYSTEM_ALERT_WINDOW）——Android 6.0+ 需要跳转系统设置页手动开启；</li>
 *   <li>录音权限（RECORD_AUDIO）——麦克风采集授权；</li>
 *   <li>通用权限回调框架——通过 {@link PermissionCallback} 接口统一异步结果传递。</li>
 * </ul>
 * 申请结果通过 {@link #onActivityResult} / {@link #onRequestPermissionsResult} 回调回来，
 * 并调用已注册的 {@link PermissionCallback} 投递结果。
 *
 * <p>使用方式：</p>
 * <pre>
 *   PermissionKit.requestOverlayPermission(callback, MODE_DEFAULT);
 *   PermissionKit.requestAudioPermission(callback);
 *   PermissionKit.onActivityResult(requestCode, resultCode, data);
 *   PermissionKit.onRequestPermissionsResult(activity, permissions, grantResults, requestCode);
 * </pre>
 *
 */
public class PermissionKit {

    /** TAG: 日志标签 */
    private static final String TAG = "PermissionKit";

    /** REQUEST_OVERLAY: 悬浮窗权限请求码（10000） */
    public static final int REQUEST_OVERLAY = 10000;

    /** REQUEST_RECORD_AUDIO: 录音权限请求码（10001） */
    public static final int REQUEST_RECORD_AUDIO = 10001;

    /** REQUEST_CODE_10003: 通用权限请求码（10003） */
    public static final int REQUEST_CODE_10003 = 10003;

    /** REQUEST_STORAGE: 存储权限请求码（10004） */
    public static final int REQUEST_STORAGE = 10004;

    /** pendingCallback: 当前挂起的权限回调，等待 Activity 回调时触发 */
    private static PermissionCallback pendingCallback;

    /**
     * 权限回调接口。
     */
    public interface PermissionCallback {
        /**
         * 权限请求结果回调。
         *
         * @param granted              是否已授权
         * @param shouldShowRationale  系统是否不再建议展示授权说明（如用户勾选了"不再询问"）
         * @param permission           请求的权限标识（悬浮窗权限为空字符串）
         */
        void onResult(boolean granted, boolean shouldShowRationale, String permission);
    }

    // ==========================================
    // 公开权限请求入口
    // ==========================================

    /**
     * 请求悬浮窗权限（SYSTEM_ALERT_WINDOW）。
     * <p>
     * 执行流程：
     * <ol>
     *   <li>获取当前前台 Activity，若为 null 则直接返回；</li>
     *   <li>保存回调到 pendingCallback；</li>
     *   <li>判断 SDK 版本——Android 6.0 以下无需申请，直接回调 false；</li>
     *   <li>已授权则直接回调 true；
     *       未授权则按模式决定是否展示引导弹窗。</li>
     * </ol>
     *
     * @param callback  权限结果回调
     * @param mode      权限申请模式，取 MODE_DEFAULT / MODE_SHOW_DIALOG / MODE_PLAIN / MODE_CHECK_ONLY
     */
    public static void requestOverlayPermission(PermissionCallback callback,int mode) {
        Activity activity = getCurrentActivity();
        if(activity==null){
            return;
        }
        // Stored before the version check so the "no dialog" branch below can answer through the
        // shared slot.
        pendingCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(activity)) {
                // 已授权
                if (callback != null) {
                    callback.onResult(true, false, "");
                }
                pendingCallback = null;
            } else {
                // 未授权
                if (mode == MODE_SHOW_DIALOG) {
                    showOverlayDialog(activity, callback);
                } else {
                    if (SpUtils.readAppPreference("need_show_dialog", Integer.valueOf(0)).intValue() == 0) {
                        showOverlayDialog(activity, callback);
                    }else {
                        // Once the flag is 1 the other modes report false instead of the dialog.
                        LogUtil.formatInfo(TAG,"没有悬浮框权限 --");
                        if (pendingCallback != null) {
                            pendingCallback.onResult(false,false,"");
                        }
                    }
                    // Written whether or not the dialog was shown, so the flag stays 1 from then
                    // on.
                    SpUtils.putAppPreference("need_show_dialog", 1);
                }
                // The dialog keeps its own reference to callback, so the shared slot is cleared
                // now; accepting the dialog stores callback again for onActivityResult.
                pendingCallback = null;
                LogUtil.formatInfo(TAG,"没有悬浮框权限 -- type = %d",mode);
            }
        } else {
            // Android 6.0 以下不需要
            if (callback != null) {
                callback.onResult(false, false, "");
                pendingCallback = null;
            }
        }
    }

    /**
     * 请求录音权限（RECORD_AUDIO），带弹窗提示。
     * <p>
     * 通过 PermissionUtils 弹窗申请，用户同意后回调 true。
     * Android 6.0 以下直接回调 true。
     *
     * @param callback  权限结果回调
     */
    public static void requestAudioPermission(PermissionCallback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        pendingCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            // 弹窗引导用户授权（显示录音权限说明）
            PermissionUtils.requestPermissionWithDialog(activity, new ResultListener() {
                // On denial this listener does nothing: callback is not called and pendingCallback
                // keeps it until another request replaces it or a result clears it.
                @Override
                public void onResult(boolean isGrant) {
                    if (isGrant) {
                        // 用户同意后回调结果
                        invokeCallback(callback,true,false,activity,REQUEST_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
                    }
                }
            }, PermissionUtils.PermissionType.PERMISSION_RADIO_TYPE,REQUEST_RECORD_AUDIO);
        } else {
            invokeCallback(callback,true,false,activity,REQUEST_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 检查录音权限是否已授予，未授予时发起申请。
     *
     * @param context  上下文（需为 BaseActivity）
     * @return true 已授权；false 未授权
     */
    public static boolean checkAudioPermission(Context context) {
        // context is cast to BaseActivity below, so any other Context fails with a
        // ClassCastException when the permission is missing.
        boolean hasPermission = hasPermission(context,Manifest.permission.RECORD_AUDIO);

        if (!hasPermission) {
            // The listener ignores the outcome; the returned value is the state before this
            // request, not its result.
            PermissionUtils.requestPermission((BaseActivity) context, new ResultListener() {
                @Override
                public void onResult(boolean isGrant) {
                }
            }, PermissionUtils.PermissionType.PERMISSION_RADIO_TYPE);

        }
        return hasPermission;
    }

    /**
     * 检查并（必要时）申请录音权限。
     * <p>
     * 已授权则立即回调；未授权则保存回调并触发权限申请流程。
     *
     * @param context   上下文（需为 BaseActivity）
     * @param callback  权限结果回调
     * @return true 当前已授权；false 未授权且已触发申请流程
     */
    public static boolean checkAndRequestAudioPermission(Context context, PermissionCallback callback) {
        // callback is invoked with no null check on both paths, so callers must pass one.
        boolean hasPermission = hasPermission(context,Manifest.permission.RECORD_AUDIO);

        if (!hasPermission) {
            pendingCallback = callback;
            PermissionUtils.requestPermission((BaseActivity) context, new ResultListener() {
                @Override
                public void onResult(boolean isGrant) {
                    if (isGrant) {
                        callback.onResult(true,false,Manifest.permission.RECORD_AUDIO);
                        pendingCallback = null;
                    }else {
                        pendingCallback = null;
                    }
                }
            }, PermissionUtils.PermissionType.PERMISSION_RADIO_TYPE);
        }else {
            // Already granted: answered directly without touching pendingCallback, which keeps
            // whatever an earlier request left there.
            callback.onResult(true,false,Manifest.permission.RECORD_AUDIO);
        }
        return hasPermission;
    }

    public static void checkSelfAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityManager2.INSTANCE.currentActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Like checkAudioPermission, but the caller picks the PermissionType shown by PermissionUtils;
     * the return value is the state before any request.
     */
    public static boolean requestAudioPermissionWithType(Context context, PermissionUtils.PermissionType type) {
        boolean hasPermission = hasPermission(context,Manifest.permission.RECORD_AUDIO);
        hasOverlayPermission(context);

        if (!hasPermission) {
            PermissionUtils.requestPermission((BaseActivity) context, new ResultListener() {
                @Override
                public void onResult(boolean isGrant) {
                }
            }, type);
        }
        return hasPermission;
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SHOW_DIALOG = 1;
    public static final int MODE_PLAIN = 2;
    public static final int MODE_CHECK_ONLY = 3;


    /**
     * Answers only REQUEST_OVERLAY. It reads Settings.canDrawOverlays again instead of using
     * resultCode, because the settings screen gives no reliable result code. Below Android 6.0 the
     * slot is cleared without a call.
     */
    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_OVERLAY) {
            if (pendingCallback != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Activity activity = getCurrentActivity();
                    if (activity != null && Settings.canDrawOverlays(activity)) {
                        pendingCallback.onResult(true,false,"");
                    } else {
                        pendingCallback.onResult(false,false,"");
                    }
                }
                pendingCallback = null;
            }
        }
    }

    public static void onRequestPermissionsResult(final Activity activity, String[] permissions, int[] grantResults, int requestCode) {
        boolean granted = false;
        // Storage is reported as one result: granted only when every entry is PERMISSION_GRANTED.
        // A null or empty grantResults leaves granted true.
        if (requestCode == REQUEST_STORAGE) {
            granted = true;
            if (grantResults != null) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            onPermissionResult(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, granted, requestCode);
        } else {
            // Each entry is reported on its own, but invokeCallback clears pendingCallback after
            // the first delivery, so later entries find the slot empty unless the callback stored
            // a new one.
            int i = -1;
            for (int grantResult : grantResults) {
                ++i;
                granted = grantResult == PackageManager.PERMISSION_GRANTED;
                onPermissionResult(activity, permissions[i], granted, requestCode);
            }
        }
    }

    public static void release() {
    }

    /**
     * shouldRationale is the negation of shouldShowRequestPermissionRationale, so it is true when
     * the system would not show a rationale, matching the flag described on
     * PermissionCallback.onResult. Any exception from that call leaves it false.
     */
    private static void onPermissionResult(Activity activity, String permission, boolean isGrant, int requestCode) {
        boolean shouldRationale = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                shouldRationale = !activity.shouldShowRequestPermissionRationale(permission);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callbackResult(activity, isGrant, shouldRationale, requestCode, permission);
    }

    /**
     * The slot is cleared even when the callback passed in is not the one stored there.
     */
    private static void invokeCallback(PermissionCallback callback, boolean granted, boolean shouldRationale, Activity activity, int request_record_audio, String permission) {
        if (callback != null) {
            callback.onResult(granted,shouldRationale,permission);
        }
        pendingCallback = null;
    }

    private static Activity getCurrentActivity() {
        return ActivityManager2.INSTANCE.currentActivity();
    }

    /**
     * Below Android 6.0 there is no runtime overlay permission, so this reports true.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Below Android 6.0 PermissionChecker is used instead, since Context.checkSelfPermission
     * exists only from API 23.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            granted = PermissionChecker.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /**
     * Below Android 6.0 nothing is requested and callback is never called. The answer comes only
     * when the activity forwards onRequestPermissionsResult to this class.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingCallback = callback;
            activity.requestPermissions(permissions,requestCode);
        }
    }

    private static void showOverlayDialog(Activity activity, PermissionCallback callback) {
        PermissionDialog2 permissionDialog2 = new PermissionDialog2(activity);
        permissionDialog2.show();
        permissionDialog2.setPermission(PermissionUtils.PermissionType.PERMISSION_WINDOW_TYPE);
        // Only a positive choice opens settings; declining the dialog calls neither callback nor
        // the shared slot.
        permissionDialog2.setCallback(new PermissionDialog2.PermissionCallback() {
            @Override
            public void onResult(boolean isAllow) {
                if (isAllow) {
                    openOverlaySettingsWithCallback(activity, callback);
                }
            }
        });
    }

    /**
     * Stores no callback, yet its result still reaches onActivityResult under REQUEST_OVERLAY,
     * which answers whatever pendingCallback holds at that time.
     */
    public static void openOverlaySettings(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_OVERLAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openOverlaySettingsWithCallback(Activity activity, PermissionCallback callback) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_OVERLAY);
                // Stored after startActivityForResult, so if starting settings throws, the slot is
                // not set and the catch answers false directly.
                pendingCallback = callback;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false,false,"");
                pendingCallback = null;
            }
        }
    }

    public static void handleIgnoredResult(int type, int resultCode, Activity activity) {
    }

    /**
     * The third argument arrives as the shouldShowRationale flag of onResult, and extra as the
     * permission string.
     */
    public static void callbackResult(Activity activity, boolean has, boolean isCheckOnly, int type, String extra) {
        invokeCallback(pendingCallback, has, isCheckOnly, activity, type,extra);
    }

    /**
     * Returns true below KITKAT and whenever the reflective call fails; otherwise true only when
     * the op reports MODE_ALLOWED.
     */
    public static boolean isMiuiBackgroundStartAllowed(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // 通过反射调用隐藏的 checkOpNoThrow 查询后台启动权限
                Method method = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
                int op = 10021;
                int result = (int) method.invoke(ops, op, Process.myUid(), context.getPackageName());
                LogUtil.formatInfo(TAG,"小米后台启动 = %d",result);
                return result == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}

/*
 * Requests one runtime permission per call and reports the outcome to a ResultListener.
 * requestPermissionWithDialog reports true at once if the permission is already granted. If the
 * system would show no rationale and SharedPreferences record an earlier request, it shows a
 * dialog leading to the app settings page. Otherwise it shows an explanation dialog, and on
 * agreement doRequestPermission marks the permission as asked, stores the request code and calls
 * the system. The host activity forwards its result to onRequestPermissionsResult, which matches
 * the code against the default or last used one. init has to run before PermissionType is first
 * touched, because its constants read strings through the stored Application.
 */
package com.lornelia.dlbaselib.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.weight.PermissionDialog2;
import com.lornelia.dlbaselib.weight.PermissionSettingDialog;

import listener.PermissionSettingListener;
import listener.ResultListener;

/**
 * desc:动态权限申请
 */
public class PermissionUtils {
    /**
     * Public and not final, so it can be reassigned. Requests made with code 0 use whatever value
     * it holds when doRequestPermission runs.
     */
    public static int PERMISSION_REQUEST_CODE = 1001;//动态申请权限请求码
    public static final int SETTINGS_REQUEST_CODE = 9696;//打开应用设置页面权限请求码
    /**
     * Set by init. The PermissionType constants read their hint strings through it when the enum
     * class is initialized.
     */
    private static Application appContext;//全局上下文
    /**
     * Written by doRequestPermission and read by onRequestPermissionsResult, and -1 until the
     * first request. Only the latest code is kept, so with overlapping requests an earlier custom
     * code no longer matches.
     */
    private static int lastRequestCode = -1;//最近一次动态申请权限使用的请求码


    /**
     * 判断是否已拥有权限
     *
     * @param context
     * @param permissionType
     * @return
     */
    public static boolean hasPermission(Context context, PermissionType permissionType) {
        int permission = ContextCompat.checkSelfPermission(context, permissionType.getKey());
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 如果用户拒绝了，给予用户一定的申请权限说明,在执行动态申请权限时调用
     *
     * @param activity
     * @return true    需要（弹框）告知用户申请权限的原因
     * false   用户选择了不在提醒或则是系统禁止次应用申请权限（可能是设备管理者设置的）
     */
    public static boolean shouldShowRationale(Activity activity,PermissionType permissionType) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionType.getKey());
    }

    /**
     * 初始化方法，使用PermissionType前必须先调用该方法
     *
     * @param application
     */
    public static void init(Application application) {
        appContext = application;
    }

    /**
     * Records, in the private "permission" preferences file, whether each permission group has
     * ever been requested; 0 or absent means never. With isUpdate false it only reads. With
     * isUpdate true it also writes 1, but it still returns the value it read before the write.
     */
    @SuppressLint("CommitPrefEdits")
    private static boolean isFirstRequest(Activity context, PermissionType permission, boolean isUpdate) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("permission", Context.MODE_PRIVATE);
        boolean result = false;
        // Cases match on the raw key string. READ_PHONE_STATE and READ_PHONE_NUMBERS share one
        // flag. Any unlisted permission returns true without touching storage, so it always counts
        // as a first request.
        switch (permission.key) {
            // 未请求过的权限，
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                result = sharedPreferences.getInt("storage_permission", 0) == 0;
                if (isUpdate) {
                    sharedPreferences.edit().putInt("storage_permission", 1).apply();
                }
                break;
            case "android.permission.CAMERA":
                result = sharedPreferences.getInt("camera_permission", 0) == 0;
                if (isUpdate) {
                    sharedPreferences.edit().putInt("camera_permission", 1).apply();
                }
                break;
            case "android.permission.RECORD_AUDIO":
                result = sharedPreferences.getInt("audio_permission", 0) == 0;
                if (isUpdate) {
                    sharedPreferences.edit().putInt("audio_permission", 1).apply();
                }
                break;
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.READ_PHONE_NUMBERS":
                result = sharedPreferences.getInt("phone_permission", 0) == 0;
                if (isUpdate) {
                    sharedPreferences.edit().putInt("phone_permission", 1).apply();
                }
                break;
            case "android.permission.SYSTEM_ALERT_WINDOW":
                result = sharedPreferences.getInt("alert_permission", 0) == 0;
                if (isUpdate) {
                    sharedPreferences.edit().putInt("alert_permission", 1).apply();
                }
                break;
            default:
                return true;
        }
        return result;
    }

    /**
     * 打开应用权限设置页面
     *
     * @param context
     */
    public static void openAppSettings(Activity context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // The result returns to the activity's onActivityResult under SETTINGS_REQUEST_CODE, not
        // to any ResultListener.
        context.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }


    /**
     * 覆写该方法中使用
     *
     * @param requestCode
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults, ResultListener listener) {
        // Goes on only when requestCode equals the default code or the last used one; any other
        // code is ignored and the listener is never called. Example: with the default 1001, after
        // a request with code 7, both 1001 and 7 reach the listener.
        if (PERMISSION_REQUEST_CODE != requestCode && lastRequestCode != requestCode) {
            return;
        }
        // The result counts as granted if any entry is granted. An empty array, as delivered when
        // the request is interrupted, reports false.
        boolean granted = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                break;
            }
        }
        listener.onResult(granted);
    }

    /**
     * 动态申请权限
     *
     * @param activity          申请权限的Activity
     * @param listener          申请权限回调监听
     * @param permissionTypeKey 申请权限的key
     */
    public static void requestPermission(Activity activity, ResultListener listener, PermissionType permissionTypeKey) {
        // Code 0 makes doRequestPermission substitute PERMISSION_REQUEST_CODE.
        requestPermissionWithDialog(activity, listener, permissionTypeKey, 0);
    }

    /**
     * 动态申请权限
     *
     * @param activity          申请权限的Activity
     * @param listener          申请权限回调监听
     * @param permissionTypeKey 申请权限的key
     */
    public static void requestPermissionWithDialog(Activity activity, ResultListener listener, PermissionType permissionTypeKey, int requestCode) {
        // 已有权限
        if (hasPermission(activity, permissionTypeKey)) {
            listener.onResult(true);
            return;
        }

        // 已请求过且无需再说明，引导用户去设置页面开启
        if (!shouldShowRationale(activity, permissionTypeKey)&&!isFirstRequest(activity, permissionTypeKey, false)) {
            PermissionSettingDialog.showPermissionSetting(activity, permissionTypeKey, new PermissionSettingListener() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        // On this branch the listener receives no result; only the settings page
                        // opens.
                        openAppSettings(activity);
                    } else {
                        listener.onResult(false);
                    }
                }
            });
            return;
        }

        // 展示自定义弹窗，用户同意后申请
        PermissionDialog2 dialog2 = new PermissionDialog2(activity);
        dialog2.show();
        dialog2.setPermission(permissionTypeKey);
        dialog2.setCallback(new PermissionDialog2.PermissionCallback() {
            @Override
            public void onResult(boolean agree) {
                if (agree) {
                    doRequestPermission(activity, permissionTypeKey, requestCode);
                } else {
                    listener.onResult(false);
                }
            }
        });
    }

    /**
     * 实际调动请求权限动作
     *
     * @param activity
     * @param type
     */
    public static void doRequestPermission(Activity activity, PermissionType type, int requestCode) {
        String[] permissions = new String[]{type.getKey()};
        // Marks the permission as asked before the system dialog appears, so a later call after a
        // permanent denial takes the settings route.
        isFirstRequest(activity, type, true);
        // Example: requestCode 0 becomes 1001 (the default), while 42 stays 42. The stored value
        // lets onRequestPermissionsResult accept the matching callback.
        lastRequestCode = requestCode == 0 ? PERMISSION_REQUEST_CODE : requestCode;
        ActivityCompat.requestPermissions(activity, permissions, lastRequestCode);
    }

    /**
     * 申请读写权限
     *
     * @param activity
     */
    public static void requestStoragePermission(Activity activity, ResultListener listener) {
        // Skips the granted and settings checks of requestPermissionWithDialog. It always shows
        // the explanation dialog first and requests with the default code.
        PermissionDialog2 dialog2 = new PermissionDialog2(activity);
        dialog2.show();
        dialog2.setPermission(PermissionType.PERMISSION_STORAGE_TYPE);
        dialog2.setCallback(new PermissionDialog2.PermissionCallback() {
            @Override
            public void onResult(boolean agree) {
                if (agree) {
                    doRequestPermission(activity, PermissionType.PERMISSION_STORAGE_TYPE, 0);
                } else {
                    listener.onResult(false);
                }
            }
        });
    }

    /**
     * 权限类型 提示内容 标题
     */
    public enum PermissionType {
        /**
         * Each hint is resolved once, while the enum class initializes, so it stays in the locale
         * active at that moment. If init has not run, appContext is null and initializing the
         * class fails.
         */
        PERMISSION_STORAGE_TYPE(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                appContext.getApplicationContext().getResources().getString(R.string.permission_storage_setting)
        ),
        PERMISSION_CAMERA_TYPE(
                Manifest.permission.CAMERA,
                appContext.getApplicationContext().getResources().getString(R.string.permission_camera_setting)
        ),
        PERMISSION_RADIO_TYPE(
                Manifest.permission.RECORD_AUDIO,
                appContext.getApplicationContext().getResources().getString(R.string.permission_radio_setting)
        ),
        /**
         * Only READ_PHONE_STATE is requested here, although isFirstRequest also maps
         * READ_PHONE_NUMBERS to the same flag.
         */
        PERMISSION_READ_PHONE_TYPE(
                Manifest.permission.READ_PHONE_STATE,
                appContext.getApplicationContext().getResources().getString(R.string.permission_phone_setting)
        ),
        PERMISSION_WINDOW_TYPE(
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                appContext.getApplicationContext().getResources().getString(R.string.permission_window_setting)
        );


        /**
         * isFirstRequest reads this field directly as well as through getKey.
         */
        private String key;//权限
        private String hint;//描述

        PermissionType(String key, String hint) {
            this.key = key;
            this.hint = hint;
        }

        public String getHint() {
            return hint;
        }

        public String getKey() {
            return key;
        }
    }

}

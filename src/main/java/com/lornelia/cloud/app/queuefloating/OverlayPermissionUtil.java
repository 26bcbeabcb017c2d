/*
 * Checks whether the app may draw a window over other apps, and opens a screen where the user can
 * grant that permission. canDrawOverlays picks its check by API level: reflection on AppOpsManager
 * below M, Settings.canDrawOverlays on M and N, and checkOpNoThrow from O on.
 * hasIqooFloatPermission asks a security-app content provider first. When that query gives nothing
 * usable, it returns the answer of a second permission-manager provider instead.
 * openPermissionSettings launches the security app when it is installed on M or older, and
 * otherwise opens this app's system details page.
 */
package com.lornelia.cloud.app.queuefloating;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverlayPermissionUtil {

    public static boolean canDrawOverlays(Context context) {
        // A null context is reported as allowed, and so is any device below KitKat, where no check
        // is made.
        if (context == null)
            return true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Here AppOpsManager.checkOp is reached by reflection with the calling uid. A
            // reflection or invoke failure, or a service name that is not a String, counts as not
            // allowed.
            try {
                Class clazz = Class.forName("android.content.Context");
                Field filed = clazz.getDeclaredField("APP_OPS_SERVICE");
                filed.setAccessible(true);
                // The field is static, so the object passed to get is ignored and the value is the
                // service name.
                Object appOps = filed.get(clazz);
                if (!(appOps instanceof String))
                    return false;
                Method method = clazz.getMethod("getSystemService", String.class);
                Object manager = method.invoke( context, (String) appOps);
                clazz = Class.forName("android.app.AppOpsManager");
                filed = clazz.getDeclaredField("MODE_ALLOWED");
                filed.setAccessible(true);
                method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                int result = (int) method.invoke( manager, 24, Binder.getCallingUid(),
                        context.getPackageName());
                // The result is true only when the mode equals MODE_ALLOWED, which is also read by
                // reflection. Any other mode returns false.
                return result == filed.getInt(clazz);
            } catch (Exception e) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, the op is checked by its string name against this process's uid. Any mode
            // other than MODE_ALLOWED, MODE_DEFAULT included, means not allowed.
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsMgr == null)
                return false;
            int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } else {
            // This branch covers M and N, up to but not including O.
            return Settings.canDrawOverlays(context);
        }
    }

    @SuppressLint("Recycle")
    public static boolean hasIqooFloatPermission(Context context) {
        if(null == context){
            return false;
        }
        String pgkName = context.getPackageName();
        String URL_QUERY = "content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp";
        Uri uri = Uri.parse(URL_QUERY);
        String selection = "pkgname = ? ";
        String[] selectionArgs = new String[] {pgkName};

        Cursor cursor = null;

        // If the query throws, the cursor stays null and the fallback at the bottom is used. An
        // empty cursor also falls back. A first row whose mode is 0 is the only other way to get
        // true.
        try {
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        } catch (Exception e)  {

            hasVivoFloatPermission(context);
        }

        int currentmode = -1;

        if(cursor!=null){
            cursor.getColumnNames();

            if (cursor.moveToFirst()) {
                try {
                    currentmode = cursor.getInt(cursor.getColumnIndex("current1mode"));
                } catch (Exception e)  {
                    return hasVivoFloatPermission(context);
                } finally {
                    // The finally block closes the cursor whether the column read succeeds or
                    // throws.
                    if (null != cursor)
                        cursor.close();
                }
                // Any mode other than 0 falls through to the final false.
                if (currentmode == 0) {
                    return true;
                }
            } else {
                if (null != cursor)
                    cursor.close();
                return hasVivoFloatPermission(context);
            }
        } else {
            return hasVivoFloatPermission(context);
        }
        return false;
    }

    /**
     * VIVO浮窗权限检测.
     */
    private static boolean hasVivoFloatPermission(Context context) {
        String pgkName = context.getPackageName();
        String URL_QUERY = "content://com.vivo.permissionmanager.provider.permission/float_window_apps";
        Uri uri = Uri.parse(URL_QUERY);
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[] {pgkName};
        Cursor cursor;
        // A query that throws, a null cursor or a cursor with no rows counts as not permitted.
        // Only a first row whose currentmode is 0 gives true.
        try {
            cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        } catch (Exception e) {
            return false;
        }
        int currentmode;
        if (cursor!=null && cursor.moveToFirst()) {
            currentmode = cursor.getInt(cursor.getColumnIndex("currentmode"));
            cursor.close();
            if (currentmode == 0) {
                return true;
            }
        } else {
            if (null != cursor)
                cursor.close();
            return false;
        }
        return false;
    }

    public static void openPermissionSettings(Context context) {
        // The security app's launch intent is used only when it resolves and the device is at or
        // below M. Otherwise the app details page is opened.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        if (intent!=null && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
                // 6.0及以下
                context.startActivity(intent);

        } else {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // GINGERBREAD is tested first, so the FROYO branch runs only on API 8 and below, where
            // it names the settings activity by class.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",context.getPackageName(), null));
            } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName",context.getPackageName());
            }
            // Any exception from startActivity is caught, so the call returns normally even when
            // no screen opens.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}

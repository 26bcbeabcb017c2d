/*
 * Static checks for whether the app may draw overlay windows, plus a way to open a screen where
 * the user can grant it. canDrawOverlays chooses its method by API level: reflection into
 * AppOpsManager for API 19–22, the public Settings check for 23–25, and checkOpNoThrow from 26 on.
 * A second check queries two device-specific content providers in turn, falling back from the
 * first to the second. openPermissionSettings starts a named package's launcher on API 23 and
 * below when that package is installed, and otherwise opens this app's system details page.
 */
package com.lornelia.cloud.app.queuefloating;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatingPermissionHelper {

    /**
     * A null context and any release below API 19 both report true, so callers treat the
     * permission as granted.
     */
    public static boolean canDrawOverlays(Context context)  {
        if (context == null)
            return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // API 19-22：通过反射查询 AppOpsManager 的悬浮窗权限（op 24）
                try {
                    // Reads Context.APP_OPS_SERVICE and AppOpsManager.MODE_ALLOWED and calls
                    // checkOp, all by reflection; any missing member or thrown exception yields
                    // false.
                    Class<?> clz = Class.forName("android.content.Context");
                    Field appOpsServiceField = clz.getDeclaredField("APP_OPS_SERVICE");
                    appOpsServiceField.setAccessible(true);
                    Object obj = appOpsServiceField.get(clz);
                    if (!(obj instanceof String))
                        return false;
                    String serviceName = (String) obj;
                    obj = clz.getMethod("getSystemService", new Class[]{String.class}).invoke(context, new Object[]{serviceName});
                    clz = Class.forName("android.app.AppOpsManager");
                    Field modeAllowedField = clz.getDeclaredField("MODE_ALLOWED");
                    modeAllowedField.setAccessible(true);
                    Method m = clz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
                    // Outside a binder call, Binder.getCallingUid returns the app's own uid. Only
                    // MODE_ALLOWED counts as granted; every other mode returns false.
                    int mode = (Integer) m.invoke(obj, new Object[]{24, Binder.getCallingUid(), context.getPackageName()});
                    if (mode == modeAllowedField.getInt(clz)) {
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(context.APP_OPS_SERVICE);
                    if (appOpsMgr == null)
                        return false;
                    // From API 26 the op string is checked against the process uid; MODE_DEFAULT
                    // and every other non-allowed mode return false.
                    int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
                    return mode == AppOpsManager.MODE_ALLOWED;
                } else {
                    // API 23–25 use the public Settings check.
                    return Settings.canDrawOverlays(context);
                }
            }
        } else {
            return true;
        }
    }


    /**
     * Falls back to the second provider when the query throws, returns a null cursor, has no row
     * for this package, or has a row whose mode column cannot be read.
     */
    public static boolean hasIqooFloatPermission(Context context) {
        if (context == null) {
            return false;
        }

        String pkgName = context.getPackageName();

        // Queries the first provider for this package's row and reads its current1mode column,
        // where 0 means allowed.
        final Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        final String selection = "pkgname = ? ";
        String[] selectionArgs = new String[]{pkgName};
        Cursor cursor = null;
        try {
            final ContentResolver cr = context.getContentResolver();
            cursor = cr.query(uri, null, selection, selectionArgs, null);
        } catch (Exception e) {
            hasVivoFloatPermission(context);
        }
        if (cursor != null) {

            cursor.getColumnNames();

            boolean allow = false;
            if (cursor.moveToFirst()) {
                try {

                    String statusCurme1 = "current1mode";
                    int status = cursor.getInt(cursor.getColumnIndex(statusCurme1));

                    allow = status == 0;
                } catch (Exception e) {
                    allow = hasVivoFloatPermission(context);
                } finally {
                    // The finally block closes the cursor on both outcomes, after any fallback
                    // query in the catch has finished.
                    cursor.close();
                }
            } else {
                cursor.close();
                return hasVivoFloatPermission(context);
            }
            return allow ? true : false;
        }
        return hasVivoFloatPermission(context);
    }

    /**
     * Returns true only when this package's row has currentmode 0. A thrown query, a null cursor
     * or a missing row all return false, while an exception reading the column propagates to the
     * caller.
     */
    private static boolean hasVivoFloatPermission(Context context){

        final Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        final String selection = "pkgname = ?";
        final String[] selectionArgs = new String[]{context.getPackageName()};

        Cursor cursor = null;
        try {
            final ContentResolver cr = context.getContentResolver();
            cursor = cr.query(uri, null, selection, selectionArgs, null);
        } catch (Exception e) {
            return false;
        }

        if (cursor == null) {
            return false;
        }
        if (cursor.moveToFirst()) {
            int currentMode = cursor.getInt(cursor.getColumnIndex("currentmode"));
            cursor.close();
            return currentMode == 0;
        }
        cursor.close();
        return false;
    }

    public static void openPermissionSettings(Context context){

        // On API 23 and below, an installed launch intent for the named package is started
        // directly, and the method ends there.
        Intent last = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        if (last!=null && Build.VERSION.SDK_INT<=Build.VERSION_CODES.M) {
            context.startActivity(last);
            return;
        }

        // Otherwise opens the system app-details screen for this package. NEW_TASK is set because
        // the context need not be an activity, and the FROYO branch only applies below API 9.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }else
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        // Any failure to start the settings screen is ignored.
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }

    }
}

/*
 * System queries through ActivityManager and PackageManager: which process runs, the version code,
 * whether the app is in the background and whether a service runs. It also starts activities from
 * any context and checks the soft keyboard by comparing window heights. Each call stands alone and
 * keeps no state.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Process;
import android.view.View;

import com.lanvivia.voicemodel.base.App;

import java.util.List;

public class SystemUtil {
    public static boolean isMainProcess(Application app) {
        // Application.getProcessName needs API 28; only the process named exactly after the
        // package counts, so a "pkg:remote" style process gives false.
        return app.getPackageName().equals(Application.getProcessName());
    }

    public static int getVersionCode() {
        try {
            // getLongVersionCode needs API 28; the int cast keeps only the low 32 bits, and any
            // failure gives 0.
            return (int) App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list gives false, the same answer as when this process isn't found below.
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            // Only this process's entry decides; any importance other than foreground, such as
            // visible, counts as background.
            if (info.pid == Process.myPid()) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Starts an activity from a non-activity context (service, float window). */
    public static void startActivity(Intent intent, Context context) {
        // Without NEW_TASK, starting from a service or application context throws; an Activity
        // starts into its own task as usual.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer systems this list holds only the caller's own services, so the check works for
        // this app's services.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
        if (list != null) {
            for (ActivityManager.RunningServiceInfo info : list) {
                // The full class name must match exactly.
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the soft keyboard covers part of the window that holds the view. */
    public static boolean isSoftShowing(Context context, View view) {
        View root = view.getRootView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        // The gap between the root's height and the bottom of the visible frame is what the
        // keyboard covers; more than 100 dp, 300 px at density 3, counts as showing, smaller gaps
        // don't.
        return root.getHeight() - rect.bottom > ScreenUtil.dp2px(100);
    }
}

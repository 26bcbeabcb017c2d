package com.lornelia.cloud.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * App process helpers of the util package.
 */
public class AppUtils {

    /** The name of the process this code runs in, or "" when it can't be found. */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}

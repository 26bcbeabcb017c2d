package com.lornelia.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Package facts of this app and of other apps: version, channel, install state, and the checks
 * and install of a downloaded APK.
 */
public class AppChannelUtil {

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    public static String getChannel(Context context, String packageName) {
        return ChannelUtil.getChannel(context);
    }

    /**
     * 0 when the package is not installed, 1 when it is.
     */
    public static int getInstallState(Context context, String packageName) {
        return getPackageInfo(context, packageName) == null ? 0 : 1;
    }

    /**
     * The version name held in the APK at apkPath, "0" when the file is no readable APK.
     */
    public static String getInstalledVersion(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null || info.versionName == null ? "0" : info.versionName;
    }

    /**
     * "0" when the APK at apkPath is readable, "1" when it is not.
     */
    public static String verifyApk(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0) == null ? "1" : "0";
    }

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getFileUri(new File(apkPath), context),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

package com.lornelia.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Installs a downloaded APK and answers the version questions of the update and share flows.
 * This build is a full version: no feature is limited by channel.
 */
public class ApkInstaller {

    /** The version name of an installed package, "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens the system installer for the APK at path (does nothing when the file is missing). */
    public static void install(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Uri uri = FileUtils.getFileUri(new File(path), context);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** A channel build with share features removed. */
    public static boolean isLimitedVersion() {
        return false;
    }

    /** A channel build without the invitation reward. */
    public static boolean isInviteHidden() {
        return false;
    }

    /** The theme share needs a newer version. */
    public static boolean isVersionNotSupported() {
        return false;
    }

    /** The share sheet needs a newer version. */
    public static boolean isVersionUnsupported() {
        return false;
    }
}

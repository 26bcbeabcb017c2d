/*
 * Reads the current app's package name, label and version from its Context and package manager.
 */
package cn.valronor.sdk.base.util

import android.content.Context
import android.content.pm.PackageManager

object CommonUtils {
    @JvmStatic
    fun getCurrentPackageName(context: Context): String = context.packageName
}

/** The app's label. */
fun Context.getCurrentAppName(): String = applicationInfo.loadLabel(packageManager).toString()

/** The package of the app (not of a library module). */
fun Context.getRealPackageName(): String = applicationContext.packageName

fun Context.getAppVersionCode(): Long = try {
    // If the package is not found, the version code is 0 rather than an exception.
    packageManager.getPackageInfo(packageName, 0).longVersionCode
} catch (e: PackageManager.NameNotFoundException) {
    0L
}

fun Context.getAppVersionName(): String = try {
    // A null versionName also yields an empty string.
    packageManager.getPackageInfo(packageName, 0).versionName ?: ""
} catch (e: PackageManager.NameNotFoundException) {
    ""
}

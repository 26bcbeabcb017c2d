/*
 * Checks whether a package is installed by asking PackageManager for its info.
 */
package cn.valronor.sdk

import android.content.Context
import android.content.pm.PackageManager

/**
 * 查询包名为packageName的app是否安装。
 *
 * @param context Context
 * @return 已安装：true，未安装：false
 */
fun isPackageInstalled(context: Context, packageName: String): Boolean {
    // An uninstalled package makes getPackageInfo throw, and that exception becomes false.
    return try {
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS) != null
    } catch (e: Exception) {
        false
    }
}

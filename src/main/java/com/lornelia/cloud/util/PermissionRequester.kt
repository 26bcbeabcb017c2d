/*
 * Checks a fixed list of runtime permissions against the given context and, when any is missing,
 * asks the activity that ActivityManager2 reports as current to request only the missing ones.
 * Both entry points follow the same check-then-request pattern and differ only in their permission
 * list and request code, so the current activity's permission-result handler can tell which call
 * produced a result. Neither method returns an outcome; the user's answer arrives later through
 * that activity's result handling.
 */
package com.lornelia.cloud.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.annotation.RequiresApi

import com.lornelia.cloud.components.lifecycle.ActivityManager2

/**
 * 权限请求管理类
 *
 * 主要功能：
 * - 请求应用所需的全部权限集合（蓝牙相关、存储等）
 * - 仅申请尚未授予的权限
 * - 提供 JvmStatic 方法以保持与 Java 调用兼容
 *
 * 注意：根据 Android 版本自动选择需要的权限列表。
 */
object PermissionRequester {
    // 请求码常量
    private const val REQUEST_CODE_ALL = 9999
    /**
     * 9999 and 9998 tag results from requestAllPermissions and requestStoragePermissions
     * respectively, and must stay distinct for the result handler to route them.
     */
    private const val REQUEST_CODE_STORAGE = 9998

    /**
     * 请求所有权限
     * @param context 上下文
     */
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestAllPermissions(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  // api 23以下，默认拥有所有权限
            return
        }

        // On Android 12+ request Bluetooth runtime permissions together with storage permissions; older versions request none
        val needPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else emptyArray()

        // Keeps only permissions not yet granted; e.g. on Android 12 with both storage permissions
        // already granted, only the three Bluetooth permissions are requested.
        val permissionsToRequest = needPermissions
            .filter {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
            }

        // 如果有权限没有被授予
        if (permissionsToRequest.isNotEmpty()) {
            // The check uses the passed context, but the request is issued from the activity
            // ActivityManager2 reports as current, so that activity receives the result under
            // REQUEST_CODE_ALL.
            ActivityManager2.INSTANCE.currentActivity()
                .requestPermissions(permissionsToRequest.toTypedArray(), REQUEST_CODE_ALL)
        }
    }

    /**
     * 请求存储权限
     * @param context 上下文
     */
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestStoragePermissions(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  // api 23以下，默认拥有所有权限
            return
        }

        // Unlike requestAllPermissions, this list is the same on every API level from 23 upward.
        val needPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val permissionsToRequest = needPermissions.filter {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }

        // 如果有权限没有被授予
        if (permissionsToRequest.isNotEmpty()) {
            ActivityManager2.INSTANCE.currentActivity()
                .requestPermissions(permissionsToRequest.toTypedArray(), REQUEST_CODE_STORAGE)
        }
    }
}

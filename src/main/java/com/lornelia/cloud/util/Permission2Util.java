/*
 * Gives a single yes or no on the camera and storage-read grants, so callers can check before
 * opening the camera or gallery.
 */
package com.lornelia.cloud.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether the permissions of picking and taking pictures are granted. */
public class Permission2Util {

    public static boolean hasCameraAndStoragePermission(Context context) {
        // Both must be granted; a denied camera skips the storage check and gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

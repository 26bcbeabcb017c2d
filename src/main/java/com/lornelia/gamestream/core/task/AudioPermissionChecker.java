package com.lornelia.gamestream.core.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether the app may record audio (voice chat in the stream and the live broadcast).
 */
public class AudioPermissionChecker {

    public static boolean hasAudioPermission(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean check(Activity activity) {
        return hasAudioPermission(activity);
    }
}

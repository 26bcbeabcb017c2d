/*
 * Every launch helper runs the intent through ShareIntents.prepare before starting it from a
 * fragment, a context or an activity. The ForResult variants deliver the result with the given
 * requestCode to the fragment or activity that started it.
 */
package com.lornelia.cloud.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class ActivityStarter {
    
    public static void startFromFragment(@NonNull Intent intent, @NonNull Fragment fragment) {
        fragment.startActivity(ShareIntents.prepare(intent));
    }
    
    public static void startFromContext(@NonNull Intent intent, @NonNull Context context) {
        context.startActivity(ShareIntents.prepare(intent));
    }

    public static void startForResultFromFragment(@NonNull Intent intent, int requestCode, @NonNull Fragment fragment) {
        fragment.startActivityForResult(ShareIntents.prepare(intent), requestCode);
    }
    
    public static void startForResultFromActivity(@NonNull Intent intent, int requestCode, @NonNull Activity activity) {
        activity.startActivityForResult(ShareIntents.prepare(intent), requestCode);
    }
}

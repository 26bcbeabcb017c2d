/*
 * Each call builds and shows a new short toast for the message in the given context.
 */
package com.lornelia.cloud.core.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class Toaster {

    public static void show(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

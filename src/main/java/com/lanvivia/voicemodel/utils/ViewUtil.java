/*
 * Sets one alpha on any number of views and skips null entries.
 */
package com.lanvivia.voicemodel.utils;

import android.view.View;

public class ViewUtil {
    public static void setAlpha(float alpha, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setAlpha(alpha);
            }
        }
    }
}

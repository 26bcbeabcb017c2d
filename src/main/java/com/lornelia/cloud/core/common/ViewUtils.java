package com.lornelia.cloud.core.common;

import android.view.View;

/** Showing and hiding views: hidden views take no space (GONE). */
public class ViewUtils {

    public static void show(View view) {
        setVisible(view, true);
    }

    public static void hide(View view) {
        setVisible(view, false);
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Hides from and shows to in its place. */
    public static void switchViews(View from, View to) {
        hide(from);
        show(to);
    }
}

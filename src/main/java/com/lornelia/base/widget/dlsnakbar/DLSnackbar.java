package com.lornelia.base.widget.dlsnakbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A one-line message at the bottom of the screen, in one of the preset styles (0 information,
 * 1 success, 2 error). The duration takes Snackbar's values (-1 short, 0 long).
 */
public class DLSnackbar {

    private static final int[] STYLE_COLORS = {0xFF424242, 0xFF2E7D32, 0xFFC62828};

    private final Snackbar snackbar;

    private DLSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static DLSnackbar make(View view, CharSequence text, int duration) {
        return new DLSnackbar(Snackbar.make(view, text, duration));
    }

    public DLSnackbar setPreDefinedStyle(int style) {
        int color = STYLE_COLORS[style >= 0 && style < STYLE_COLORS.length ? style : 0];
        snackbar.getView().setBackgroundColor(color);
        return this;
    }

    public void show() {
        snackbar.show();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }

    public void dismiss() {
        snackbar.dismiss();
    }
}

/*
 * Static view helpers: feeding EditText changes to a one-method listener, reading non-blank text,
 * checking whether a package is installed, setting or toggling visibility, restarting frame
 * animations, and sizing and detaching ad views. Several of them skip a null view or a null array
 * instead of throwing.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHelper {

    /**
     * Receives only the new text from onTextChanged; the before and after callbacks are dropped.
     */
    public interface TextChangeListener {
        void onTextChanged(CharSequence s);
    }

    public static void bindTextWatcher(EditText editText, TextChangeListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Every field gets the same listener, so the callback cannot tell which field changed. A null
     * array is ignored, but a null element throws inside bindTextWatcher.
     */
    public static void bindTextWatchers(TextChangeListener listener, EditText... editTextArr) {
        if (editTextArr == null) return;
        for (EditText editText : editTextArr) {
            bindTextWatcher(editText, listener);
        }
    }

    /**
     * Returns "" for a null view, null text or blank text; any other text is returned unchanged,
     * surrounding spaces included.
     */
    public static String getTextOrEmpty(TextView textView) {
        if (textView != null && (textView.getText() != null && StringUtils.isNotBlank(textView.getText().toString()))) {
            return textView.getText().toString();
        }
        return "";
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which is caught
     * and mapped to false.
     */
    public static Boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void setViewsGone(boolean goneFlag, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) {
                // Visibility is set only when it differs, which avoids redundant setVisibility
                // calls.
                int newVis = goneFlag ? View.GONE : View.VISIBLE;
                if (view.getVisibility() != newVis)
                    view.setVisibility(newVis);
            }
        }
    }

    public static void restartAnimation(ImageView statusTv) {
        if (statusTv == null) {
            return;
        }
        Drawable drawable = statusTv.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable loadingAnimation = (AnimationDrawable) drawable;
            // Stopping first makes start run the animation from its first frame even if it was
            // already running.
            loadingAnimation.stop();
            loadingAnimation.start();
        }
    }

    /**
     * make the view toggle between VISIBLE and GONE
     */
    public static void toggleVisibility(View view) {
        // INVISIBLE counts as not visible, so it becomes VISIBLE.
        int newVisibility = view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        view.setVisibility(newVisibility);
    }

    /** The width an ad view may take, in dp: the screen's width. */
    public static float getAdViewWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density give dp. For example, 1080 px at density 2.75 is about 392.7
        // dp.
        return metrics.widthPixels / metrics.density;
    }

    /** Takes an ad view out of the container it was last shown in, so it can be added to another. */
    public static void prepareAdView(View adView) {
        // A view can have only one parent and addView throws IllegalStateException otherwise, so
        // the view is detached first. A parent that is not a ViewGroup is left as it is.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}

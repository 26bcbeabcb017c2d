/*
 * Resizes an activity's root content view so it fits above the soft keyboard. A global layout
 * listener compares the visible window frame with the full window height. When more than a quarter
 * of the window is hidden, the content is shrunk to the visible part; otherwise it fills the whole
 * window.
 */
package com.lornelia.cloud.components;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int lastVisibleHeight;
    private final View contentView;
    private final FrameLayout.LayoutParams contentParams;

    private SoftKeyboardResizer(final Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(final Activity activity) {
        // No reference is returned; the listener registered in the constructor keeps the instance
        // alive for as long as the view tree holds it.
        new SoftKeyboardResizer(activity);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes whatever covers the window, such as the keyboard, so this is
        // the usable height.
        return r.bottom - r.top;
    }

    // Shrinks the content to the visible area while something (the soft keyboard)
    // covers more than a quarter of the window, otherwise fills the window.
    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int windowHeight = contentView.getRootView().getHeight();
            int heightDiff = (windowHeight - visibleHeight);
            if (heightDiff > windowHeight / 4) {
                // Example: with a 2000px window and 1200px visible, the difference is 800, which
                // is above 500, so the height is set to 1200.
                contentParams.height = windowHeight - heightDiff;
            } else {
                contentParams.height = windowHeight;
            }
            contentView.requestLayout();
            // Recorded only after a change, so layout passes with an unchanged visible height do
            // no work.
            lastVisibleHeight = visibleHeight;
        }
    }
}

package com.lornelia.cloud.app.accountassistant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lornelia.cloud.core.common.AppUtils;

/**
 * Small static helpers for showing, hiding and detecting the soft keyboard.
 */
public class KeyboardUtils {
    public static void hideKeyboard(View context, IBinder windowToken) {
        // Without a window token there is no window to hide input from, so the call is a no-op.
        if (windowToken == null) return;
        InputMethodManager imm = (InputMethodManager) context.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * At density 3 the threshold is 300px. A root height of 2400px with 1500px visible gives a
     * difference of 900, which counts as shown. The content view must have a child, because
     * getChildAt(0) returns null otherwise.
     */
    public static boolean isKeyboardShown(Activity activity) {
        /*
         * Compares the root view height with the visible display frame height.
         * If the difference is greater than 100dp, the keyboard is considered visible.
         */

        Rect rect = new Rect();

        // Get the activity's content view
        View contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // Threshold height in px of whether a keyboard is visible
        int diffHeightThreshold = Math.round(AppUtils.dp2pxWithContext(activity, 100.0F));

        // Get the current visible display frame of this contentView
        contentView.getWindowVisibleDisplayFrame(rect);

        // Determine the difference in total height and currently displayed height
        return contentView.getRootView().getHeight() - rect.height() > diffHeightThreshold;
    }


    public static void showKeyboard(View context) {

        InputMethodManager imm = (InputMethodManager) context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The input method attaches to the focused view, so focus is requested before asking to
        // show.
        context.requestFocus();
        imm.showSoftInput(context, 0);
    }
}

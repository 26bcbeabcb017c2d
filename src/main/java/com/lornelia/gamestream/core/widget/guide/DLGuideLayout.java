/*
 * A dimmed overlay with one centred row of two text choices; a tap on either passes that choice's
 * mode number to the listener. Hiding the layout is left to the listener.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * The mode guide of the ZSWK build: mode 1 is mouse mode, mode 2 touch mode.
 */
public class DLGuideLayout extends FrameLayout {

    public interface OnGuideViewListener {
        void onGuideSelected(int mode);
    }

    private OnGuideViewListener listener;

    public DLGuideLayout(Context context) {
        this(context, null);
    }

    public DLGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        // Clickable so taps beside the choices stay on the overlay instead of reaching the views
        // under it.
        setClickable(true);
        LinearLayout row = new LinearLayout(context);
        row.addView(choice(context, R.string.stream_mouse_mode, 1));
        row.addView(choice(context, R.string.stream_touch_mode, 2));
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView choice(Context context, int text, int mode) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xffffffff);
        view.setPadding(40, 20, 40, 20);
        // Each choice captures its own mode in this lambda, so the row order does not affect what
        // is reported; with no listener set, a tap does nothing.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGuideSelected(mode);
            }
        });
        return view;
    }

    public void setOnGuideViewListener(OnGuideViewListener listener) {
        this.listener = listener;
    }
}

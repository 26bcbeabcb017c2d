package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * First-run guide over the stream: the user picks mouse mode or touch mode.
 */
public class MouseModeLayer extends FrameLayout {

    public interface OnMouseModeLayerListener {
        void onModeSelected(boolean isMouseMode);
    }

    private OnMouseModeLayerListener listener;

    public MouseModeLayer(Context context) {
        this(context, null);
    }

    public MouseModeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        setClickable(true);
        LinearLayout row = new LinearLayout(context);
        row.addView(choice(context, R.string.stream_mouse_mode, true));
        row.addView(choice(context, R.string.stream_touch_mode, false));
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView choice(Context context, int text, boolean mouseMode) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xffffffff);
        view.setPadding(40, 20, 40, 20);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onModeSelected(mouseMode);
            }
        });
        return view;
    }

    public void setOnMouseModeLayerListener(OnMouseModeLayerListener listener) {
        this.listener = listener;
    }
}

package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

/**
 * The touch-mode mouse button switch floating over the stream: it shows which button a tap on
 * the picture presses (left or right). GameView toggles it on click and moves it by drag.
 */
public class MouseTouchScreenView extends AppCompatTextView {
    private StreamView streamView;
    private boolean leftMouse = true;

    public MouseTouchScreenView(Context context) {
        this(context, null);
    }

    public MouseTouchScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setMouseTouchScreen(true);
    }

    public void setStreamView(StreamView streamView) {
        this.streamView = streamView;
    }

    /** true: taps press the left button; false: the right one. */
    public void setMouseTouchScreen(boolean isLeftMouse) {
        leftMouse = isLeftMouse;
        setText(getContext().getString(isLeftMouse ? R.string.dl_touch_is_left_mouse : R.string.dl_touch_is_right_mouse));
    }

    public boolean isLeftMouse() {
        return leftMouse;
    }
}

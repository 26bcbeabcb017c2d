package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * First-run guide over the stream: the user picks mouse mode or touch mode. It shows the same two
 * choices as {@link DLGuideLayout} and reports them as a mouse-mode flag.
 */
public class MouseModeLayer extends DLGuideLayout {

    public interface OnMouseModeLayerListener {
        void onModeSelected(boolean isMouseMode);
    }

    public MouseModeLayer(Context context) {
        super(context);
    }

    public MouseModeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMouseModeLayerListener(OnMouseModeLayerListener listener) {
        setOnGuideViewListener(mode -> listener.onModeSelected(mode == 1));
    }
}

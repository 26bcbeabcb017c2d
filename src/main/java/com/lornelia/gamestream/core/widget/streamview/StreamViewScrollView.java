package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the stream view when the picture is larger than the screen; its scroll offsets tell which
 * part of the picture shows.
 */
public class StreamViewScrollView extends FrameLayout {

    public StreamViewScrollView(Context context) {
        super(context);
    }

    public StreamViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.lornelia.cloud.wiget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The app's SVGA animation view (wear frames, relay badge, recharge guide).
 */
public class FixSvgaImageView extends SVGAImageView {

    public FixSvgaImageView(Context context) {
        super(context);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.lanvivia.voicemodel.model;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

/**
 * A played gift effect kept for a replay: the drawable, its total and last frame delays, and the
 * decoder with its frame methods (GlideUtil.getWebPPlayTime fills them).
 */
public class GiftQueueData {
    public Object webDecode;
    public Method getFrame;
    public Method advance;
    public Method reset;
    private Drawable drawable;
    private int delay;
    private int lastDelay;

    public GiftQueueData(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setLastDelay(int lastDelay) {
        this.lastDelay = lastDelay;
    }

    /** True when the drawable and the decoder handles are all there. */
    public boolean valid() {
        return drawable != null && webDecode != null && getFrame != null && advance != null && reset != null;
    }
}

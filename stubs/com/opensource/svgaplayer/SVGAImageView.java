// Stand-in for SVGAPlayer 2.6 (com.opensource.svgaplayer, not served by Maven Central): plays a loaded animation for its loops (0 = for
// ever), one second a loop, telling the callback of steps, repeats and the end; the frames themselves are
// not drawn (the view keeps its own drawable).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private int played;
    private boolean animating;
    private boolean clearsAfterStop = true;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!animating || videoItem == null) {
                return;
            }
            played++;
            if (callback != null) {
                // Each loop reports a single step, always the last frame at 1.0, where SVGAPlayer
                // reports every frame as it is drawn.
                callback.onStep(videoItem.getFrames() - 1, 1.0);
            }
            if (loops > 0 && played >= loops) {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            if (callback != null) {
                callback.onRepeat();
            }
            postDelayed(this, loopMillis());
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private long loopMillis() {
        return videoItem == null || videoItem.getFPS() <= 0 ? 1000 : 1000L * videoItem.getFrames() / videoItem.getFPS();
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        removeCallbacks(tick);
        animating = true;
        played = 0;
        postDelayed(tick, loopMillis());
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        removeCallbacks(tick);
        if (clear) {
            videoItem = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
        animating = false;
    }
}

/*
 * Draws a white ring that grows from the view's centre towards the shorter half-side while it
 * fades out. It repeats every second until cancelled. startAnim and cancelAnim drive a single
 * ValueAnimator whose progress onDraw reads. Detaching stops the animator and remembers whether it
 * was running, and reattaching restarts it.
 */
package com.lornelia.base.widget.mousetouch.mouseshow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A shining ring that draws the eye to the mouse cursor when mouse mode starts. */
public class CursorAnimView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;
    private boolean restartOnAttach;

    public CursorAnimView(Context context) {
        this(context, null);
    }

    public CursorAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFFFFFFFF);
    }

    public void startAnim() {
        // Cancels any running animator first, so two never update progress at once.
        cancelAnim();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void cancelAnim() {
        // An explicit cancel also clears the restart flag, so a cancelled ring stays off after it
        // is reattached.
        restartOnAttach = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        boolean running = animator != null;
        cancelAnim();
        // Set after cancelAnim, because cancelAnim clears the flag.
        restartOnAttach = running;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f * progress;
        // Example: progress 0.25 gives alpha 191 and a radius of a quarter of the half-side.
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}

/*
 * Draws a loading indicator from two stroked paints, a track paint and a progress paint, while
 * subclasses supply the shapes in drawTrack and drawProgress. start posts a task that calls
 * updateAnimation every 16 ms and redraws, until stop clears the running flag. setProgress clamps
 * a fixed value to 0..1, stops the animation and notifies onProgressChanged. The progress color
 * cycles through a color array via nextColor, and the intrinsic size comes from the wider stroke,
 * with minSize as its lower bound.
 */
package com.lornelia.gamestream.core.widget.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class BaseLoadingDrawable extends Drawable implements Animatable, LoadingIndicator {

    /**
     * Static, so the int constructor that assigns it changes the lower bound for every instance,
     * not only the new one.
     */
    protected static int minSize = 56;

    protected Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private long startTime;
    private boolean running;
    /**
     * Progress-stroke colors, with the first one applied in the constructor; colorIndex -1 means
     * no entry has been picked yet.
     */
    private int[] colors = {0xcc000000, 0xfffe7865, 0xff842398};
    private int colorIndex = 0;

    /**
     * While running, it advances the subclass state, redraws and posts itself again 16 ms later,
     * which is about 60 frames per second; once running is false it removes itself instead of
     * posting again.
     */
    private final Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long systemClock = SystemClock.uptimeMillis();
                long animationTime = 250;
                updateAnimation(startTime, systemClock, animationTime);

                invalidateSelf();
                // 延迟执行此runnable 如此循环
                scheduleSelf(this, systemClock + 16);
            } else {
                unscheduleSelf(this);
            }
        }
    };

    public BaseLoadingDrawable() {
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setStrokeWidth(4);
        backPaint.setColor(0x32000000);

        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setAntiAlias(true);
        frontPaint.setDither(true);
        frontPaint.setStrokeWidth(4);
        frontPaint.setColor(colors[0]);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    protected abstract void onProgressChanged(float progress);

    /**
     * 更新动画状态，每16ms执行一次
     *
     * @param startTime    start时间
     * @param systemClock  当前时间
     * @param animationTime 动画持续时间
     */
    protected abstract void updateAnimation(long startTime, long systemClock, long animationTime);

    /**
     * 绘制底色圆
     *
     * @param canvas
     * @param paint
     */
    protected abstract void drawTrack(Canvas canvas, Paint paint);

    /**
     * 绘制进度
     *
     * @param canvas
     * @param paint
     */
    protected abstract void drawProgress(Canvas canvas, Paint paint);

    public float getBackWidth() {
        return backPaint.getStrokeWidth();
    }

    public int[] getColors() {
        return colors;
    }


    /**
     * Each part is skipped when its paint color is 0 or its stroke width is not positive. The
     * progress part is also skipped while stopped at zero progress, so a reset indicator shows
     * only the track.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // 画底色圈
        if (backPaint.getColor() != 0 && (backPaint.getStrokeWidth() > 0)) {
            drawTrack(canvas, backPaint);
        }

        // 画进度
        if (running || progress > 0) {
            if (frontPaint.getColor() != 0 && (frontPaint.getStrokeWidth() > 0)) {
                drawProgress(canvas, frontPaint);
            }
        }

    }

    public float getFrontWidth() {
        return frontPaint.getStrokeWidth();
    }

    /**
     * Advances colorIndex with wrap-around and applies that entry: with three colors, index 2
     * becomes 3, wraps to 0, and colors[0] is set. A one-entry array always applies colors[0], and
     * an empty array fails on colors[0].
     */
    public int nextColor() {

        if (colors.length > 1) {
            colorIndex += 1;
            if (colorIndex >= colors.length) {
                colorIndex = 0;
            }
            frontPaint.setColor(colors[colorIndex]);

        } else {
            frontPaint.setColor(colors[0]);
        }

        return frontPaint.getColor();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * With both strokes at 4 the result is max(2*4+10, 56) = 56, so minSize decides the size until
     * a stroke is wider than 23.
     */
    @Override
    public int getIntrinsicHeight() {
        float backWidth = backPaint.getStrokeWidth();
        float frontWidth = frontPaint.getStrokeWidth();
        float width = Math.max(backWidth, frontWidth);

        return Math.max((int) (2 * width + 10), minSize);
    }

    @Override
    public int getIntrinsicWidth() {
        float backWidth = backPaint.getStrokeWidth();
        float frontWidth = frontPaint.getStrokeWidth();
        float width = Math.max(backWidth, frontWidth);
        return Math.max((int) (2 * width + 10), minSize);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    /**
     * Only the progress color's alpha is checked, and only when neither paint has a transfer mode;
     * the default 0xcc000000 has alpha 204, which gives TRANSLUCENT.
     */
    @Override
    public int getOpacity() {
        if (backPaint.getXfermode() == null && frontPaint.getXfermode() == null) {
            int alpha = Color.alpha(frontPaint.getColor());
            if (alpha == 0) {
                return PixelFormat.TRANSPARENT;
            } else if (alpha == 255) {
                return PixelFormat.OPAQUE;
            }
        }
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter cf) {
        // Filters are compared by reference, and a redraw is requested only if either paint
        // changed.
        boolean invalidate = false;
        if (backPaint.getColorFilter() != cf) {
            backPaint.setColorFilter(cf);
            invalidate = true;
        }
        if (frontPaint.getColorFilter() != cf) {
            frontPaint.setColorFilter(cf);
            invalidate = true;
        }
        if (invalidate) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        // Repeated calls while running are ignored, so startTime keeps the first start and only
        // one task is posted.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(animationTask, startTime + 16);
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            unscheduleSelf(animationTask);
            invalidateSelf();
        }
    }

    public void setBackColor(int color) {
        backPaint.setColor(color);
    }

    public int getBackColor() {
        return backPaint.getColor();
    }

    public void setFrontWidth(float width) {
        frontPaint.setStrokeWidth(width);
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, so -0.5 becomes 0 and 1.3 becomes 1.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 1) {
            this.progress = 1;
        } else {
            this.progress = progress;
        }
        stop();     // 停止以结束动画
        onProgressChanged(this.progress);

        invalidateSelf();
    }

    public void setColors(int[] colors) {
        // A null array is ignored. Setting colorIndex to -1 makes nextColor move to entry 0 and
        // apply it right away.
        if (colors == null) {
            return;
        }
        this.colors = colors;
        this.colorIndex = -1;
        nextColor();
    }

    public void setBackWidth(float width) {
        backPaint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        setColors(new int[]{color});
    }

    public BaseLoadingDrawable(int minSize) {
        this();
        this.minSize = minSize;
    }
}

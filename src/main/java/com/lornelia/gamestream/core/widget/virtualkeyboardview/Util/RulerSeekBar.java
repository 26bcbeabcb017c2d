/*
 * A seek bar that draws evenly spaced vertical tick marks over the standard track, after the
 * superclass has drawn itself. Ticks are numbered 1 to rulerCount and spread across the padded
 * width. When showRuler is on, the tick whose number equals the current progress is left out. Tick
 * height is the view's minimum height, centred vertically.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class RulerSeekBar extends AppCompatSeekBar {

    private Paint paint;

    private int rulerCount = 8; // 刻度总数
    private int rulerWidth = 2; // 刻度宽度
    private int rulerColor = Color.BLACK; // 刻度颜色
    private boolean showRuler = true;

    public RulerSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(rulerColor);
        paint.setAntiAlias(true); // 开启抗锯齿，边缘更平滑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns off the track gap around the thumb on API 21 and above.
            setSplitTrack(false);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning early when rulerCount <= 0 also keeps the divisor on the next lines above
        // zero.
        if (getWidth() <= 0 || rulerCount <= 0) return;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Splits the width into rulerCount + 1 gaps so that no tick sits on either end. For
        // example, 900 px and 8 ticks give a 100 px gap, with ticks at 100, 200 up to 800 from the
        // left padding.
        int gap = viewWidth / (rulerCount + 1);
        // With a minimum height of 0 the ticks have no height and draw nothing visible.
        int rulerHeight = getMinimumHeight();
        int top = getHeight() / 2 - rulerHeight / 2;
        int bottom = top + rulerHeight;

        for (int i = 1; i <= rulerCount; i++) {
            int left = getPaddingLeft() + i * gap;
            int right = left + rulerWidth;
            boolean drawThisRuler = true;
            // 开启时，当前进度所在的刻度不绘制
            if (showRuler) {
                int centerIndex = getProgress();
                // The raw progress value is compared directly with the tick number; it is not
                // scaled by the seek bar's range.
                if (centerIndex == i) {
                    drawThisRuler = false;
                }
            }
            if(drawThisRuler) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }

    }

    // 设置刻度颜色（可选）
    public void setRulerColor(int color) {
        this.rulerColor = color;
        if (paint != null) {
            paint.setColor(color);
            requestLayout(); // 重新绘制
        }
    }

    // 设置刻度数量（可选）
    public void setRulerCount(int count) {
        this.rulerCount = count;
        requestLayout();
    }

    // 设置刻度宽度（可选）
    public void setRulerWidth(int width) {
        this.rulerWidth = width;
        requestLayout();
    }

    public void setShowRuler(boolean showRuler) {
        this.showRuler = showRuler;
        requestLayout();
    }
}

// Stand-in for FlycoPageIndicator (com.flyco.pageindicator, not served by Maven Central): FlycoPageIndicaor (the
// library's spelling), a row of dots for the pages of a ViewPager, the current one filled.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one dot per adapter page of the ViewPager given to setViewPager, centred horizontally,
 * filling the current one. The page count is read only in setViewPager, while a page-change
 * listener moves the filled dot. Any XML attributes are ignored, unlike FlycoPageIndicator.
 */
public class FlycoPageIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int count;
    private int current;
    private final float dot;
    private final float gap;
    private int selectColor = 0xffffffff;
    private int unselectColor = 0x88ffffff;

    public FlycoPageIndicaor(Context context) {
        this(context, null);
    }

    public FlycoPageIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dot = 6 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        count = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
        current = vp.getCurrentItem();
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * dot + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) dot + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * dot + Math.max(0, count - 1) * gap;
        float x = (getWidth() - total) / 2 + dot / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectColor : unselectColor);
            canvas.drawCircle(x + i * (dot + gap), getHeight() / 2f, dot / 2, paint);
        }
    }
}

/*
 * Draws up to seven adapter items as text: the one at mid-height in larger black, the rest in
 * smaller grey. A drag moves scrollOffset. Each time the offset passes half an item height,
 * currentItem steps to its neighbour and the offset moves back by one item. On lift or cancel the
 * offset snaps to zero and the listener gets currentItem. setCurrentItem does not notify the
 * listener.
 */
package com.lornelia.base.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.base.widget.wheelview.adapter.WheelAdapter;
import com.lornelia.base.widget.wheelview.listener.OnItemSelectedListener;

/**
 * A vertical picker wheel: shows the adapter's items around the current one, follows a vertical drag and
 * settles on the nearest item when the finger lifts, then tells the OnItemSelectedListener. Cyclic wheels
 * wrap around at both ends.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int currentItem;
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.85f);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * There is no range check. On a cyclic wheel indexAt wraps an out-of-range value, while a
     * non-cyclic wheel draws nothing at that index.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        // Before layout (height 0) it falls back to the measured default, so each item is two text
        // heights tall.
        int height = getHeight() > 0 ? getHeight() : (int) (centerPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        return height / (float) VISIBLE_ITEMS;
    }

    /** Index shown at the given distance from the current item, or -1 past the ends of a non-cyclic wheel. */
    private int indexAt(int distance) {
        int count = count();
        int index = currentItem + distance;
        if (cyclic && count > 0) {
            // The double modulo keeps negatives in range. Example: currentItem 0, distance -2 and
            // count 5 give ((-2 % 5) + 5) % 5 = 3.
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two text heights per visible item, used unless the parent's spec constrains it.
        int height = (int) (centerPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count() == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // Distances run from -3 to 3, one item past each visible edge, so items sliding in during
        // a drag are already drawn.
        for (int distance = -VISIBLE_ITEMS / 2 - 1; distance <= VISIBLE_ITEMS / 2 + 1; distance++) {
            int index = indexAt(distance);
            if (index < 0) {
                continue;
            }
            float y = centerY + distance * itemHeight + scrollOffset;
            // The larger paint goes to whichever item lies within half an item of the centre, so
            // it moves to the next item mid-drag.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            Object item = adapter.getItem(index);
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(item == null ? "" : item.toString(), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                float itemHeight = itemHeight();
                // Example: with an item height of 40, a 50 px downward drag makes the offset 50.
                // currentItem steps back one and the offset becomes 10. At the first item of a
                // non-cyclic wheel the loop stops, and the offset keeps growing.
                while (scrollOffset > itemHeight / 2 && indexAt(-1) >= 0) {
                    scrollOffset -= itemHeight;
                    currentItem = indexAt(-1);
                }
                while (scrollOffset < -itemHeight / 2 && indexAt(1) >= 0) {
                    scrollOffset += itemHeight;
                    currentItem = indexAt(1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

package com.lornelia.base.widget.mousetouch.holdview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The mark shown where a finger holds the left button down (long press in touch mode). */
public class DlTouchHoldView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float holdX;
    private float holdY;

    public DlTouchHoldView(Context context) {
        this(context, null);
    }

    public DlTouchHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66FFFFFF);
    }

    /** Where the finger holds, in this view's coordinates. */
    public void setHoldPoint(float x, float y) {
        holdX = x;
        holdY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(holdX, holdY, getResources().getDisplayMetrics().density * 24, paint);
    }
}

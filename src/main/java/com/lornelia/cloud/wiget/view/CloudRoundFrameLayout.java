/*
 * Rounds the corners of a FrameLayout by drawing the view and its children into an offscreen layer
 * and then erasing everything outside a rounded rectangle. onLayout sizes that rectangle to the
 * measured bounds and rebuilds the path. setRoundLayoutRadius rebuilds the path with a new radius
 * and requests a redraw.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *  圆角layout
 */
public class CloudRoundFrameLayout extends FrameLayout {
    /**
     * Corner radius in canvas pixels, 7 by default.
     */
    private float radius=7f;
    private Path clipPath;
    private RectF contentRect;

    public CloudRoundFrameLayout(Context context) {
        this(context, null);
    }


    public CloudRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // A ViewGroup flagged as not drawing can skip draw() and go straight to dispatchDraw;
        // clearing the flag lets the override below run.
        setWillNotDraw(false);
        clipPath = new Path();
        contentRect = new RectF();
    }
    private void updateClipPath() {
        clipPath.reset();
        clipPath.addRoundRect(contentRect, radius, radius, Path.Direction.CW);
        // INVERSE_WINDING makes the path fill the area outside the rounded rectangle, which is
        // only the four corners.
        clipPath.setFillType(Path.FillType.INVERSE_WINDING);

    }
    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);

        // The offscreen layer confines the DST_OUT erase to this view's own pixels, so whatever
        // lies beneath still shows through the corners.
        int layerID = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        // DST_OUT clears destination pixels wherever the path paints; only the paint's alpha
        // matters, and opaque white clears fully.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(clipPath, paint);

        // Restoring composites the layer onto the canvas with the corners removed.
        canvas.restoreToCount(layerID);
        paint.setXfermode(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until the first layout the rectangle is empty, so nothing is clipped.
        contentRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }



    public void setRoundLayoutRadius(float radius) {
        this.radius = radius;
        updateClipPath();
        // postInvalidate may be called from a non-UI thread.
        postInvalidate();
    }
}

/*
 * Stores four corner radii, converted from dp to pixels, and clips every draw of the image to a
 * rounded rectangle the size of the view. setCornerRadii fills the radii and invalidates; onDraw
 * rebuilds the path from the current width and height each time, so size changes need no extra
 * call.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView clipped to rounded corners (dp: top-left, top-right, bottom-right, bottom-left). */
public class RoundImageView extends AppCompatImageView {
    /**
     * Eight values, an x and a y radius per corner, clockwise from top-left as Path.addRoundRect
     * expects; all zero gives square corners until set.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float d = getResources().getDisplayMetrics().density;
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // Both radii of a corner get the same value, e.g. 8 dp at density 2.75 gives 22 px in
            // slots 0 and 1.
            radii[2 * i] = radii[2 * i + 1] = r[i] * d;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn after the image.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

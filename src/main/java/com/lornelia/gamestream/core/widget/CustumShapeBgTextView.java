/*
 * A text view whose background is a single GradientDrawable with 4 dp corners, set up in the
 * constructor; setShapeColors later changes its fill and gives it a 2 dp stroke.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view on a rounded shape: fill colour and stroke colour set in code (colour pickers). */
public class CustumShapeBgTextView extends AppCompatTextView {
    private final GradientDrawable shape = new GradientDrawable();

    public CustumShapeBgTextView(Context context) {
        this(context, null);
    }

    public CustumShapeBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is in pixels, converted from dp: on a density-3 screen, 4 dp gives 12 px.
        shape.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(shape);
    }

    public void setShapeColors(int fillColor, int strokeColor) {
        shape.setColor(fillColor);
        // The stroke width is rounded to whole pixels: at density 1.5, 2 dp gives 3 px.
        shape.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), strokeColor);
        invalidate();
    }
}

/*
 * Removes the blank band above the glyphs when the text view wraps its height and has no vertical
 * padding, by shifting the drawing up. onMeasure decides on each pass whether the shift applies,
 * and onDraw translates the canvas before default drawing. Font metrics are read from the paint
 * when the view is constructed.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NoPaddingTextView extends AppCompatTextView {

    /**
     * Read once at construction; later draws reuse these values.
     */
    Paint.FontMetricsInt fontMetrics;
    private boolean needsVerticalOffset = true;

    boolean exactHeight = false;

    public NoPaddingTextView(Context context) {
        super(context);
        initFontMetrics();
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFontMetrics();
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFontMetrics();
    }

    private void initFontMetrics() {
        if (fontMetrics == null) {
            // Filled from the paint as it stands after the superclass constructor.
            fontMetrics = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(fontMetrics);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(needsVerticalOffset) {
            if(fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
            }

            // top lies at or above ascent (both negative), so this moves text up by their
            // difference; for example ascent -28 and top -32 translate by -4.
            canvas.translate(0, -fontMetrics.ascent + fontMetrics.top);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        exactHeight = heightMode == MeasureSpec.EXACTLY;
        // Only non-exact heights with zero top and bottom padding get the shift; an exact height
        // or any vertical padding draws normally.
        needsVerticalOffset = heightMode != MeasureSpec.EXACTLY && getPaddingBottom() == 0 && getPaddingTop() == 0;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Replacement span that draws its text at a fixed pixel size and centres it vertically in the
 * line. It measures width with the same size, so layout and drawing agree.
 */
package com.lornelia.cloud.wiget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextSizeSpan extends ReplacementSpan {

    private final int textSize;

    public TextSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence subSequence = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Moves the baseline by the gap between the text's centre and the line's centre; for
        // example, y 40, ascent -20, descent 5, top 0 and bottom 50 give centres 32 and 25, so the
        // text is drawn at 33.
        int textY = y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2);
        canvas.drawText(subSequence.toString(), x, textY, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        CharSequence subSequence = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        // fm is left untouched, so the line height comes from the surrounding text rather than
        // from this size.
        return (int) textPaint.measureText(subSequence.toString());
    }

    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        return textPaint;
    }
}

/*
 * Draws the text itself, line by line from the TextView's layout, instead of leaving it to the
 * superclass. onDraw sets viewWidth and baselineY, then draws each line plainly at x 0, unless the
 * line was wrapped rather than ended by a newline and is not the last line. Such a line goes to
 * drawJustifiedLine, which spreads the spare width evenly between its characters.
 * drawJustifiedLine reads those two fields, so it only gives correct positions when called from
 * onDraw.
 */
package com.lornelia.cloud.core.common.component.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {

    public static final String INDENT = "  ";

    private int baselineY;

    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * drawJustifiedLine:给当前行的非末尾字符添加空格
     */
    private void drawJustifiedLine(Canvas canvas, int lineStart, String lineString,
                                   float lineWidth) {
        float xPosition = 0;

        // A leading two-space indent is drawn at its own width and then cut off, so the spare
        // space is shared only among the remaining characters.
        boolean startsWithIndent = isIndented(lineStart, lineString);
        if (startsWithIndent) {
            canvas.drawText(INDENT, xPosition, baselineY, getPaint());
            xPosition += StaticLayout.getDesiredWidth(INDENT, getPaint());
            lineString = lineString.substring(INDENT.length());
        }
        int whitespaceCount = lineString.length() - 1;
        int firstIndex = 0;
        // Two leading ideographic spaces are drawn together as one piece, and the loop below
        // starts after them at index 2.
        if (lineString.length() > 2 && lineString.charAt(0) == '\u3000' && lineString
                .charAt(1) == '\u3000') {
            float desiredWidth = StaticLayout.getDesiredWidth("" + lineString.charAt(0) + lineString
                            .charAt(1),
                    getPaint());

            firstIndex = 2;
            canvas.drawText("" + lineString.charAt(0) + lineString.charAt(1), xPosition,
                    baselineY, getPaint());
            xPosition += (desiredWidth);
        }
        // 剩余宽度平均分配到各字符间隙
        float blankWidth = (viewWidth - lineWidth) / whitespaceCount;

        for (int i = firstIndex; i < lineString.length(); i++) {
            String c = String.valueOf(lineString.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, xPosition, baselineY, getPaint());
            xPosition += (cw + blankWidth);
        }
    }

    /**
     * isIndented:当前版段落的非首行缩进2个空格。
     */
    private boolean isIndented(int lineStart, String lineString) {
        // Only lines longer than three characters that begin with INDENT count, so a line of just
        // the indent and one character keeps its spaces in the stretched run.
        return lineString.length() > (INDENT.length() + 1) && lineString.startsWith(INDENT);
    }

    private boolean isSoftWrapped(String lineString) {

        // A line ending in a newline closes a paragraph and is drawn as is; an empty or null line
        // also counts as not wrapped.
        boolean softWrapped =
                lineString != null && lineString.length() != 0 && (lineString.charAt(lineString
                        .length() - 1) != '\n');
        return softWrapped;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        viewWidth = this.getMeasuredWidth();

        // 用户设置的文本
        String text = getText().toString();
        // The first baseline sits textSize pixels below the top of the canvas, with no padding
        // added.
        baselineY = 0;
        baselineY += this.getTextSize();

        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Example: ascent -16.2 and descent 4.2 give ceil(20.4) = 21; with multiplier 1.2 and add
        // 0 the step is 25.2, truncated to 25 px per line.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);

            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String lineString = text.substring(lineStart, lineEnd);

            // The last line is never stretched, even when it has no trailing newline.
            if (isSoftWrapped(lineString) && (i < layout.getLineCount() - 1)) {// 每一行文本
                drawJustifiedLine(canvas, lineStart, lineString, lineWidth);
            } else {
                canvas.drawText(lineString, 0, baselineY, paint);
            }

            baselineY += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}

/*
 * Colors up to two character ranges of a TextView's current text by copying that text into a
 * SpannableString, adding a ForegroundColorSpan for each range that has a color, and setting the
 * result back on the view. maxOf picks the largest of the four indices, so a single length check
 * covers both ranges.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ColorSpanHelper {
    /**
     * Gives -1 for no arguments and the value itself for one; otherwise it scans linearly, so
     * maxOf(2, 5, 7, 9) returns 9.
     */
    private static int maxOf(Integer... numbers) {
        int size = numbers.length;
        if (size == 0) {
            return -1;
        }
        if (size == 1) {
            return numbers[0];
        }
        int max = numbers[0];
        for (int i = 1; i < size; i++) {
            if (max < numbers[i]) {
                max = numbers[i];
            }
        }
        return max;
    }

    public static void setTextColorSpans(TextView tv, String fontColor, String secondFontColor, int start, int end, int startSecond, int endSecond) {
        if (tv == null) {
            return;
        }
        String content = tv.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // An index equal to the length still passes: for "abcde" an end of 5 is accepted, while 6
        // leaves the text unchanged.
        if (content.length() < maxOf(start, end, startSecond, endSecond) ) {
            return;
        }
        // The copy is built from toString(), so spans the text already had are not carried into
        // the new text.
        SpannableString ss = new SpannableString(content);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        // The first span is skipped when its color is empty, as the second one is.
        if (!TextUtils.isEmpty(fontColor)) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The second span is skipped when its start is 0.
        if (!TextUtils.isEmpty(secondFontColor) && startSecond>0) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(secondFontColor)), startSecond, endSecond, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tv.setText(ss);
    }
}

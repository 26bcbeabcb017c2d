/*
 * Keeps an edit field within its maxLines: after each text change that leaves more laid-out lines
 * than the limit, the characters just inserted are removed again.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Multi-line edit field of the session rating that takes no more lines than its maxLines.
 */
public class ConLimitedLinesEditText extends AppCompatEditText {

    public ConLimitedLinesEditText(Context context) {
        this(context, null);
    }

    public ConLimitedLinesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        int max = getMaxLines();
        // With maxLines 3, a paste that wraps to 4 lines removes the paste; that deletion
        // re-enters here with lengthAfter 0 and stops.
        if (max > 0 && max < Integer.MAX_VALUE && getLineCount() > max && lengthAfter > 0 && getText() != null) {
            getText().delete(start, start + lengthAfter);
        }
    }
}

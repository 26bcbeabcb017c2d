/*
 * An AppCompatEditText whose every constructor appends one InputFilter to the filters it already
 * has. The filter turns an inserted chunk into empty text when StringUtils.isContentEqual matches
 * it against a single space, and lets every other chunk through unchanged.
 */
package com.lornelia.cloud.core.common.component.filterspacesedittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import java.util.Arrays;

import androidx.appcompat.widget.AppCompatEditText;

import com.lornelia.cloud.util.StringUtils;

public class FilterSpaceEditText extends AppCompatEditText {
    public FilterSpaceEditText(Context context) {
        super(context);
        addSpaceFilter();
    }

    public FilterSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSpaceFilter();
    }

    public FilterSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addSpaceFilter();
    }

    private void addSpaceFilter() {
        InputFilter[] existing = getFilters();
        // Arrays.copyOf keeps the filters set so far, for example a maxLength from XML, in their
        // order and adds one empty slot at the end, which the space filter then fills.
        InputFilter[] filter = Arrays.copyOf(existing, existing.length + 1);
        filter[existing.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source != null && StringUtils.isContentEqual(source, " ")) return "";
                return source;
            }
        };
        // This array holds the filters already set plus the space filter, and any later setFilters call replaces it.
        setFilters(filter);
    }
}

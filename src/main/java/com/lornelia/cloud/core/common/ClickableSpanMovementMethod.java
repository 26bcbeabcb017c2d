/*
 * A lazily created, shared MovementMethod that turns a touch point into a character offset in the
 * TextView layout and looks for ClickableSpans there. On ACTION_DOWN the first span found is
 * highlighted by selecting its range; on ACTION_UP its onClick fires. Any other touch, or a touch
 * outside every span, returns false so the TextView can handle it normally.
 */
package com.lornelia.cloud.core.common;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Description: 单击TextView的span文字，实现其点击效果的兼容
 */
public class ClickableSpanMovementMethod extends BaseMovementMethod {
    
    /**
     * The only field in the class, so one instance can serve every TextView without sharing
     * per-view state.
     */
    @Nullable
    private static ClickableSpanMovementMethod instance;
    
    @NonNull
    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableSpanMovementMethod();
        }
        return instance;
    }
    
    /**
     * Clears any selection when text is attached, so an old highlight is not carried over.
     */
    @Override
    public void initialize(@NonNull TextView widget, @NonNull Spannable text) {
        Selection.removeSelection(text);
    }
    
    /**
     * Only DOWN and UP are examined. MOVE and CANCEL fall through to false.
     */
    @Override
    public boolean onTouchEvent(@NonNull TextView widget, @Nullable Spannable buffer, @NonNull MotionEvent event) {
        int action = event.getActionMasked();
        
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            
            // View coordinates become layout coordinates by removing padding and adding scroll.
            // For example, x = 120 with left padding 20 and scrollX 0 gives offset lookup at x =
            // 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            
            x += widget.getScrollX();
            y += widget.getScrollY();
            
            Layout layout = widget.getLayout();
            // Finds the line from y, then the nearest character offset on that line from x. A
            // zero-width span query at that offset returns the spans covering it.
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            
            ClickableSpan[] links =
                    buffer.getSpans(offset, offset, ClickableSpan.class);
            
            // Only the first span is used when several overlap. Returning true consumes the event.
            if (links.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }

                return true;
            } else {
                // A touch outside every span removes the highlight left by an earlier DOWN.
                Selection.removeSelection(buffer);
            }
        }

        return false;
    }

    /**
     * Prevents arbitrary cursor placement or selection by the user; selection is only set to span
     * ranges above.
     */
    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }
}

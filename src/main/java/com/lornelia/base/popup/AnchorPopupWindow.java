package com.lornelia.base.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow placed next to an anchor view. showAtAnchor takes the vertical place (0 centre,
 * 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned) and the horizontal place (0 centre,
 * 1 left of, 2 right of, 3 left edges aligned, 4 right edges aligned).
 */
public class AnchorPopupWindow extends PopupWindow {

    public void showAtAnchor(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int aw = anchor.getWidth();
        int ah = anchor.getHeight();
        // Offsets are taken from the anchor's bottom-left corner, as showAsDropDown places them.
        int y;
        switch (vertical) {
            case 1: y = -(ah + height); break;
            case 2: y = 0; break;
            case 3: y = -ah; break;
            case 4: y = -height; break;
            default: y = -(ah + height) / 2; break;
        }
        int x;
        switch (horizontal) {
            case 1: x = -width; break;
            case 2: x = aw; break;
            case 3: x = 0; break;
            case 4: x = aw - width; break;
            default: x = (aw - width) / 2; break;
        }
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }
}

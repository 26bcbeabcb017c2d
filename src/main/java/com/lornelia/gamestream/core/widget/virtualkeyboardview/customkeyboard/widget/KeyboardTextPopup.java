/*
 * Small popup that shows one line of text. The constructor inflates the layout through BasePopup
 * and looks up the text view, setText fills it, and calculatePosition returns screen coordinates
 * that place the popup above a given anchor view.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

public class KeyboardTextPopup extends BasePopup{

    private View contentView;
    private TextView textView;

    public KeyboardTextPopup(Context context, int width, int height) {
        super(context, R.layout.dl_pop_keyboard_text, width, height);
        initViews();

    }

    public void setText(String text){
        if (textView != null) {
            textView.setText(text);
        }
    }

    protected void initViews() {
        contentView = getContentView();
        if (contentView != null) {
            textView = contentView.findViewById(R.id.dl_pop_text);
        }
    }

    /**
     * Returns {x, y} in screen pixels. x matches the anchor's left edge, and y is the anchor's top
     * minus the popup's measured height, the px20 padding and the px40 gap. For example, anchor
     * top 900, measured height 60 and offsets of 15 and 30 give 900 − 75 − 30 = 795.
     */
    public int[] calculatePosition(View anchorView){
        int[] xy = new int[2];                          //自定义的位置规则
        int[] anchorXY = new int[2];
        anchorView.getLocationOnScreen(anchorXY);
        int anchorH = anchorView.getHeight();
        int anchorW = anchorView.getWidth();
        if (contentView != null) {
            contentView.measure(anchorW, anchorH);
        }
        int popH = (contentView == null ? 0 : contentView.getMeasuredHeight() + contentView.getResources().getDimensionPixelOffset(R.dimen.px20));
        xy[0] = anchorXY[0];
        xy[1] = anchorXY[1] - popH - contentView.getResources().getDimensionPixelOffset(R.dimen.px40);
        return xy;
    }
}

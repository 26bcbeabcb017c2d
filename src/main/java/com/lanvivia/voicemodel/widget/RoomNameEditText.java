/*
 * Makes the EditText's right compound drawable act as a button. A touch lifted over it makes the
 * field unfocusable and calls the listener, while a touch lifted elsewhere restores focusability.
 * The drawable is read once at construction, and without one no touch is checked.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RoomNameEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private OnRightPicClickListener rightPicListener;

    public RoomNameEditText(Context context) {
        super(context);
        initClearDrawable();
    }

    public RoomNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearDrawable();
    }

    public RoomNameEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearDrawable();
    }

    private void initClearDrawable() {
        // Compound drawables come in left, top, right, bottom order, so index 2 is the right one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable != null) {
            // Sized to its intrinsic bounds.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clearDrawable != null) {
                // Hits the band between the text area's right edge and the plain right padding,
                // covering the drawable and its padding. Example: width 500, total right padding
                // 80, right padding 20 gives 420 < x < 480.
                boolean isIconClick = (event.getX() > getWidth() - getTotalPaddingRight()) &&
                        (event.getX() < ((getWidth() - getPaddingRight())));

                if (isIconClick) {
                    // Focus is switched off before super.onTouchEvent runs, so that handler sees
                    // an unfocusable view for this tap.
                    setFocusableInTouchMode(false);
                    setFocusable(false);
                    if (rightPicListener != null) {
                        rightPicListener.onRightPicClick(this);
                    }
                } else {
                    // Any other lifted touch makes the field editable again.
                    setFocusableInTouchMode(true);
                    setFocusable(true);
                }
            }
        }
        // Every event still reaches the EditText's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * 设置点击图标的监听
     */
    public void setOnRightPicClickListener(OnRightPicClickListener l) {
        this.rightPicListener = l;
    }

    /**
     * 点击图标的监听
     */
    public interface OnRightPicClickListener {
        /**
         * 点击时的回调方法
         *
         * @param editText 当前的 自定义 EditText
         */
        void onRightPicClick(RoomNameEditText editText);
    }
}

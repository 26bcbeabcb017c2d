/*
 * Builds its content in code: a vertical column of an ImageView over a white TextView, centered in
 * the RelativeLayout. The name can come from the layout's android:text or later from
 * setIconAndName or setText. The icon comes only from setIconAndName or from callers working on
 * getIcon directly.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * An item of the float menu's pages: an icon above its name, clickable as a whole.
 */
public class SimpleItemView extends RelativeLayout {
    private final ImageView iconView;
    private final TextView nameView;

    public SimpleItemView(Context context) {
        this(context, null);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The column wraps its content and is centered, so the icon and name stay in the middle
        // however large the item is laid out.
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        nameView = new TextView(context);
        nameView.setTextColor(0xFFFFFFFF);
        column.addView(iconView);
        column.addView(nameView);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(column, params);
        // Being clickable, the whole item takes the press and any click listener, not just the
        // icon or text.
        setClickable(true);
        // The name given in the layout (android:text).
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // Index 0 is the only entry of the requested attribute array. Without android:text,
        // getText gives null and the name starts empty.
        nameView.setText(a.getText(0));
        a.recycle();
    }

    /**
     * Sets both parts at once, replacing whatever the layout's android:text gave.
     */
    public void setIconAndName(int iconRes, String name) {
        iconView.setImageResource(iconRes);
        nameView.setText(name);
    }

    /**
     * Hands out the inner ImageView so callers can change the icon in ways this class has no
     * method for.
     */
    public ImageView getIcon() {
        return iconView;
    }

    /**
     * Changes only the name; the icon is left as it is.
     */
    public void setText(String name) {
        nameView.setText(name);
    }
}

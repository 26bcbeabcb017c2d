/*
 * A CompoundButton with centered content, used as a tab. Every constructor calls init, so the
 * gravity is set however the item is created.
 */
package com.fennevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

public class TabBarItem extends CompoundButton {
    public TabBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TabBarItem(Context context, AttributeSet attrs) {
        super(context ,attrs);
        init(context);
    }

    public TabBarItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
    }
}

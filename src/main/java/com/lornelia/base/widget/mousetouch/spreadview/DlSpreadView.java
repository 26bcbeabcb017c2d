package com.lornelia.base.widget.mousetouch.spreadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The layer over the stream where touch ripples spread; it lets touches through. */
public class DlSpreadView extends View {
    public DlSpreadView(Context context) {
        this(context, null);
    }

    public DlSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }
}

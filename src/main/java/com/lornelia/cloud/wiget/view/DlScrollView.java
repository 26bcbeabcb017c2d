package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The app's ScrollView; web views inside it hand vertical scrolling to it.
 */
public class DlScrollView extends ScrollView {

    public DlScrollView(Context context) {
        super(context);
    }

    public DlScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

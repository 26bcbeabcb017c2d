package com.fennevia.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.date.StatusBarUtil;

/**
 * Holds a screen's content below a spacer as tall as the status bar, for screens drawn under it.
 */
public class FitStatusBarLayout extends LinearLayout {

    public FitStatusBarLayout(Context context, View content) {
        super(context);
        setOrientation(VERTICAL);
        addView(new View(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(context)));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }
}

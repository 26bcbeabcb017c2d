package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * One bar of the star distribution on the all-comments page: the share (0-100) of comments with
 * that many stars.
 */
public class AllCommentsProgressLayout extends LinearLayout {
    private final ProgressBar progressBar;

    public AllCommentsProgressLayout(Context context) {
        this(context, null);
    }

    public AllCommentsProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPercent(int percent) {
        progressBar.setProgress(percent);
    }
}

/*
 * Builds the header in code: a ProgressBar 24dp square, centred by a RelativeLayout rule, and a
 * minimum height of twice that size so the spinner has room around it. Example: at density 3 the
 * size is 72px and the minimum height 144px.
 */
package com.lornelia.cloud.app.messagenew.refresheader;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-to-refresh header of the app's lists: a spinner centred in the revealed space.
 */
public class DLRefreshHeader extends SimpleComponent implements RefreshHeader {

    public DLRefreshHeader(Context context) {
        super(context, null, 0);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, params);
        setMinimumHeight(size * 2);
    }
}

/*
 * Click listener that captures an adapter, three TextViews and a RelativeLayout.LayoutParams at
 * construction. On each click it passes all of them, plus the clicked view, to the static
 * NewServiceInfoAdapter.handleTextViewClick. The fields are final, so one instance always forwards
 * the same objects.
 */
package com.lornelia.cloud.app.serviceinfo.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ServiceInfoClickListener implements View.OnClickListener {
    public final NewServiceInfoAdapter adapter;
    public final TextView firstView;
    public final TextView secondView;
    public final TextView thirdView;
    public final RelativeLayout.LayoutParams layoutParams;

    public ServiceInfoClickListener(NewServiceInfoAdapter adapter, TextView firstView, TextView secondView, TextView thirdView, RelativeLayout.LayoutParams layoutParams) {
        this.adapter = adapter;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onClick(View view) {
        NewServiceInfoAdapter.handleTextViewClick(this.adapter, this.firstView, this.secondView, this.thirdView, this.layoutParams, view);
    }
}

/*
 * Binds the fragment's annotated view fields to views in its root layout and wires the
 * registration guide's click to registerGuide(), as the class ButterKnife.bind looks up for this
 * fragment. The constructor does every lookup at once, and unbind() clears them a single time.
 */
package com.lornelia.cloud.app.home.foundtab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FoundTabFragment_ViewBinding implements Unbinder {
    private FoundTabFragment target;

    private View registerGuideView;

    @UiThread
    public FoundTabFragment_ViewBinding(final FoundTabFragment target, View source) {
        this.target = target;

        View view;
        target.mHomeBar = Utils.findRequiredView(source, R.id.home_bar, "field 'mHomeBar'");
        target.mRecycView = Utils.findRequiredViewAsType(source, R.id.foundFrag_RecyclerView,
                "field 'mRecycView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.foundFrag_RefreshLayout,
                "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mErrPageViewStub = Utils.findRequiredViewAsType(source,
                R.id.foundFrag_errpage_layout_stub, "field 'mErrPageViewStub'", ViewStub.class);
        target.mImgSuspendView = Utils.findRequiredViewAsType(source,
                R.id.foundFrag_suspend_view, "field 'mImgSuspendView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.home_register_guide, "field 'registerGuide' and method 'registerGuide'");
        target.registerGuide = Utils.castView(view, R.id.home_register_guide, "field 'registerGuide'", ImageView.class);
        // The raw view is kept so unbind can remove the click listener set next.
        registerGuideView = view;
        // The debouncing listener drops repeat clicks until the main thread has handled the
        // previous one, so rapid taps call registerGuide once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.registerGuide();
            }
        });
        target.mFoundFrgLayout = Utils.findRequiredViewAsType(source, R.id.foundFrag_layout,
                "field 'mFoundFrgLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundTabFragment target = this.target;
        // target doubles as the bound flag: it is nulled before the fields are cleared, so a
        // second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHomeBar = null;
        target.mRecycView = null;
        target.mRefreshLayout = null;
        target.mErrPageViewStub = null;
        target.mImgSuspendView = null;
        target.registerGuide = null;
        target.mFoundFrgLayout = null;

        registerGuideView.setOnClickListener(null);
        registerGuideView = null;
    }
}

/*
 * Binds the activity's views the way ButterKnife does. The constructor looks up each view by id
 * inside the given root, stores it in the activity's field and attaches debounced click listeners
 * that call the activity's handlers. unbind clears the fields and detaches the listeners, and it
 * can run only once per binding, because the cleared target makes a second call throw.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.arclayout.ArcLayout;
import com.lornelia.cloud.wiget.EnhanceTabLayout;

public class ServiceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how repeated unbinding is detected.
     */
    private ServiceInfoActivity target;

    private View closeSuspendView;
    private View guideView;
    private View introduceView;
    private View guideEntryView;

    /**
     * Uses the window's decor view as the root, so the activity's layout must already be set.
     */
    @UiThread
    public ServiceInfoActivity_ViewBinding(ServiceInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceInfoActivity_ViewBinding(final ServiceInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView calls throw with the given description when an id is missing from the
        // layout, so every bound view must exist.
        target.mMainImgView = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_icon, "field 'mMainImgView'", ImageView.class);
        target.mArcSpace = Utils.findRequiredView(source, R.id.serviceInfoAct_view_arc_space, "field 'mArcSpace'");
        target.mArcLayout = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_arcLayout, "field 'mArcLayout'", ArcLayout.class);
        // One view serves both as the introduction text field and as the click target for
        // introduceClicked.
        view = Utils.findRequiredView(source, R.id.serviceInfoAct_introduce, "field 'mIntroduceTv' and method 'introduceClicked'");
        target.mIntroduceTv = Utils.castView(view, R.id.serviceInfoAct_introduce, "field 'mIntroduceTv'", TextView.class);
        introduceView = view;
        // The debouncing listener drops further clicks that arrive right after an accepted one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.introduceClicked();
            }
        });

        target.mLLSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_suspend_view, "field 'mLLSuspendView'", LinearLayout.class);
        target.mSuspendAd = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_suspend_ad, "field 'mSuspendAd'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.serviceInfoAct_guide, "field 'mGuideLayout' and method 'guideClide'");
        target.mGuideLayout = Utils.castView(view, R.id.serviceInfoAct_guide, "field 'mGuideLayout'", RelativeLayout.class);
        guideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.guideClide();
            }
        });

        target.mVpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mVpFragment'", ViewPager.class);
        target.mTlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'mTlTabs'", EnhanceTabLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        // The guide entry is looked up only for its click handler and is kept in no activity
        // field.
        view = Utils.findRequiredView(source, R.id.serviceiInfoAct_guide_entry, "method 'connectService'");
        guideEntryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.connectService();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_suspend, "method 'closeSuspend'");
        closeSuspendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSuspend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceInfoActivity target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMainImgView = null;
        target.mArcSpace = null;
        target.mArcLayout = null;
        target.mIntroduceTv = null;
        target.mLLSuspendView = null;
        target.mSuspendAd = null;
        target.mGuideLayout = null;
        target.mVpFragment = null;
        target.mTlTabs = null;
        target.mCollapsingToolbarLayout = null;

        // Detaching the listeners stops the views from calling back into the activity after
        // unbind.
        introduceView.setOnClickListener(null);
        introduceView = null;
        guideView.setOnClickListener(null);
        guideView = null;
        guideEntryView.setOnClickListener(null);
        guideEntryView = null;
        closeSuspendView.setOnClickListener(null);
        closeSuspendView = null;
    }
}

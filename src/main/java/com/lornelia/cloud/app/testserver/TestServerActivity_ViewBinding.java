/*
 * Connects TestServerActivity's view fields to views found under a layout root and routes the test
 * button's clicks to testServerBtnClicked; unbind clears all of it again. Each lookup is required,
 * so a missing or wrongly typed view fails during binding rather than later. The test button is
 * also kept in its own field so unbind can remove its click listener.
 */
package com.lornelia.cloud.app.testserver;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalong.tablayoutindicator.MagicIndicator;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.fennevia.view.NoScrollViewPager;

public class TestServerActivity_ViewBinding implements Unbinder {
    private TestServerActivity target;

    private View view2131363931;

    @UiThread
    public TestServerActivity_ViewBinding(TestServerActivity target) {
        // Uses the activity's decor view as the search root, so the layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestServerActivity_ViewBinding(final TestServerActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tesetServer_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.testServer_progressbar, "field 'mProgressBar'", ProgressBar.class);
        view2131363931 = Utils.findRequiredView(source, R.id.testServer_testbtn, "field 'mTestServerBtn' and method 'testServerBtnClicked'");
        target.mTestServerBtn = Utils.castView(view2131363931, R.id.testServer_testbtn, "field 'mTestServerBtn'", TextView.class);
        // DebouncingOnClickListener drops a click that arrives right after an earlier one, so a
        // quick double tap reaches testServerBtnClicked once.
        view2131363931.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.testServerBtnClicked();
            }
        });
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.testServer_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mTestProgressLayout = Utils.findRequiredView(source, R.id.testServer_progress_layout, "field 'mTestProgressLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TestServerActivity target = this.target;
        // A second unbind throws; target is cleared first, so the fields below are nulled only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mViewPager = null;
        target.mProgressBar = null;
        target.mTestServerBtn = null;
        target.magicIndicator = null;
        target.mTestProgressLayout = null;

        // Removing the listener stops the button from reaching the activity through this click
        // handler.
        view2131363931.setOnClickListener(null);
        view2131363931 = null;
    }
}

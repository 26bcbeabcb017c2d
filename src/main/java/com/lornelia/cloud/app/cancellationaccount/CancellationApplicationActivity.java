/*
 * Shows the account-cancellation pages for the record the presenter loads. initViews stores the
 * saved state and asks the presenter for the record. The answer comes in through showApplication,
 * which hides the refresh bar, builds the three fragments and a FragmentSwitcher over the
 * container, and then picks a page from the record's status. The fragments get the switcher so
 * they can move between pages, and the retry button asks for the record again.
 */
package com.lornelia.cloud.app.cancellationaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationFillInFragment;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationProcessFragment;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationRemindFragment;
import com.lornelia.cloud.app.cancellationaccount.presenter.CancellationRecordPresenter;
import com.lornelia.cloud.components.FragmentSwitcher;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;

import app.cancellation.CancellationApplicationContract;

/**
 * Hosts the account-cancellation flow in three fragments (reminder, application form, progress);
 * which one shows depends on the record the presenter loads.
 */
public class CancellationApplicationActivity extends BaseAcitivity<CancellationRecordPresenter> implements CancellationApplicationContract.CancellationApplicationView {
    DLTitleBar titleBar;
    LinearLayout llRefresh;
    private FragmentSwitcher fragmentSwitcher;
    private CancellationRemindFragment remindFragment;
    private CancellationFillInFragment fillInFragment;
    private CancellationProcessFragment processFragment;
    /**
     * The saved state is kept from initViews because the fragments are built only when the record
     * arrives in showApplication.
     */
    private Bundle savedState;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CancellationApplicationActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation_application;
    }

    /**
     * Each call creates new fragments and a new switcher, and showApplication calls it for every
     * loaded record, including after a retry.
     */
    private void setupFragments(Bundle savedState) {
        remindFragment = new CancellationRemindFragment();
        fillInFragment = new CancellationFillInFragment();
        processFragment = new CancellationProcessFragment();
        // The provider returns whichever fragment the fields hold at that moment. Asking for
        // position 1 or 2 also changes the title bar, position 0 leaves the title as it is, and
        // any other position gives null.
        fragmentSwitcher = new FragmentSwitcher(savedState, getSupportFragmentManager(), R.id.fl_container, new FragmentSwitcher.FragmentProvider() {
            @Override
            public Fragment getFragment(int position) {
                switch (position) {
                    case 0:
                        return remindFragment;
                    case 1:
                        titleBar.setTitle("注销申请");
                        return fillInFragment;
                    case 2:
                        titleBar.setTitle("注销进度");
                        return processFragment;
                    default:
                        return null;
                }
            }
        }, 3, 0);
        // The fragments get the switcher as their listener or navigator, so they can call back
        // into it to change the page.
        remindFragment.setListener(fragmentSwitcher);
        fillInFragment.setNavigator(fragmentSwitcher);
        processFragment.setNavigator(fragmentSwitcher);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        llRefresh = findViewById(R.id.ll_refresh);
        findViewById(R.id.tv_refresh).setOnClickListener(v -> onViewClicked());
        savedState = savedInstanceState;
        // No fragment exists until the answer reaches showApplication.
        mPresenter.initRequest();
    }

    public void showRefreshing() {
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void showApplication(CancellationApplicationBean application) {
        if (llRefresh.getVisibility() == View.VISIBLE) {
            llRefresh.setVisibility(View.GONE);
        }
        setupFragments(savedState);
        // No record yet (or none): the reminder page stays; a record opens its progress page.
        if (application == null || application.getInfo() == null) {
            return;
        }
        // Every record that has info reaches the form fragment. Status 0 stays on the starting
        // page. Any other status (1 submitted, 2 approved, 3 rejected) switches to position 2 and
        // gives the record to the progress fragment.
        fillInFragment.onApplicationLoaded(application);
        if (application.getInfo().getStatus() != 0) {
            fragmentSwitcher.switchFragment(2);
            processFragment.showApplicationState(application);
        }
    }

    private void onViewClicked() {
        // Retry shows the prompt dialog and requests the record again; the reply goes through
        // showApplication, which rebuilds the fragments.
        showPromptDialog("");
        mPresenter.initRequest();
    }
}

/*
 * Screen that runs a phone-replacement request flow across three fragments. initViews asks the
 * presenter for the existing record. onRecordLoaded then builds the fragment switcher and, when
 * the record's status is 1, jumps to the result fragment. Clicking the refresh text shows a prompt
 * dialog and asks for the record again.
 */
package com.lornelia.cloud.app.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.bindphone.fragment.ComplaintFragment;
import com.lornelia.cloud.app.bindphone.fragment.ReplacementFillFragment;
import com.lornelia.cloud.app.bindphone.fragment.ReplacementResultFragment;
import com.lornelia.cloud.app.bindphone.presenter.ReplacementRecordPresenter;
import com.lornelia.cloud.components.FragmentSwitcher;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;

import contract.ReplacementRecordContract;

public class ComplaintActivity extends BaseAcitivity<ReplacementRecordPresenter> implements ReplacementRecordContract.ReplacementRecordView {
    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    private FragmentSwitcher fragmentSwitcher;
    private ComplaintFragment complaintFragment;
    private ReplacementFillFragment replacementFillFragment;
    private ReplacementResultFragment replacementResultFragment;
    /**
     * Kept from initViews because the fragments are set up only later, when the record arrives.
     */
    private Bundle savedState;


    public static void launch(Context context) {
        context.startActivity(new Intent(context, ComplaintActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace;
    }


    /**
     * Index 0 is the complaint fragment, 1 the fill fragment and 2 the result fragment; any other
     * index gives null. Fetching index 1 or 2 also sets the title bar text. The first two
     * fragments get the switcher as their callback.
     */
    private void setupFragments(Bundle savedState) {
        complaintFragment = new ComplaintFragment();
        replacementFillFragment = new ReplacementFillFragment();
        replacementResultFragment = new ReplacementResultFragment();
        // All three fragments and the switcher are created anew on each call.
        fragmentSwitcher = new FragmentSwitcher(savedState, getSupportFragmentManager(), R.id.fl_container, new FragmentSwitcher.FragmentProvider() {
            @Override
            public Fragment getFragment(int i) {
                switch (i) {
                    case 0:
                        return complaintFragment;
                    case 1:
                        titleBar.setTitle("换绑申请");
                        return replacementFillFragment;
                    case 2:
                        titleBar.setTitle("正在审核");
                        return replacementResultFragment;
                    default:
                        return null;
                }
            }
        }, 3, 0);
        complaintFragment.setCallback(fragmentSwitcher);
        replacementFillFragment.setCallback(fragmentSwitcher);
    }


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        // mPresenter comes from the base class, typed as ReplacementRecordPresenter.
        mPresenter.initRequest();
    }

    public void showLoading() {
        // Makes the refresh layout visible; onRecordLoaded hides it again.
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordLoaded(ReplacePhoneRecord record) {
        // Hides the retry layout if showLoading put it up.
        if (llRefresh.getVisibility() == View.VISIBLE) {
            llRefresh.setVisibility(View.GONE);
        }
        // record.getInfo() must be non-null here.
        int id = record.getInfo().getId();
        int status = record.getInfo().getStatus();//1 正在审核
        setupFragments(savedState);
        // Only status 1 switches; any other status keeps whatever fragment the switcher starts
        // with.
        if (status == 1) {
            fragmentSwitcher.switchFragment(2);
        }
        // Zero is taken to mean no existing order, so the fill fragment's order id is left unset.
        if (id != 0) {
            replacementFillFragment.setOrderId(id);
        }

    }


    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        // Requests the record again; a successful load rebuilds the fragments through
        // onRecordLoaded.
        showPromptDialog("");
        mPresenter.initRequest();
    }
}

/*
 * Shows the final step of the phone replacement flow: a message built with the masked phone number
 * and a button that closes the hosting activity.
 */
package com.lornelia.cloud.app.bindphone.fragment;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationProcessFragment;
import com.lornelia.cloud.core.base.SimpleFragment;
import com.lornelia.cloud.util.ResourceUtil;

import java.util.Objects;

public class ReplacementResultFragment extends SimpleFragment {

    @BindView(R.id.tv_result)
    TextView tvResult;

    @Override
    protected void initViewAndData() {
        // The phone number comes from a static accessor on CancellationProcessFragment, so it
        // reflects whatever that class holds when this fragment initialises.
        tvResult.setText(ResourceUtil.getStringRes(R.string.replacement_checking_content,
                CancellationProcessFragment.getMaskedPhone()));
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_replace_result;
    }

    @OnClick(R.id.tv_i_know)
    public void onViewClicked() {
        Activity activity = getActivity();
        // If the fragment is no longer attached, getActivity returns null and this throws a
        // NullPointerException instead of silently doing nothing.
        Objects.requireNonNull(activity);
        activity.finish();
    }
}

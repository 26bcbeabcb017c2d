/*
 * Shows where a cancellation application stands. It fills the step bar, status text, the masked
 * phone message and two buttons from either a fresh submit (showSubmittedState) or a loaded
 * application (showApplicationState). Both paths set status and cancellationId, which
 * onViewClicked then reads to decide what each button does. When cancellationId is 0 it falls back
 * to the id saved in preferences. The top button asks the presenter to revoke unless the
 * application was rejected.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.cancellationaccount.presenter.RevokeCancellationPresenter;
import com.lornelia.cloud.components.FragmentSwitcher;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.wiget.view.CancellationProcessLayout;

import app.cancellation.VerifyContract;

import java.util.Objects;

public class CancellationProcessFragment extends RootFragment<RevokeCancellationPresenter> implements VerifyContract.VerifyView {
    @BindView(R.id.cpl_progress)
    CancellationProcessLayout cplProgress;
    @BindView(R.id.tv_application_status)
    TextView tvStatus;
    @BindView(R.id.tv_progress_content)
    TextView tvProgressContent;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.tv_above)
    TextView tvAbove;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    /**
     * Needed only when the bottom button is pressed on a rejected application. It must be set
     * before that happens.
     */
    private FragmentSwitcher navigator;
    /**
     * Holds 1, 2 or 3 from the loaded or submitted application. Any other value leaves the views
     * untouched and makes both buttons take their non-rejected branch.
     */
    private int status;
    private int cancellationId;

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_process;
    }

    /**
     * The stored phone must have at least 11 characters or substring throws. For example
     * "13812345678" becomes "138****5678", and any characters after the eleventh are dropped.
     */
    public static String getMaskedPhone() {
        String phone = CloudDataStore.readAppPreference("UserPhone", "");
        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    /**
     * Sets state 1 after a fresh submit and clears cancellationId to 0. onViewClicked then
     * falls back to the saved preference while it is 0.
     */
    public void showSubmittedState() {
        status = 1;
        cancellationId = 0;
        tvStatus.setText("注销申请已提交");
        // Only this method and the rejected case set ivStatus; states 1 and 2 from
        // showApplicationState keep whatever image is already shown.
        ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_submit));
        cplProgress.setCurrentStep(2);
        tvProgressContent.setText(ResourceUtil.getStringRes(R.string.cancellation_checking_content, getMaskedPhone()));
        tvAbove.setText("撤回申请");
        tvBottom.setText("我知道了");
    }

    /**
     * Both fields are overwritten before the switch, so an unknown status still replaces the
     * values that the buttons later read.
     */
    public void showApplicationState(CancellationApplicationBean bean) {
        status = bean.getInfo().getStatus();
        cancellationId = bean.getInfo().getId();
        switch (status) {
            case 1:
                tvStatus.setText("注销申请已提交");
                cplProgress.setCurrentStep(2);
                tvProgressContent.setText(ResourceUtil.getStringRes(R.string.cancellation_checking_content, getMaskedPhone()));
                tvAbove.setText("撤回申请");
                tvBottom.setText("我知道了");
                break;
            case 2:
                tvStatus.setText("审核通过");
                cplProgress.setCurrentStep(3);
                tvProgressContent.setText(ResourceUtil.getStringRes(R.string.cancellation_success, getMaskedPhone()));
                tvAbove.setText("撤回申请");
                tvBottom.setText("好的");
                break;
            case 3:
                tvStatus.setText("审核未通过");
                ivStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_cancellation_rejected));
                cplProgress.setCurrentStep(3);
                // The rejection cause from the bean is appended directly after the formatted
                // message, with no separator.
                tvProgressContent.setText(ResourceUtil.getStringRes(R.string.cancellation_failure, getMaskedPhone()) + bean.getInfo().getCause());
                tvAbove.setText("我知道了");
                tvBottom.setText("重新申请");
                break;
            default:
                break;
        }

    }

    public void setNavigator(FragmentSwitcher navigator) {
        this.navigator = navigator;
    }


    /**
     * Sets a default of step 2 and the checking message; showSubmittedState or
     * showApplicationState overwrites this afterwards.
     */
    @Override
    protected void initViewAndData() {
        cplProgress.setCurrentStep(2);
        tvProgressContent.setText(ResourceUtil.getStringRes(R.string.cancellation_checking_content, getMaskedPhone()));
    }

    @OnClick({R.id.tv_bottom, R.id.tv_above})
    public void onViewClicked(View view) {
        // A zero id comes from showSubmittedState or an id-less bean, so the id saved by
        // CancellationFillInFragment after submitting is used instead, with 0 as its default.
        if (cancellationId ==0) {
            cancellationId = CloudDataStore.readAppPreference("cancellation_id", 0);
        }

        switch (view.getId()) {
            case R.id.tv_bottom:
                // Rejected (3): bottom opens navigator index 1 and top closes the activity. Any
                // other status: bottom closes the activity and top starts the revoke request.
                // requireNonNull throws if the fragment is no longer attached.
                if (status == 3) {
                    navigator.switchFragment(1);
                } else {
                    Objects.requireNonNull(getActivity()).finish();
                }
                break;
            case R.id.tv_above:
                if (status == 3) {
                    Objects.requireNonNull(getActivity()).finish();
                } else {
                    // The id goes to the presenter as a decimal string, for example 0 becomes "0"
                    // if neither the field nor the preference had one.
                    showPromptDialog("");
                    mPresenter.requestVerifyCode(String.valueOf(cancellationId));
                }
                break;
        }

    }

    /**
     * Only shows a toast; status, the buttons and the stored preferences stay as they were.
     */
    @Override
    public void showVerifyResult() {
        ToastUtil2.showLongText("撤回成功~");
    }

}

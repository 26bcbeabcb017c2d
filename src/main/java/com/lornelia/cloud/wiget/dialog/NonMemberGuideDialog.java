package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.dialog.recharge.RechargeManager;

/**
 * Shown to a non-member who may use member servers only as a trial: offers to become a member,
 * which opens the recharge dialog marked as coming from this guide.
 */
public class NonMemberGuideDialog extends com.lornelia.dlbaselib.weight.BaseDialog {

    public NonMemberGuideDialog(Context context) {
        super(context, R.style.recharge_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_non_member_guide;
    }

    @Override
    protected void initWindow() {
        setCancelOptions(false, false);
        setDialogWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_to_be_vip).setOnClickListener(v -> {
            dismiss();
            if (context instanceof Activity) {
                RechargeManager.INSTANCE.showRechargeWithFlag((Activity) context, true);
            }
        });
    }
}

package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.PermissionJumper;

/**
 * Told after a permission the game start needs was refused: explains why and opens the app's
 * settings page to grant it.
 */
public class PermissionDialog extends com.lornelia.dlbaselib.weight.BaseDialog {

    public PermissionDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_refused;
    }

    @Override
    protected void initWindow() {
        setDialogWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            PermissionJumper.jumpAppSettings();
        });
    }
}

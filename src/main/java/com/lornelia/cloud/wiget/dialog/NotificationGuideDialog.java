package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.PermissionJumper;

/**
 * After a game is booked while notifications are off: asks the user to turn them on to hear when
 * the game opens, and offers the app's settings page. Shown once ("show_order_notification_setting").
 */
public class NotificationGuideDialog extends com.lornelia.dlbaselib.weight.BaseDialog {

    public NotificationGuideDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notification_guide;
    }

    @Override
    protected void initWindow() {
        setDialogWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initViews() {
        CloudDataStore.putAppPreference("show_order_notification_setting", true);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            PermissionJumper.jumpAppSettings();
        });
    }
}

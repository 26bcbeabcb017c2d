/*
 * Non-cancelable dialog that offers to send the user to the permission settings. The close icon
 * reports false and the open-setting button reports true, and each then dismisses the dialog.
 * showPermissionSetting builds the dialog, shows it, fills in the hint and wires a callback that
 * forwards to a PermissionSettingListener when one is given.
 */
package com.lornelia.dlbaselib.weight;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.lornelia.dlbaselib.util.ScreenUtil;

import listener.PermissionSettingListener;

public class PermissionSettingDialog extends BaseDialog {

    private TextView hintView;

    private SettingCallback callback;

    public PermissionSettingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public static void showPermissionSetting(Context context, PermissionUtils.PermissionType permissionType, PermissionSettingListener callback) {
        PermissionSettingDialog permissionDialog = new PermissionSettingDialog(context);
        // show() must come first because it runs onCreate, where initViews finds the hintView that
        // setHintText writes into.
        permissionDialog.show();
        permissionDialog.setHintText(permissionType);
        // Setting the callback after show works because it is read only when a button is tapped.
        permissionDialog.setCallback(new SettingCallback() {
            @Override
            public void onResult(boolean isOpenSetting) {
                // With a null listener, a tap only dismisses the dialog.
                if (callback != null) {
                    callback.onResult(isOpenSetting);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dl_permission_setting;
    }

    @Override
    protected void initWindow() {
        // Back and outside taps are disabled, so the close icon or the button is the only way out.
        setCancelOptions(false, false);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        setDialogWidth(screenWidth - ScreenUtil.dp2px(context, 104.0F));
    }

    @Override
    protected void initViews() {
        hintView = findViewById(R.id.dialog_hint_content);
        ImageView bgClose = findViewById(R.id.iv_close);
        Button btnGoPermission = findViewById(R.id.btn_open_setting);
        bgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(false);
                PermissionSettingDialog.this.dismiss();
            }
        });
        btnGoPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(true);
                PermissionSettingDialog.this.dismiss();
            }
        });
    }

    public void setCallback(SettingCallback callback) {
        this.callback = callback;
    }

    public interface SettingCallback {

        void onResult(boolean open);
    }


    public void setHintText(PermissionUtils.PermissionType permissionType) {
        // A null or empty hint keeps whatever text the layout already holds.
        if ((permissionType.getHint() != null) && !"".equals(permissionType.getHint())) {
            hintView.setText(permissionType.getHint());
        }
    }
}

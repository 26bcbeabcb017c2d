/*
 * Shows a centered consent dialog with an agree button and a not-used button, and it cannot be
 * dismissed any other way. Agreeing stores a flag in app preferences, dismisses the dialog, calls
 * the application's onCreate and shows the phone permission hint. The hint's confirm button makes
 * the splash presenter request the phone and storage permissions. The agree listener is told after
 * any hint button. Declining dismisses the dialog and finishes every activity in the stack.
 */
package com.lornelia.cloud.wiget.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.util.ActivityStack;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.DensityUtil;
import com.lornelia.cloud.util.PermissionJumper;

import java.util.HashMap;

/**
 * 隐私协议提示框
 */
public class PrivacyHintDialog extends AlertDialog implements View.OnClickListener {

    private final com.lornelia.cloud.app.splash.SplashPresenter splashListener;

    private Button notUsedButton,agreeButton;

    private final Context context;

    private PrivacyDialog.OnAgreeListener listener;

    public PrivacyHintDialog(Context context,com.lornelia.cloud.app.splash.SplashPresenter splashListener) {
        super(context, R.style.loading_dialog);
        this.context=context;
        this.splashListener=splashListener;
        // The back key and outside taps cannot close it, so the only way out is one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setListener(PrivacyDialog.OnAgreeListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after setContentView in onCreate, because the buttons come from that layout;
     * onClick compares the clicked view against these two fields.
     */
    private void initViews() {
        notUsedButton=findViewById(R.id.dlg_privacy_id_not_used);
        agreeButton=findViewById(R.id.dlg_privacy_id_agree);

        notUsedButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(agreeButton)) {
            // The consent flag is written before the application's onCreate is called below.
            SpUtils.putAppPreference("already_agree_use_app", Boolean.TRUE);
            dismiss();

            DalongApplication.getInstance().onCreate();

            PermissionJumper.showPhonePermissionHint(context, new PermissionHintDialog.OnHintBtnClickListener() {
                @Override
                public void onHintBtnClicked(int button) {
                    // 只处理确定按钮
                    if (button == 2) {
                        // Only the hint's confirm button, value 2, triggers the request for the
                        // three permissions through the splash presenter.
                        splashListener.requestPermission(null,Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    }
                    // Runs for every hint button, not only confirm, so the caller goes on whether
                    // or not permissions were requested.
                    if (listener != null) {
                        listener.onAgree();
                    }
                }
            });

            /* 点击同意埋点 */
            HashMap<String, String> eventMap = new HashMap<>(1);
            eventMap.put("trigger_number", "8");
        } else if (v.equals(notUsedButton)) {
            dismiss();
            // Declining closes the dialog and then finishes all activities the ActivityStack
            // tracks.
            ActivityStack.getInstance().finishAllActivities();


            /* 点击不使用app埋点 */
            HashMap<String, String> eventMap = new HashMap<>(1);
            eventMap.put("trigger_number", "9");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dl_privacy_hint);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is the value from DensityUtil.getShortSide minus the px208 dimension; the
        // height wraps the content.
        attributes.width = (int) (DensityUtil.getShortSide() - getContext().getResources().getDimension(R.dimen.px208));
        attributes.gravity = Gravity.CENTER;

        initViews();
    }
}

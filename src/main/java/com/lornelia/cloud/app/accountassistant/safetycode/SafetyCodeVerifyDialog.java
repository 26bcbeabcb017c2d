/*
 * Modal dialog that asks the user to retype the stored safety code and compares the input exactly
 * with the decoded saved value. On a match it calls the listener and records whether the skip box
 * was ticked, together with a timestamp. needVerify reads those two preferences: verification is
 * needed unless the skip flag is set and less than one whole hour has passed.
 */
package com.lornelia.cloud.app.accountassistant.safetycode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

public class SafetyCodeVerifyDialog extends Dialog {

    private EditText codeInput;
    private String safetyCode;

    public interface OnVerifiedListener {
        void onVerified();
    }

    private OnVerifiedListener listener;
    private CheckBox noVerifyCheckBox;

    public SafetyCodeVerifyDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    private void initViews() {
        // Decoded once when the views are set up, so a code saved while the dialog is open is not
        // seen.
        safetyCode = CryptoUtils.decode(CloudDataStore.readPreference(getContext(), "key_safety_code", ""));
        codeInput = (EditText) findViewById(R.id.safetycode_verify_id_code);
        noVerifyCheckBox = (CheckBox) findViewById(R.id.safetycode_verify_id_check);

        Button cancelButton = (Button) findViewById(R.id.safetycode_verify_id_cancel);
        Button okButton = (Button) findViewById(R.id.safetycode_verify_id_ok);

        cancelButton.setOnClickListener((View view) -> dismiss());
        okButton.setOnClickListener((View view) -> {
            // Empty input is rejected even when the stored code is also empty.
            if (codeInput.getText() == null || TextUtils.isEmpty(codeInput.getText().toString()) || !codeInput.getText().toString().equals(safetyCode)) {
                ToastHelper.getInstance().showToast(getContext(), getContext().getString(R.string.safety_code_input_correct));
                return;
            } else {
                // The skip preferences are written only when a listener is set; the dialog closes
                // either way.
                if (listener != null) {
                    listener.onVerified();
                    final boolean isNoverify = noVerifyCheckBox.isChecked();
                    CloudDataStore.putPreference(getContext(), "key_safety_code_24_noverify", isNoverify);
                    if (isNoverify) {
                        CloudDataStore.putPreference(getContext(), "key_safety_code_checked_time", System.currentTimeMillis());
                    } else {
                        // Zero is stored when the box is unchecked.
                        CloudDataStore.putPreference(getContext(), "key_safety_code_checked_time", 0l);
                    }
                }
                dismiss();
            }
        });
        noVerifyCheckBox.setChecked(SafetyCodeVerifyDialog.needVerify(getContext()));
    }

    /**
     * 判断安全码弹窗是否需要验证
     */
    public static boolean needVerify(Context context) {
        boolean isNoVerify = CloudDataStore.readPreference(context, "key_safety_code_24_noverify", Boolean.FALSE).booleanValue();
        long timeNoVerify = CloudDataStore.readPreference(context, "key_safety_code_checked_time", 0l).longValue();
        // The elapsed time is divided with integer division into whole hours. With the flag set
        // and the check done 30 minutes ago, 0 hours gives false; after 90 minutes, 1 hour gives
        // true. With the flag unset, the result is always true.
        return !isNoVerify || ((System.currentTimeMillis() - timeNoVerify) / (1000 * 60 * 60)) >= 1;
    }

    public void setOnVerifiedListener(OnVerifiedListener onVerifiedListener){
        this.listener = onVerifiedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_safetycode_verify);
        // Back and outside touches are ignored, so only the cancel button or a correct code closes
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }
}

/*
 * Dialog that asks for the safety code and compares the entry with the code stored in preferences,
 * after decoding it with CryptoUtil. A match calls the listener and records whether the "no
 * verify" box was ticked, along with when; a mismatch or an empty entry shows a toast and keeps
 * the dialog open. The static shouldVerify() reads those two preferences so callers can decide
 * whether to show the dialog at all.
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
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.gamestream.core.widget.toast.ToastManager;

/**
 * @decription : 验证安全码
 */
public class VerifyDialog extends Dialog {

    /**
     * Decoded once in initViews, so a code stored after the dialog is created is not seen by this
     * instance.
     */
    private String expectedCode;
    private EditText codeInput;
    private CheckBox noVerifyCheck;
    private Button cancelButton;
    private Button okButton;
    private OnVerifyListener verifyListener;

    public VerifyDialog(Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    public interface OnVerifyListener {
        void onVerified();
    }


    public void setVerifyListener(OnVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_safetycode_verify);
        // Neither back nor an outside tap closes it; only the two buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        String tmp = SpHelper.get(getContext(), "key_safety_code", "");
        expectedCode = CryptoUtil.decode(tmp);
        codeInput = findViewById(R.id.safetycode_verify_id_code);
        noVerifyCheck = findViewById(R.id.safetycode_verify_id_check);
        cancelButton = findViewById(R.id.safetycode_verify_id_cancel);
        okButton = findViewById(R.id.safetycode_verify_id_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is always rejected, whatever code is stored.
                if (codeInput.getText() == null || TextUtils.isEmpty(codeInput.getText().toString()) || !codeInput.getText().toString().equals(expectedCode)) {
                    ToastManager.getInstance().show(getContext(),
                            getContext().getString(R.string.safety_code_input_correct));
                    return;
                }
                // The skip-verify preferences are written only when a listener is set; the dialog
                // is dismissed either way.
                if (verifyListener != null) {
                    verifyListener.onVerified();
                    final boolean noVerify = noVerifyCheck.isChecked();
                    SpHelper.put(getContext(), "key_safety_code_24_noverify", noVerify);
                    if (noVerify) {
                        // The tick time starts the window that shouldVerify measures; storing 0
                        // when unticked means any later check counts as expired.
                        SpHelper.put(getContext(), "key_safety_code_checked_time", System.currentTimeMillis());
                    } else {
                        SpHelper.put(getContext(), "key_safety_code_checked_time", 0L);
                    }

                }
                dismiss();
            }
        });
        // The box starts ticked exactly when shouldVerify returns true for the stored values.
        noVerifyCheck.setChecked(shouldVerify(getContext()));
    }

    public static boolean shouldVerify(Context context) {
        final boolean noVerify = (boolean) SpHelper.get(context, "key_safety_code_24_noverify", false);
        final long checkedTime = (long) SpHelper.get(context, "key_safety_code_checked_time", 0L);
        // With the flag set, verification is needed again once a whole hour has passed (integer
        // division by 3,600,000 ms): 59 minutes gives 0 and returns false, while 61 minutes gives
        // 1 and returns true. With the flag unset, the result is always true.
        return noVerify ? (System.currentTimeMillis() - checkedTime) / (60 * 60 * 1000) >= 1 : true;
    }
}

/*
 * Screen for creating, changing and guarding the account assistant's protection code, driven by a
 * static currentState that selects one of three views: set, modify or protect. Saved codes are
 * stored encrypted in shared preferences together with the state, and the auto-sync switch and the
 * reset flag are kept there too. A new code is saved only after both entries match and pass a
 * format check, and then the screen opens the game account add page. Starting and cancelling a
 * reset go through the presenter, which reports back via onResetStarted and onResetCancelled. Back
 * and the title bar leave modify mode for protect mode instead of closing the screen.
 */
package com.lornelia.cloud.app.accountassistant.safetycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.GameAccountAdd.GameAccountAddActivity;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号助手保护码设置
 */
public class SafetyCodeActivity extends BaseAcitivity implements SafetyCodeContract.SafetyCodeView {

    @BindView(R.id.safetyAct_id_bottom_green_bg)
    View mGreenBg;
    @BindView(R.id.safetyAct_id_bottom_white_bg)
    View mWhiteBg;
    @BindView(R.id.safetyAct_id_input_layout)
    View mInputLayout;
    @BindView(R.id.safetyAct_id_protect_layout)
    View mProtectLayout;

    @BindView(R.id.safetyAct_id_old_secrect)
    EditText mOldSecrect;
    @BindView(R.id.safetyAct_id_secrect)
    EditText mSecrect;
    @BindView(R.id.safetyAct_id_confirm_secrect)
    EditText mConfirmSecrect;

    @BindView(R.id.safetyAct_id_setbtn)
    TextView mSetbtn;

    @BindView(R.id.safetyAct_id_switch_state)
    CheckBox mSwitchState;
    @BindView(R.id.safetyAct_id_reset_safetycode_text)
    TextView mResetText;
    @BindView(R.id.safetyAct_id_surplus_time)
    TextView mSurplusTime;
    @BindView(R.id.safetyAct_id_pwd_toggle)
    ToggleButton mPwdToggle;

    /**
     * State values, also written to the "key_safety_code_state" preference; isCodeNotSet treats
     * 0x01 (STATE_SET) as meaning no code exists yet.
     */
    public static final int STATE_SET = 0x01;
    public static final int STATE_MODIFY = 0x02;
    public static final int STATE_PROTECT = 0x03;

    private SafetyCodeContract.SafetyCodePresenter presenter;

    /**
     * Static, so its value carries over to the next instance of the screen; initViews reloads it
     * from preferences.
     */
    public static int currentState = 1;

    /**
     * Mirrors the "key_is_safety_code_reseting" preference and decides whether the reset button
     * starts or cancels a reset.
     */
    public static boolean isResetting = false;

    private static final String EXTRA_TOAST_MSG = "key_toast_msg";
    private static final String EXTRA_APPOINT_GAME_CODE = "key_appoint_game_code";

    /**
     * Game code passed on to the account add page after a first code is saved; -1 when the launch
     * intent did not carry one.
     */
    private int appointGameCode;

    @OnClick(R.id.safetyAct_id_modify_safetycode)
    public void modifyCodeClicked() {
        currentState = STATE_MODIFY;
        // Switches to the modify view, which clears all three inputs.
        updateState(STATE_MODIFY, "");
    }

    @OnClick(R.id.safetyAct_id_setbtn)
    public void setBtnClicked() {
        // In STATE_PROTECT the input layout is hidden, so this click does nothing there.
        if (currentState == STATE_SET) {
            saveNewCode();
        } else if (currentState == STATE_MODIFY) {
            saveModifiedCode();
        }
    }

    @OnClick(R.id.safetyAct_id_reset_safetycode)
    public void resetCodeClicked() {
        if (!isResetting) {
            showResetDialog();
        } else {
            showCancelResetDialog();
        }
    }

    /**
     * 开关状态点击
     */
    @OnClick(R.id.safetyAct_id_switch_state)
    public void switchStateClicked() {
        // Flips the shared flag, mirrors it on the checkbox and saves it, so updateState reads the
        // same value back the next time the protect view is shown.
        AccountAssistantStore.autoSync = !AccountAssistantStore.autoSync;
        mSwitchState.setChecked(AccountAssistantStore.autoSync);
        SpUtils.putPreference(this, "key_account_assistant_is_open", AccountAssistantStore.autoSync);
    }

    /**
     * 保存新建的保护码
     */
    private void saveNewCode() {
        // Both the Editable and its string form are checked for emptiness; either case being empty
        // shows the "write complete" toast.
        if (!TextUtils.isEmpty(mSecrect.getText()) && !TextUtils.isEmpty(mConfirmSecrect.getText())) {
            if ((!TextUtils.isEmpty(mSecrect.getText().toString())) && !TextUtils.isEmpty(mConfirmSecrect.getText().toString())) {
                // Entries are compared after trimming, so "abc1234 " and "abc1234" count as the
                // same code.
                if (!mSecrect.getText().toString().trim().equals(mConfirmSecrect.getText().toString().trim())) {
                    showToast(getString(R.string.safety_code_input_same));
                    return;
                }

                if (!isValidCodeFormat(mSecrect.getText().toString().trim())) {
                    showToast(getString(R.string.safety_code_required_format));
                    return;
                }
                // On success the state and the encrypted code are saved, the add-account page
                // opens with appointGameCode, and this screen finishes instead of switching to the
                // protect view.
                currentState = STATE_PROTECT;
                SpUtils.putPreference(this, "key_safety_code_state", STATE_PROTECT);
                // The untrimmed text is what gets encrypted and stored.
                SpUtils.putPreference(this, "key_safety_code", CryptoUtils.encrypt(mSecrect.getText().toString()));
                GameAccountAddActivity.launch(this, null, 1, SafetyCodeActivity.class.getSimpleName(), appointGameCode);
                finish();
            } else {
                showToast(getString(R.string.safety_code_write_complete));
            }
        } else {
            showToast(getString(R.string.safety_code_write_complete));
        }

    }

    /**
     * 保存修改后的保护码
     */
    private void saveModifiedCode() {
        if (!TextUtils.isEmpty(mOldSecrect.getText()) && !TextUtils.isEmpty(mSecrect.getText()) && !TextUtils.isEmpty(mConfirmSecrect.getText())) {
            if (!(TextUtils.isEmpty(mOldSecrect.getText().toString())) && !TextUtils.isEmpty(mSecrect.getText().toString()) && !TextUtils.isEmpty(mConfirmSecrect.getText().toString())) {
                // The old code is accepted if either its trimmed or its raw form equals the
                // decrypted stored code; a missing preference is read as "" before decryption.
                if (!mOldSecrect.getText().toString().trim().equals(CryptoUtils.decrypt(SpUtils.readPreference(this, "key_safety_code", "")))
                        && !mOldSecrect.getText().toString().equals(CryptoUtils.decrypt(SpUtils.readPreference(this, "key_safety_code", "")))) {
                    showToast(getString(R.string.safety_code_err_verifycode));
                    return;
                }
                if (!mSecrect.getText().toString().trim().equals(mConfirmSecrect.getText().toString().trim())) {
                    showToast(getString(R.string.safety_code_input_same));
                    return;
                }
                if (!isValidCodeFormat(mSecrect.getText().toString().trim())) {
                    showToast(getString(R.string.safety_code_required_format));
                    return;
                }
                // Unlike the first save, the screen stays open and switches to the protect view
                // before the new state and encrypted code are saved.
                currentState = STATE_PROTECT;
                updateState(STATE_PROTECT, "");
                SpUtils.putPreference(this, "key_safety_code_state", STATE_PROTECT);
                SpUtils.putPreference(this, "key_safety_code", CryptoUtils.encrypt(mSecrect.getText().toString()));
            } else {
                showToast(getString(R.string.safety_code_write_complete));
            }
        } else {
            showToast(getString(R.string.safety_code_write_complete));
        }
    }

    /**
     * Accepts 7 to 15 characters from digits, letters and symbols, rejecting a code made only of
     * digits, only lowercase, only uppercase or only symbols; for example "abcdefg" fails and
     * "abc1234" passes.
     */
    private boolean isValidCodeFormat(String code) {
        String regexStr = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![\\W_!@#$%^&*`~()-+=<>|]+$)[0-9A-Za-z\\W_!@#$%^&*`~()-+=<>|]{7,15}";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }

    /**
     * Reads the saved state with STATE_SET as the default, so a device that never saved a code
     * reports true.
     */
    public static boolean isCodeNotSet(Context context) {
        int state = SpUtils.readPreference(context, "key_safety_code_state", STATE_SET);
        return state == 0x01;
    }

    /**
     * 展示重置弹框
     */
    private void showResetDialog() {
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setContent(getString(R.string.safety_code_reset_tips));
        hintDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int button) {
                // Only the right button starts the reset; any other button just closes the dialog.
                if (button == HintDialog.RIGHT_BUTTON) {
                    presenter.startReset();
                }
            }
        });
        hintDialog.show();
    }

    /**
     * 展示取消重置弹框
     */
    private void showCancelResetDialog() {
        HintDialog hintDialog = new HintDialog(this);
        // The cancel prompt embeds whatever remaining-time text the screen shows, or "" when it
        // holds none.
        hintDialog.setContent(String.format(getString(R.string.safety_code_cancel_reset_tips), mSurplusTime.getText() == null ? "" : mSurplusTime.getText().toString()));
        hintDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == HintDialog.RIGHT_BUTTON) {
                    presenter.cancelReset();
                }
            }
        });
        hintDialog.show();
    }

    /**
     * Opens this screen; toastMsg is shown on arrival when it is non-empty, and appointGameCode is
     * later handed to the add-account page.
     */
    public static void start(Context context, String toastMsg, int appointGameCode) {
        Intent intent = new Intent(context, SafetyCodeActivity.class);
        intent.putExtra(EXTRA_TOAST_MSG, toastMsg);
        intent.putExtra(EXTRA_APPOINT_GAME_CODE, appointGameCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safetycode;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        String toastMsg = getIntent().getStringExtra(EXTRA_TOAST_MSG);
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastHelper.getInstance().show(this, toastMsg, 600);
        }
        // When the extra is absent the code defaults to -1.
        appointGameCode = getIntent().getIntExtra(EXTRA_APPOINT_GAME_CODE, -1);
        // The presenter field is expected to be assigned through setPresenter by this point, since
        // the lines below call presenter.setOpen.
        new SafetyCodePresenter(this).start();
        // The state is restored from preferences, not from the static field, so a fresh launch
        // starts in STATE_SET until a code has been saved.
        currentState = SpUtils.readPreference(this, "key_safety_code_state", STATE_SET);
        updateState(currentState, "");
        mPwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The visibility toggle affects only the new-code field; the old and confirm
                    // fields stay masked.
                    mSecrect.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mSecrect.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (mSecrect.getText() != null) {
                    // Moves the cursor to the end after the input type changes, so typing
                    // continues after the existing text.
                    mSecrect.setSelection(mSecrect.getText().length());
                }
            }
        });
        // Once a code exists (modify or protect state), the presenter is told setOpen(false).
        if (currentState != STATE_SET) {
            presenter.setOpen(false);
        }
    }

    @Override
    public void initTitleBar() {
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case 1:
                    // Both title bar actions act like back: modify mode returns to the protect
                    // view, and any other state closes the screen.
                    case 2:
                        if (currentState == 0x02) {
                            currentState = STATE_PROTECT;
                            updateState(STATE_PROTECT, "");
                        } else {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onNetChangeListener(int state) {

    }

    @Override
    public void setPresenter(SafetyCodeContract.SafetyCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResetStarted() {
        // Saves the reset flag so updateState can restore it later.
        isResetting = true;
        SpUtils.putPreference(this, "key_is_safety_code_reseting", isResetting);
        mResetText.setText(getString(R.string.safety_code_cancle_reset));
        mSurplusTime.setVisibility(View.VISIBLE);
        // The first countdown text is built from the fixed values "23" and "59" rather than from
        // the presenter.
        mSurplusTime.setText(String.format(getString(R.string.safety_code_suplus_time), "23", "59"));
    }

    @Override
    public void onResetCancelled() {

        // Clears the saved reset flag and hides the countdown.
        isResetting = false;
        SpUtils.putPreference(this, "key_is_safety_code_reseting", isResetting);
        mResetText.setText(getString(R.string.safety_code_reset));
        mSurplusTime.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String title) {
        getmTitleBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Back in modify mode returns to the protect view; in the set or protect view it closes
        // the screen.
        if (currentState == STATE_MODIFY) {
            currentState = STATE_PROTECT;
            updateState(STATE_PROTECT, "");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may never have been assigned, so it is checked before its onDestroy is
        // called.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void updateState(int state, String remainTime) {
        // Any other state value only updates currentState and leaves every view unchanged.
        currentState = state;
        if (state == STATE_SET) {
            setTitle(getString(R.string.safety_code_title));
            mGreenBg.setVisibility(View.VISIBLE);
            mWhiteBg.setVisibility(View.GONE);
            mInputLayout.setVisibility(View.VISIBLE);
            mProtectLayout.setVisibility(View.GONE);

            mOldSecrect.setVisibility(View.GONE);
            mSecrect.setHint(getString(R.string.safety_code_hint_need_code));
            mConfirmSecrect.setHint(getString(R.string.safety_code_hint_confirm_code));

            mSetbtn.setText(getString(R.string.safety_code_setted));

        } else if (state == STATE_MODIFY) {
            setTitle(getString(R.string.safety_code_modify_title));
            mGreenBg.setVisibility(View.VISIBLE);
            mWhiteBg.setVisibility(View.GONE);
            mInputLayout.setVisibility(View.VISIBLE);
            mProtectLayout.setVisibility(View.GONE);

            mOldSecrect.setVisibility(View.VISIBLE);
            mOldSecrect.setHint(getString(R.string.safety_code_hint_old_code));
            mSecrect.setHint(getString(R.string.safety_code_hint_need_code));
            mConfirmSecrect.setHint(getString(R.string.safety_code_hint_confirm_new_code));

            mSetbtn.setText(getString(R.string.safety_code_save_modify));
            // Entering modify mode clears all three inputs and masks the new-code field again, so
            // no text typed earlier remains.
            mOldSecrect.getText().clear();
            mSecrect.getText().clear();
            mConfirmSecrect.getText().clear();
            mPwdToggle.setChecked(false);

        } else if (state == STATE_PROTECT) {

            setTitle(getString(R.string.safety_code_protect_title));
            mGreenBg.setVisibility(View.GONE);
            mWhiteBg.setVisibility(View.VISIBLE);
            mInputLayout.setVisibility(View.GONE);
            mProtectLayout.setVisibility(View.VISIBLE);

            // Auto-sync defaults to on when the preference has never been written.
            AccountAssistantStore.autoSync = SpUtils.readPreference(this, "key_account_assistant_is_open", true);
            mSwitchState.setChecked(AccountAssistantStore.autoSync);

            isResetting = SpUtils.readPreference(this, "key_is_safety_code_reseting", false);
            // The countdown shows only when a reset is saved as running and remainTime is
            // non-empty; callers passing "" always get the plain reset label.
            if (isResetting && !TextUtils.isEmpty(remainTime)) {
                mResetText.setText(getString(R.string.safety_code_cancle_reset));
                mSurplusTime.setVisibility(View.VISIBLE);
                mSurplusTime.setText(remainTime);
            } else {
                mResetText.setText(getString(R.string.safety_code_reset));
                mSurplusTime.setVisibility(View.GONE);
            }
        }
    }
}

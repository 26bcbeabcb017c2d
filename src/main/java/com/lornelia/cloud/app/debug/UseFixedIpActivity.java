/*
 * Debug screen for pointing the stream at a fixed IP address and set of ports kept in
 * SPController. initViews loads the saved switch state, IP and ports into the widgets. The switch
 * listener writes the new on/off state at once and shows or hides the input block. The save button
 * checks that each required port field has text, parses it, writes the IP and ports back under the
 * same keys and closes the screen. The second button opens the stream settings screen instead.
 */
package com.lornelia.cloud.app.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lornelia.base.db.SPController;
import com.suke.widget.SwitchButton;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.games.preferences.StreamSettingsActivity;
import com.lornelia.gamestream.core.utils.GSLog;

public class UseFixedIpActivity extends BaseAcitivity implements View.OnClickListener {

    @BindView(R.id.sb_use_fixed_ip)
    SwitchButton mSbUseFixedIp;
    @BindView(R.id.tv_use_fixed_ip)
    TextView mTvSbUseFixedIp;
    @BindView(R.id.ll_use_fixed_ip)
    LinearLayout mLLUseFixedIp;
    @BindView(R.id.et_input_ip)
    EditText mEtInputIp;
    @BindView(R.id.et_input_control_port)
    EditText mEtControlPort;
    @BindView(R.id.et_video_port)
    EditText mEtVideoPort;
    @BindView(R.id.et_audio_port)
    EditText mEtAudioPort;
    @BindView(R.id.et_cusor_port)
    EditText mEtCursorPort;
    @BindView(R.id.et_speed_port)
    EditText mEtSpeedPort;
    @BindView(R.id.et_assistant_port)
    EditText mEtAssistantPort;
    @BindView(R.id.btn_use_fixed_ip)
    Button mBtnUseFixedIp;

    @BindView(R.id.btn_debug_connect)
    Button mBtnDebugConnect;

    /**
     * Keys under which the switch state and address are stored in SPController; changing a string
     * makes values already saved under the old one unreachable.
     */
    public static final String KEY_USE_FIXED_IP = "key_use_fixed_ip";
    public static final String KEY_FIXED_IP = "key_fixed_ip";

    /**
     * One stored int per port; 0 is the default read back when nothing has been saved.
     */
    public static final String KEY_CONTROL_PORT = "key_control_port";
    public static final String KEY_VIDEO_PORT = "key_video_port";
    public static final String KEY_AUDIO_PORT = "key_audio_port";
    public static final String KEY_CURSOR_PORT = "key_cursor_port";
    public static final String KEY_SPEED_PORT = "key_speed_port";
    public static final String KEY_ASSISTANT_PORT = "key_assistant_port";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UseFixedIpActivity.class));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // Defaults to off when the key was never written, which keeps the input block hidden.
        boolean isUseFixedIp = SPController.getInstance().getBooleanValue(KEY_USE_FIXED_IP, false);
        mSbUseFixedIp.setChecked(isUseFixedIp);
        mTvSbUseFixedIp.setText(getString(isUseFixedIp ? R.string.use_fixed_ip_open : R.string.use_fixed_ip_off));
        mLLUseFixedIp.setVisibility(isUseFixedIp ? View.VISIBLE : View.GONE);

        int controlPort = SPController.getInstance().getIntValue(KEY_CONTROL_PORT, 0);
        int videoPort = SPController.getInstance().getIntValue(KEY_VIDEO_PORT, 0);
        int audioPort = SPController.getInstance().getIntValue(KEY_AUDIO_PORT, 0);
        int cursorPort = SPController.getInstance().getIntValue(KEY_CURSOR_PORT, 0);
        int speedPort = SPController.getInstance().getIntValue(KEY_SPEED_PORT, 0);

        int assistPort = SPController.getInstance().getIntValue(KEY_ASSISTANT_PORT, 0);

        // A stored 0 is shown as an empty field, so an unset port appears blank; a saved 5000
        // shows as "5000".
        mEtControlPort.setText(controlPort == 0 ? "" : "" + controlPort);
        mEtVideoPort.setText(videoPort == 0 ? "" : "" + videoPort);
        mEtAudioPort.setText(audioPort == 0 ? "" : "" + audioPort);
        mEtCursorPort.setText(cursorPort == 0 ? "" : "" + cursorPort);
        mEtSpeedPort.setText(speedPort == 0 ? "" : "" + speedPort);
        mEtAssistantPort.setText(assistPort == 0 ? "" : "" + assistPort);
        mEtInputIp.setText(SPController.getInstance().getString(KEY_FIXED_IP, ""));
        mEtInputIp.setSelection(mEtInputIp.getText().toString().length());

        mSbUseFixedIp.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mTvSbUseFixedIp.setText(getString(isChecked ? R.string.use_fixed_ip_open : R.string.use_fixed_ip_off));
                mLLUseFixedIp.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                // The field is reloaded from storage on every toggle, so unsaved edits to the
                // address are replaced by the last saved value.
                mEtInputIp.setText(SPController.getInstance().getString(KEY_FIXED_IP, ""));
                // The switch state is persisted immediately, independent of the save button.
                SPController.getInstance().setBooleanValue(KEY_USE_FIXED_IP, isChecked);

                if (isChecked) {
                    if (!TextUtils.isEmpty(mEtInputIp.getText())) {
                        // Uses the trimmed length, so if the stored address has trailing spaces
                        // the cursor lands before them.
                        mEtInputIp.setSelection(mEtInputIp.getText().toString().trim().length());
                    }
                }

            }
        });
        mBtnUseFixedIp.setOnClickListener(this);
        mBtnDebugConnect.setOnClickListener(this);
    }
    /**
     * Shows a short toast centred on the screen, used for the save confirmation.
     */
    private void showCenteredToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    @Override
    public void onClick(View v) {
        if (v.equals(mBtnUseFixedIp)) {

            int controlPort;
            int videoPort;
            int audioPort;
            int speedPort;
            int cursorPort;

            // The five required ports are checked in turn. The first empty one shows its prompt
            // and stops the save, so nothing is written unless all five have text.
            if (TextUtils.isEmpty(mEtControlPort.getText().toString())) {
                showToast("Input Control Port");
                return;
            }
            // Integer.parseInt needs the text to be a plain decimal int; for example "5000" gives
            // 5000.
            controlPort = Integer.parseInt(mEtControlPort.getText().toString());

            if (TextUtils.isEmpty(mEtVideoPort.getText())) {
                showToast("Input Video Port");
                return;
            }
            videoPort = Integer.parseInt(mEtVideoPort.getText().toString());

            if (TextUtils.isEmpty(mEtAudioPort.getText())) {
                showToast("Input Audio Port");
                return;
            }
            audioPort = Integer.parseInt(mEtAudioPort.getText().toString());


            if (TextUtils.isEmpty(mEtCursorPort.getText())) {
                showToast("Input Cursor Port");
                return;
            }
            cursorPort = Integer.parseInt(mEtCursorPort.getText().toString());


            if (TextUtils.isEmpty(mEtSpeedPort.getText())) {
                showToast("Input Speed Port");
                return;
            }
            speedPort = Integer.parseInt(mEtSpeedPort.getText().toString());

            // The address is not checked; an empty field is stored as an empty string.
            String inptIp = mEtInputIp.getText().toString();

            GSLog.info("---inptIp---> " + inptIp);

            SPController.getInstance().setStringValue(KEY_FIXED_IP, inptIp);

            SPController.getInstance().setIntValue(KEY_CONTROL_PORT, controlPort);
            SPController.getInstance().setIntValue(KEY_VIDEO_PORT, videoPort);
            SPController.getInstance().setIntValue(KEY_AUDIO_PORT, audioPort);
            SPController.getInstance().setIntValue(KEY_SPEED_PORT, speedPort);
            SPController.getInstance().setIntValue(KEY_CURSOR_PORT, cursorPort);
            // The assistant port is always stored as 0 here, whatever its field shows, so it reads
            // back as blank next time.
            SPController.getInstance().setIntValue(KEY_ASSISTANT_PORT, 0);


            showCenteredToast(getString(R.string.set_ip_success));



            // Stores the field's current text under KEY_FIXED_IP once more, just before the screen
            // closes.
            SPController.getInstance().setStringValue(UseFixedIpActivity.KEY_FIXED_IP, mEtInputIp.getText().toString());
            finish();
        } else if (v.equals(mBtnDebugConnect)) {
            // Opens the stream settings screen without saving anything.
            StreamSettingsActivity.launchStreamSettingActivity(this);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_fixed_ip;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onNetChangeListener(int netMobile) {

    }
}

/*
 * Looks up the twelve annotated views of UseFixedIpActivity by id and assigns them to its fields,
 * then sets the same fields to null in unbind. The one-argument constructor uses the activity
 * window's decor view as the search root, so the layout must already be attached for the lookups
 * to succeed. Each lookup is required. An absent id or a view of another class fails at once with
 * a message naming the field, and that first failure stops the remaining assignments.
 */
package com.lornelia.cloud.app.debug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.lornelia.cloud.R;

public class UseFixedIpActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    private UseFixedIpActivity target;

    @UiThread
    public UseFixedIpActivity_ViewBinding(UseFixedIpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UseFixedIpActivity_ViewBinding(UseFixedIpActivity target, View source) {
        this.target = target;

        target.mSbUseFixedIp = Utils.findRequiredViewAsType(source, R.id.sb_use_fixed_ip, "field 'mSbUseFixedIp'", SwitchButton.class);
        target.mTvSbUseFixedIp = Utils.findRequiredViewAsType(source, R.id.tv_use_fixed_ip, "field 'mTvSbUseFixedIp'", TextView.class);
        target.mLLUseFixedIp = Utils.findRequiredViewAsType(source, R.id.ll_use_fixed_ip, "field 'mLLUseFixedIp'", LinearLayout.class);
        target.mEtInputIp = Utils.findRequiredViewAsType(source, R.id.et_input_ip, "field 'mEtInputIp'", EditText.class);
        target.mEtControlPort = Utils.findRequiredViewAsType(source, R.id.et_input_control_port, "field 'mEtControlPort'", EditText.class);
        target.mEtVideoPort = Utils.findRequiredViewAsType(source, R.id.et_video_port, "field 'mEtVideoPort'", EditText.class);
        target.mEtAudioPort = Utils.findRequiredViewAsType(source, R.id.et_audio_port, "field 'mEtAudioPort'", EditText.class);
        // The id is spelled et_cusor_port and must match the layout as written, while the field is
        // mEtCursorPort.
        target.mEtCursorPort = Utils.findRequiredViewAsType(source, R.id.et_cusor_port, "field 'mEtCursorPort'", EditText.class);
        target.mEtSpeedPort = Utils.findRequiredViewAsType(source, R.id.et_speed_port, "field 'mEtSpeedPort'", EditText.class);
        target.mEtAssistantPort = Utils.findRequiredViewAsType(source, R.id.et_assistant_port, "field 'mEtAssistantPort'", EditText.class);
        target.mBtnUseFixedIp = Utils.findRequiredViewAsType(source, R.id.btn_use_fixed_ip, "field 'mBtnUseFixedIp'", Button.class);
        target.mBtnDebugConnect = Utils.findRequiredViewAsType(source, R.id.btn_debug_connect, "field 'mBtnDebugConnect'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseFixedIpActivity target = this.target;
        // Calling unbind twice throws, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to its views; code that uses them
        // afterwards sees null.
        target.mSbUseFixedIp = null;
        target.mTvSbUseFixedIp = null;
        target.mLLUseFixedIp = null;
        target.mEtInputIp = null;
        target.mEtControlPort = null;
        target.mEtVideoPort = null;
        target.mEtAudioPort = null;
        target.mEtCursorPort = null;
        target.mEtSpeedPort = null;
        target.mEtAssistantPort = null;
        target.mBtnUseFixedIp = null;
        target.mBtnDebugConnect = null;
    }
}

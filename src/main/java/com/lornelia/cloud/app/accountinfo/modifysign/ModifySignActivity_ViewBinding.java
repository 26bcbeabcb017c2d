/*
 * Binds ModifySignActivity's nickname field, input counter and save button to views found under a
 * root view, and clears them again on unbind. The one-argument constructor searches the activity's
 * window decor view. Unbind must follow binding and can run only once.
 */
package com.lornelia.cloud.app.accountinfo.modifysign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public final class ModifySignActivity_ViewBinding implements Unbinder {
    private ModifySignActivity target;

    @UiThread
    public ModifySignActivity_ViewBinding(ModifySignActivity modifySignActivity) {
        // Searches the whole window, so the activity's layout must already be set before this
        // runs.
        this(modifySignActivity, modifySignActivity.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ModifySignActivity modifySignActivity = this.target;
        if (modifySignActivity == null) {
            // A second unbind lands here, because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        modifySignActivity.mEditNickName = null;
        modifySignActivity.mTvInputCount = null;
        modifySignActivity.mBtnSave = null;
    }

    @UiThread
    public ModifySignActivity_ViewBinding(ModifySignActivity modifySignActivity, View view) {
        this.target = modifySignActivity;
        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        modifySignActivity.mEditNickName = Utils.findRequiredViewAsType(view, R.id.modifyNicknameAct_nickname, "field 'mEditNickName'", EditText.class);
        modifySignActivity.mTvInputCount = Utils.findRequiredViewAsType(view, R.id.tv_input_count, "field 'mTvInputCount'", TextView.class);
        modifySignActivity.mBtnSave = Utils.findRequiredViewAsType(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    }
}

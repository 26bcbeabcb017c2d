/*
 * Binds the activity's two annotated fields to the views with matching ids, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. A view that is absent
 * or of the wrong type makes findRequiredViewAsType fail, with the field name in its message.
 */
package com.lornelia.cloud.app.debug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class OpenDebugActivity_ViewBinding implements Unbinder {
    private OpenDebugActivity target;

    @UiThread
    public OpenDebugActivity_ViewBinding(OpenDebugActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpenDebugActivity_ViewBinding(OpenDebugActivity target, View source) {
        this.target = target;

        target.mEtActivationCode = Utils.findRequiredViewAsType(source, R.id.et_activation_code, "field 'mEtActivationCode'", EditText.class);
        target.mBtnOpenDebug = Utils.findRequiredViewAsType(source, R.id.btn_open_debug, "field 'mBtnOpenDebug'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenDebugActivity target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtActivationCode = null;
        target.mBtnOpenDebug = null;
    }
}

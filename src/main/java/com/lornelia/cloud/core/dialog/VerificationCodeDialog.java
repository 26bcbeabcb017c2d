/*
 * Wraps a VerificationCodeLayer in a content-sized dialog and passes the layer's unlock event,
 * with its upload flag, to an optional OpenLockedListener.
 */
package com.lornelia.cloud.core.dialog;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lornelia.cloud.core.common.component.dialoglayer.VerificationCodeLayer;

public class VerificationCodeDialog extends BaseLayerDialog {

    /**
     * Null until setListener runs; unlock events before then are dropped.
     */
    private OpenLockedListener listener;

    public VerificationCodeDialog(@NonNull Activity activity) {
        super(activity, null, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        VerificationCodeLayer layer = new VerificationCodeLayer(activity);
        setView(layer);
        // Back cancels the dialog, but outside taps do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        layer.setOnVerificationCodeListener(new VerificationCodeLayer.OnVerificationCodeListener() {
            @Override
            public void onOpenLocked(boolean isupload) {
            if (listener!=null){
                listener.onLockChanged(isupload);
            }
            }
        });
    }

    public void setListener(OpenLockedListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Does nothing when the dialog is already showing or its context is a finishing Activity,
        // so no window is added for a closing screen.
        if (isShowing()) {
            return;
        }
        if (getContext() instanceof Activity
                && ((Activity) getContext()).isFinishing()) {
            return;
        }
        super.show();
    }

    public interface OpenLockedListener {
        void onLockChanged(boolean isupload);
    }

}

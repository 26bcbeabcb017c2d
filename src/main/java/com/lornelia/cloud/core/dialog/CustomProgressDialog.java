/*
 * Progress dialog whose only content is a DLProgressbarLayer, sized by whether a message is given.
 * It can be cancelled with back but not by touching outside. show() and showWithText share one
 * path, which does nothing while the dialog is already showing, so text passed to a second call
 * while visible is not applied.
 */
package com.lornelia.cloud.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.core.common.component.dialoglayer.DLProgressbarLayer;
import com.lornelia.gamestream.core.utils.GSLog;

public class CustomProgressDialog extends BaseLayerDialog {
    private final DLProgressbarLayer progressLayer;
    private static final String TAG = "CustomProgressDialog";
    private static final int WIDTH_DP = 150;
    private static final int HEIGHT_DP = 90;
    private static final int SMALL_SIZE_DP = 75;

    public CustomProgressDialog(@NonNull Activity activity) {
        super(activity, null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressLayer = new DLProgressbarLayer(getContext());
        setView(progressLayer);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showWithText(String message) {
        if (isShowing()) {
            return;
        }
        // For an empty or null message the layer is a 75 x 75 square with no text set. Otherwise
        // the text is set and the layer becomes 150 x 90; both sizes go through dp2pxWithContext.
        if (TextUtils.isEmpty(message)) {
            progressLayer.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.dp2pxWithContext(getContext(), (float) SMALL_SIZE_DP), AppUtils.dp2pxWithContext(getContext(), (float) SMALL_SIZE_DP)));
        } else {
            progressLayer.setText(message);
            progressLayer.setLayoutParams(new FrameLayout.LayoutParams(AppUtils.dp2pxWithContext(getContext(), (float) WIDTH_DP), AppUtils.dp2pxWithContext(getContext(), (float) HEIGHT_DP)));
        }
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            // Calls BaseLayerDialog.show, which repeats the finishing and already-showing checks
            // against the constructor's activity.
            super.show();
        } catch (Exception e) {
            GSLog.info("CustomProgressDialog e: " + e.getMessage());
        }
    }

    @Override
    public void show() {
        showWithText("");
    }
}

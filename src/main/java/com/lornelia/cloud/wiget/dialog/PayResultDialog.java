/*
 * Reports a payment outcome either as a non-cancelable dialog with an image, a hint and one
 * confirm button, or as a plain toast. The static helpers pick the success or failure string and
 * image from a boolean. showWithListener sets the listener, image and hint on a new dialog before
 * show(). finishWithToast closes an Activity host before toasting.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.dlbaselib.util.ToastUtils;

public class PayResultDialog extends BaseViewDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final ImageView imageView;
    private final TextView hintView;
    private OnConfirmListener listener;

    public PayResultDialog(Context context) {
        super(context, R.layout.dialog_payresult);
        setCancelable(false);
        setCloseVisible(false);
        setTitleText(getStringValue(R.string.hint));

        setSize(620, 600);

        imageView = (ImageView) findView(R.id.dialog_payresult_img);
        hintView = (TextView) findView(R.id.dialog_payresult_hint);
        View okView = findView(R.id.dialog_payresult_ok);
        // Dismiss comes first, then onConfirm if a listener was set; because of
        // setCancelable(false) above, the back key does not close this dialog.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });

    }

    public static void showToast(Context context, boolean success) {
        showMessage(context,
                context.getString(success ? R.string.pay_succ : R.string.pay_failed));
    }

    public static void showWithListener(Context context, boolean success, OnConfirmListener listener) {
        // Each call builds a fresh dialog, so repeated calls stack separate dialogs rather than
        // reusing one.
        PayResultDialog dialog = new PayResultDialog(context);
        dialog.setListener(listener);
        dialog.setImageRes(success ? R.mipmap.testnet_success : R.mipmap.testnet_failed);
        dialog.setHintText(dialog.getStringValue(success ? R.string.pay_succ : R.string.pay_failed));
        dialog.show();
    }

    /**
     * A null context returns at once with no toast; a context that is not an Activity is not
     * finished but still gets the toast.
     */
    public static void finishWithToast(Context context, boolean success) {
        if (null == context) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        showMessage(context,
                context.getString(success ? R.string.pay_succ : R.string.pay_failed));
    }

    /**
     * Skips empty or null messages and null contexts; the context is only checked, since
     * ToastUtils is given the message alone.
     */
    private static void showMessage(Context context, String message) {
        if (TextUtils.isEmpty(message) || null == context) {
            return;
        }
        ToastUtils.showToast(message);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setHintText(String hint) {
        hintView.setText(hint);
    }

    public void setImageRes(int res) {
        imageView.setImageResource(res);
    }
}

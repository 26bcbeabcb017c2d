/*
 * Shows a prompt with a message, a cancel button and a confirm button, and passes each button
 * press on to an optional ConfirmListener; both buttons also dismiss the prompt.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 描述：带确认和取消按钮的提示对话框
 *
 */
public class KeyboardConfirmDialog extends PromptDialog{


    /**
     * May be null; each button handler checks it before calling it.
     */
    private final ConfirmListener listener;

    public KeyboardConfirmDialog(@NonNull Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Sets both click handlers again on every call, so one instance can be shown again with new
     * text. The title is removed and cancelling is enabled only after show() has been called.
     */
    public void showConfirmText(String text){
        setContentText(text);
        showCancelButton(true);
        show();
        setNoTitle();
        setCancelable(true);
        showCancelButton(true);
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissWithAnimation();
            }
        });
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                // Unlike cancel, confirm dismisses first and then notifies the listener.
                dismissWithAnimation();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();

        /**
         * 点击取消时回调
         */
        void onCancel();
    }
}

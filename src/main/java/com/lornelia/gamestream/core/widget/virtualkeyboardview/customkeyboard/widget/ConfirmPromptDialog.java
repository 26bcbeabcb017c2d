/*
 * Wraps the prompt dialog as a yes/no confirmation. showContent sets the message, shows the dialog
 * and then wires both buttons, and the optional ConfirmListener is told which button was pressed.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class ConfirmPromptDialog extends PromptDialog{

    private ConfirmListener listener;

    public ConfirmPromptDialog(@NonNull Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The dialog is shown first and configured afterwards. Each call installs fresh button
     * handlers, so one instance can be reused with a new message.
     */
    public void showContent(String content){
        setContentText(content);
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
                // Unlike cancel, confirm starts the dismissal before calling onConfirm, so any
                // prompt the listener opens from onConfirm is opened after this one begins
                // closing.
                dismissWithAnimation();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }


    public interface ConfirmListener{
        void onConfirm();
        void onCancel();
    }

}

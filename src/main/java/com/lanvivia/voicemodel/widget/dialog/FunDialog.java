/*
 * Bottom sheet with two actions: leaving the room and asking for the overlay permission. A tap
 * closes the sheet and forwards the choice to the listener.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.dialog.listener.FunDialogListener;

public class FunDialog extends Dialog {
    private FunDialogListener listener;

    public FunDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_fun, null);
        setContentView(inflate);
        ButterKnife.bind(this, inflate);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The decor padding is removed so the sheet can reach the screen edges.
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The sheet spans the full width, takes the height of its content and sits at the bottom.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    @OnClick({R.id.ll_exit, R.id.ll_float})
    public void onClick(View view) {
        // With no listener set, a tap does nothing, not even closing the sheet.
        if (this.listener == null) {
            return;
        }
        // The sheet is dismissed before the listener runs, for both actions.
        dismiss();
        int id = view.getId();
        if (id == R.id.ll_exit) {
            this.listener.exitRoom();
        } else if (id != R.id.ll_float) {
        } else {
            this.listener.showOverlayPermission();
        }
    }

    public void setListener(FunDialogListener funDialogListener) {
        this.listener = funDialogListener;
    }
}

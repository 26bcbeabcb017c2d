/*
 * Shows a loading wait dialog using the base dialog style and the net-loading layout, also reusing
 * that style for its window animations.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lornelia.gamestream.core.R;

/**
 * 加载等待弹窗
 */

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_net_loading);
        if(getWindow()!=null){
            // Skipped when the dialog has no window, since getWindow can return null.
            getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
    }
}

package com.lanvivia.voicemodel.widget.dialog.listener;

import android.view.View;

/** The two buttons of the module's dialogs; the left (cancel) one needs no handler. */
public interface DialogClickListener {
    default void onLeftClickListener(View view) {
    }

    void onRightClickListener(View view);
}

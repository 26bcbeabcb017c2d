package com.lanvivia.voicemodel.widget.dialog.listener;

/** The room's function menu: leave the room, or shrink it to the floating icon. */
public interface FunDialogListener {
    void exitRoom();

    void showOverlayPermission();
}

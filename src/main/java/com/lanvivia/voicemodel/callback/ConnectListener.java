package com.lanvivia.voicemodel.callback;

import android.app.Activity;

/** The host starts the room's game ("enter game" in the room). */
public interface ConnectListener {
    void connect(Activity activity, String productCode);
}

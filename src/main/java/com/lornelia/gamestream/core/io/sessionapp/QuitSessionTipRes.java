package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * The tip shown before quitting: its type (1 experience time, 2 a server message, else none).
 */
public class QuitSessionTipRes extends ResponseBean<QuitSessionTipRes.QuitSessionTipResponse> {

    public static class QuitSessionTipResponse {
        private int type;

        public int getType() {
            return type;
        }
    }
}

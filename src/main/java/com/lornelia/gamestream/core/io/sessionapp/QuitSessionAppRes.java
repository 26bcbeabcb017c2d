package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * Reply of quitting the session: the order it was billed to.
 */
public class QuitSessionAppRes extends ResponseBean<QuitSessionAppRes.Data> {

    public static class Data implements java.io.Serializable {
        private String paycode;

        public String getPaycode() {
            return paycode;
        }
    }
}

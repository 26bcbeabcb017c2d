package com.lornelia.base.communication.websocket.business;

import com.google.gson.annotations.SerializedName;

/**
 * A frame of the in-session websocket: its command, the data carrying the pushed package, and the message id
 * that asks for an acknowledgement.
 */
public class WebSocketBean {
    private String cmd;
    private DataBean data;
    private ExtBean ext;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public ExtBean getExt() {
        return ext;
    }

    public static class DataBean {
        @SerializedName("package")
        private Object packageX;

        public Object getPackageX() {
            return packageX;
        }
    }

    public static class ExtBean {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }
}

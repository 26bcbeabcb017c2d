package com.lornelia.cloud.bean;

/**
 * A websocket frame: its command ("heart" for the keep-alive, "invalid" when the session ended,
 * a server command with a payload), the payload and the ext part whose msgId is acknowledged.
 */
public class WssBean {

    private String cmd;
    private WssData data;
    private WssExt ext;

    public String getCmd() {
        return cmd;
    }

    public WssData getData() {
        return data;
    }

    public WssExt getExt() {
        return ext;
    }

    public static class WssData {
        /** The payload, a DataBean in JSON text (the server sends it as a string). */
        private String data;

        public String getData() {
            return data;
        }
    }

    public static class WssExt {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }
}

package com.lornelia.cloud.websocket;

/**
 * A pay notice pushed on the cloud-PC websocket: payType 1 opens the WeChat pay URL, 2 pays with
 * the order string in payUrl.
 */
public class PayResponse {
    private String type;
    private PayData data;

    public String getType() {
        return type;
    }

    public PayData getData() {
        return data;
    }

    public static class PayData {
        private int payType;
        private String payUrl;

        public int getPayType() {
            return payType;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}

package com.lornelia.cloud.bean;

/**
 * The state of a paid order: code 200 when paid, and the activity page to show after it.
 */
public class OrderStatusBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String activity_url;

        public String getActivity_url() {
            return activity_url;
        }
    }
}

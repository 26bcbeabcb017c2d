package com.lornelia.cloud.data.io.connect;

/**
 * The answer of the server test for a session: the address to ping for the network sampling.
 */
public class TestServerRes {

    private boolean success;
    private String msg;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String ping_ip;

        public String getPing_ip() {
            return ping_ip;
        }
    }
}

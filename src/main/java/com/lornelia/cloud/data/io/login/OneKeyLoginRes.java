package com.lornelia.cloud.data.io.login;

/**
 * The answer of the carrier one-key login and the bind check: success, code (10000 = the account
 * is known) and the account to log in with.
 */
public class OneKeyLoginRes {

    private boolean success;
    private int code;
    private String msg;
    private Account data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Account getData() {
        return data;
    }

    public static class Account {
        private String mobile;
        private String pwd;

        public String getMobile() {
            return mobile;
        }

        public String getPwd() {
            return pwd;
        }
    }
}

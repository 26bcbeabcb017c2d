package com.lornelia.cloud.data.io.login;

/**
 * The answer of the carrier one-key login and the bind check: success, code (10000 = the account
 * is known) and the account to log in with. The SMS and one-key logins of LoginApi build one from
 * the business-centre login answer.
 */
public class OneKeyLoginRes {

    private boolean success;
    private int code;
    private String msg;
    private OneKeyLoginResponse data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OneKeyLoginResponse getData() {
        return data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(OneKeyLoginResponse data) {
        this.data = data;
    }

    public static class OneKeyLoginResponse {
        private String mobile;
        private String username;
        private String pwd;

        public String getMobile() {
            return mobile;
        }

        public String getUsername() {
            return username;
        }

        public String getPwd() {
            return pwd;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }
}

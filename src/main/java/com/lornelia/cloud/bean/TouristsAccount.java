/*
 * Wraps a guest-account response: a success flag, a message and a DataBean with the guest count
 * and user name.
 */
package com.lornelia.cloud.bean;

/**
 * 游客氢钻
 */
public class TouristsAccount {

    /**
     * Null until set, so check it before reading tourists or uname.
     */
    private DataBean data;
    private String msg;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {

        /**
         * An int, so it reads 0 when the response leaves it unset.
         */
        private int tourists;
        private String uname;

        public int getTourists() {
            return tourists;
        }

        public String getUname() {
            return uname;
        }

        public void setTourists(int tourists) {
            this.tourists = tourists;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}

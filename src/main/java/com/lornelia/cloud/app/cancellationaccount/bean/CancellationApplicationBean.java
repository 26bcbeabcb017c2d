package com.lornelia.cloud.app.cancellationaccount.bean;

/**
 * The user's account-cancellation record (v1/member/cancellation GET). info.status: 0 none,
 * 1 submitted, 2 approved, 3 rejected (with cause).
 */
public class CancellationApplicationBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private int status;
        private String cause;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getCause() {
            return cause;
        }
    }
}

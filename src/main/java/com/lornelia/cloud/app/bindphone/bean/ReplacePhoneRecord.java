package com.lornelia.cloud.app.bindphone.bean;

/**
 * The user's phone-replacement appeal (v1/member/replacement GET). info.status: 0 none,
 * 1 under review, 2 already submitted.
 */
public class ReplacePhoneRecord {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private int status;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}

/*
 * Wraps the update-check reply: an outer status, code and message, and a DataBean holding the
 * force flag, the version to show, its own message and a url.
 */
package com.lornelia.cloud.bean;

/**
 * The answer of the update check: is_force "1" = must update, "2" = no update; code "200" on success.
 */
public class UpdateInfo {

    /**
     * status is a boolean while code is a String, so the code is compared as text, not as a
     * number.
     */
    private boolean status;
    private String code;
    private String msg;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A String, so its values are compared as text.
         */
        private String is_force;
        private String show_version;
        /**
         * The DataBean's own message, separate from the outer msg.
         */
        private String msg;
        private String url;

        public String getIs_force() {
            return is_force;
        }

        public String getShow_version() {
            return show_version;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }
    }
}

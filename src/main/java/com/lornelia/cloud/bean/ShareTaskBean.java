package com.lornelia.cloud.bean;

/**
 * The answer of the share task report: whether the share earned its reward.
 */
public class ShareTaskBean {

    private boolean is_success;

    public boolean isIs_success() {
        return is_success;
    }
}

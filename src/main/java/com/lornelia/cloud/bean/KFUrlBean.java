package com.lornelia.cloud.bean;

/**
 * The address of the customer-service page.
 */
public class KFUrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}

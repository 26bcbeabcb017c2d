/*
 * Holds the cancellation agreement's title and content; the fields have no setters and are only
 * read through their getters.
 */
package com.lornelia.cloud.app.cancellationaccount.bean;

/**
 * The cancellation agreement (v1/cancellation/protocol).
 */
public class CancelAgreementBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

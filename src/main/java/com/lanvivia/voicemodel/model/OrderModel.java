/*
 * Holds an order's numeric id, a payment type string and a URL string; with only the implicit
 * constructor, every field starts at 0 or null until its setter runs.
 */
package com.lanvivia.voicemodel.model;

public class OrderModel {
    private long id;
    private String payType;
    private String url;

    public long getId() {
        return id;
    }

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

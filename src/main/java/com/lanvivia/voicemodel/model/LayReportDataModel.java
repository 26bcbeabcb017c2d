/*
 * Envelope for a batch of LayData records plus nonce, sign and timestamp strings. The list
 * constructor leaves the three strings null, so the caller sets them afterwards.
 */
package com.lanvivia.voicemodel.model;

import java.util.ArrayList;

public class LayReportDataModel {
    private ArrayList<LayData> data;
    private String nonce;
    private String sign;
    private String timestamp;

    /**
     * Keeps a reference to the given list, not a copy, so later changes to the caller's list show
     * up in this model.
     */
    public LayReportDataModel(ArrayList<LayData> data) {
        this.data = data;
    }

    public ArrayList<LayData> getData() {
        return data;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setData(ArrayList<LayData> data) {
        this.data = data;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves data null as well as the three strings.
     */
    public LayReportDataModel() {
    }
}

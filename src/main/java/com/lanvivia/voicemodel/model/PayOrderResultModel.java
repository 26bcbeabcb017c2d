package com.lanvivia.voicemodel.model;

/** The state of a charge order; "paid" once paid. */
public class PayOrderResultModel {
    private String status;

    public String getStatus() {
        return status;
    }
}

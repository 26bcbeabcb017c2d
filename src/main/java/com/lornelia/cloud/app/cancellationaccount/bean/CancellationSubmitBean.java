package com.lornelia.cloud.app.cancellationaccount.bean;

/**
 * Answer to a submitted cancellation application: the new application's id.
 */
public class CancellationSubmitBean {
    private int id;

    public int getId() {
        return id;
    }
}

package com.lornelia.cloud.bean;

/**
 * The answer of the zk pay confirm (connect by the hour): status 123 asks the user to confirm.
 */
public class PayComfirm {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

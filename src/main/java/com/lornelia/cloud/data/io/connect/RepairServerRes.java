package com.lornelia.cloud.data.io.connect;

/**
 * The answer of the zk repair-server call.
 */
public class RepairServerRes {

    private boolean success;
    private int status;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): the result of an operation.
package com.zego.chatroom.manager.entity;

public class ResultCode {
    public static final ResultCode SUCCESS = new ResultCode(0, "success");

    private final int code;
    private final String msg;

    public ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }
}

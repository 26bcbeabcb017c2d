package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The decrypted reply of the keyboard API: success flag, status code, message and the data of the
 * method called (the same reply shape as the app's other APIs).
 */
public class ApiResponse<T> {

    private int status;
    private boolean success;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

/*
 * Carries one response's value together with its status code, message, display text, last-modify
 * time and an extra object, all set by the constructor with no setters. Callers should check
 * isEmpty or use getValueOrNull before getValue, which fails on a null value.
 */
package com.lornelia.cloud.net.response;

import android.support.annotation.Nullable;

import com.lornelia.cloud.exception.CodedException;

public class TransformedResponse<M> {


    private final M value;//数据
    private int status; //数据状态
    private String msg;//请求信息
    private String show;
    private String lastModifyTime;
    private Object extra;

    public String getMsg() {
        return msg;
    }

    public String getShow() {
        return show;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public M getValueOrNull() {
        return value;
    }

    /**
     * Throws a CodedException with code "12" instead of returning null.
     */
    public M getValue() {
        if (value == null) {
            throw new CodedException("No value present", "12");
        } else {
            return value;
        }
    }

    public Object getExtra() {
        return extra;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True exactly when getValue would throw.
     */
    public boolean isEmpty() {
        return value == null;
    }

    /**
     * Only value is marked nullable.
     */
    public TransformedResponse(@Nullable M value, int status, String msg, String show, String lastModifyTime, Object extra) {
        this.value = value;
        this.status = status;
        this.msg = msg;
        this.show = show;
        this.lastModifyTime = lastModifyTime;
        this.extra = extra;
    }
}

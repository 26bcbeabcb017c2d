/*
 * Holds the pop-up list reply as parsed: a code, a message and a list of TableDialogBean rows.
 */
package com.obtaren.easdk.dialog;

import com.obtaren.easdk.db.TableDialogBean;

import java.util.List;

/** Reply of the pop-up list: code "0" with the pop-up rules. */
public class DialogResponseBean {
    private String code;
    private String message;
    /**
     * Stays null when the reply has no data, so callers must check it before they iterate.
     */
    private List<TableDialogBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<TableDialogBean> getData() {
        return data;
    }

    public void setData(List<TableDialogBean> data) {
        this.data = data;
    }
}

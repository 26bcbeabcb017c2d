/*
 * Holds one function-switch entry as plain text fields: a button label, a click mode with its
 * link, a background picture, a title and a publish time. Each field has a getter and setter with
 * no checks, so every value is null until set.
 */
package com.lornelia.cloud.bean;

/**
 * 功能开关 bean
 */
public class ServiceInfoFun {
    private String btn_text; //按钮内容
    /**
     * Kept as a string, so compare it with "0" or "1" as text rather than as a number; only the
     * "1" case pairs with click_url.
     */
    private String click_type;//点击操作：0，不响应；1，链接
    private String click_url;//链接
    private String id;//id
    private String pic_url;//原生背景
    private String title;//标题
    /**
     * Stored unparsed, so any date handling is left to the reader.
     */
    private String update_time;//发布时间

    public String getBtn_text() {
        return btn_text;
    }

    public String getClick_type() {
        return click_type;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}

/*
 * Holds the content of a tip dialog: a title, button text, a link and the user's VIP status, all
 * set and read without checks.
 */
package com.lornelia.cloud.bean;

/**
 * 提示弹窗类
 */
public class TipBeanData {
    private String btn_msg;
    private String title;
    private String url;
    /**
     * As an int it reads 0 until set; its values are not defined here.
     */
    private int vip_status;

    public String getBtn_msg() {
        return btn_msg;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVip_status() {
        return vip_status;
    }

    public void setBtn_msg(String btn_msg) {
        this.btn_msg = btn_msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }
}

/*
 * Holds one service's help details: product name, code and VIP category, resource id, title, a
 * speed-test IP and a spare port used in game.
 */
package com.lornelia.cloud.bean;

/**
 * 使用帮助
 */
public class UseServiceInfo {
    private String productName; //产品名称
    /**
     * VIP category kept as text, with no set of values defined here.
     */
    private String product_vip; //会员类别
    private String productcode; //产品代码
    private String resid; //资源 id
    /**
     * Stored as a string, so parse it before using it as a port number.
     */
    private String speedport; //游戏中备用输出的端口
    /**
     * Plain text with no address checking, null until set.
     */
    private String testip; //测速ip
    private String title; //标题

    public String getProductName() {
        return productName;
    }

    public String getProduct_vip() {
        return product_vip;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getResid() {
        return resid;
    }

    public String getSpeedport() {
        return speedport;
    }

    public String getTestip() {
        return testip;
    }

    public String getTitle() {
        return title;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProduct_vip(String product_vip) {
        this.product_vip = product_vip;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public void setSpeedport(String speedport) {
        this.speedport = speedport;
    }

    public void setTestip(String testip) {
        this.testip = testip;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}

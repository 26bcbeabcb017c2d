/*
 * Holds four plain values behind getters and setters: an int cid, a String productcode, an int use
 * and an int c_type. Nothing is checked; the ints start at 0 and productcode at null.
 */
package com.lornelia.cloud.bean;

public class ProductCode {

    private int cid;//可用厂商id
    private String productcode;//产品code
    private int use;//是否在使用
    private int c_type;

    public int getC_type() {
        return c_type;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }

    public int getCid() {
        return cid;
    }

    public String getProductcode() {
        return productcode;
    }

    public int getUse() {
        return use;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setUse(int use) {
        this.use = use;
    }
}

/*
 * Describes one pay option: name, icon, two counts, an order type, an int type and a selection
 * flag. Only the implicit constructor exists, so every field starts at null, 0 or false until its
 * setter runs.
 */
package com.lanvivia.voicemodel.model;

public class PayModel {
    private String name;
    private String icon;
    private int payNum;
    private int doNum;
    private String orderType;
    /**
     * The setter for this flag is setCheck, without the is prefix, paired with the isCheck()
     * getter.
     */
    private boolean isCheck;
    private int type;

    public int getDoNum() {
        return doNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getPayNum() {
        return payNum;
    }

    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}

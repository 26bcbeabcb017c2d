/*
 * One recharge option with id, price, value, an availability flag, an activity name and a
 * selection flag. The selection flag is initialised by the constructor and then changed through
 * setCheck.
 */
package com.lanvivia.voicemodel.model;

public class MoneyRechargeModel {

    /**
     * Selection state; it is false unless set by the full constructor or setCheck.
     */
    private boolean isCheck;
    private int price;
    private int id;
    private int value;
    private boolean available;
    private String activityName;

    public String getActivityName() {
        return activityName;
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getValue() {
        return value;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * The setter name drops the is prefix that the field and the isCheck() getter keep.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public MoneyRechargeModel() {
    }

    /**
     * The argument order differs from the getter order: isCheck, price, id, value, available,
     * activityName; price, id and value are all int, so a swap still compiles.
     */
    public MoneyRechargeModel(boolean isCheck, int price, int id, int value, boolean available, String activityName) {
        this.isCheck = isCheck;
        this.price = price;
        this.id = id;
        this.value = value;
        this.available = available;
        this.activityName = activityName;
    }
}

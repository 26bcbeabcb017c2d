/*
 * Holds a user's wallet figures as plain ints: coupon count, several bean balances, points and
 * remaining play time. Getters read each field and setters replace them. No value is validated or
 * combined with another.
 */
package com.lornelia.cloud.bean;

/**
 * @描述 钱包信息Bean
 */

public class WalletInfoBean {
    /**
     * Every count starts at 0, so a field that was never set reads as zero rather than as missing.
     */
    private int coupon_nums;
    private int bean;
    private int recharge_bean;
    private int test_bean;
    private int give_bean;
    private int integral;
    /** Play time left, in minutes. */
    private int total_duration;

    public int getTotal_duration() {
        return total_duration;
    }

    public int getBean() {
        return bean;
    }

    public int getCoupon_nums() {
        return coupon_nums;
    }

    public int getGive_bean() {
        return give_bean;
    }

    public int getIntegral() {
        return integral;
    }

    public int getRecharge_bean() {
        return recharge_bean;
    }

    public int getTest_bean() {
        return test_bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public void setCoupon_nums(int coupon_nums) {
        this.coupon_nums = coupon_nums;
    }

    public void setGive_bean(int give_bean) {
        this.give_bean = give_bean;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setRecharge_bean(int recharge_bean) {
        this.recharge_bean = recharge_bean;
    }

    public void setTest_bean(int test_bean) {
        this.test_bean = test_bean;
    }
}

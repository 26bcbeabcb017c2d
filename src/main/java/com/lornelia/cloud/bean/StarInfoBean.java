package com.lornelia.cloud.bean;

/**
 * A game's rating spread: how many users rated it in all and how many gave one to five stars.
 */
public class StarInfoBean {
    private int all;
    private int one;
    private int two;
    private int three;
    private int four;
    private int five;

    public int getAll() {
        return all;
    }

    public int getOne() {
        return one;
    }

    public int getTwo() {
        return two;
    }

    public int getThree() {
        return three;
    }

    public int getFour() {
        return four;
    }

    public int getFive() {
        return five;
    }
}

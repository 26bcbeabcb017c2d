package com.lornelia.cloud.bean;

/**
 * The pop-up ads of the home page: the first and the second banner.
 */
public class HomePopAdBean {

    private BannerBean first;
    private BannerBean second;

    public BannerBean getFirst() {
        return first;
    }

    public BannerBean getSecond() {
        return second;
    }
}

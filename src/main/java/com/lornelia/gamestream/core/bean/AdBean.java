package com.lornelia.gamestream.core.bean;

/**
 * An ad shown in the session (SiteApi doGetAds): its picture and the page a click opens.
 */
public class AdBean implements INoProguard {
    private String ad_img_url;
    private String ad_click_url;

    public String getAd_img_url() {
        return ad_img_url;
    }

    public String getAd_click_url() {
        return ad_click_url;
    }
}

package com.lornelia.cloud.bean;

/**
 * The pop-up picture of a game's detail page (e.g. an update notice), cached until shown.
 */
public class ServiceInfoAd {

    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}

package com.lanvivia.voicemodel.model;

/** A banner of the voice home: image, name, and a web url (url_type 2) or an action JSON. */
public class BannerModel {
    private String img_url;
    private String name;
    private String url;
    private int url_type;

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getUrl_type() {
        return url_type;
    }
}

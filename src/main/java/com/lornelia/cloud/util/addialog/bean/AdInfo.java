package com.lornelia.cloud.util.addialog.bean;

/**
 * One ad of the ad dialog: its title, the url a click opens, its image, and whether the user
 * clicked it.
 */
public class AdInfo {

    private String title;
    private String url;
    private String activityImg;
    private boolean clicked;
    /** The ad's index in the banner list it was made from. */
    private int activityImgId;
    private String adId;//广告id

    public AdInfo() {
    }

    public AdInfo(String title, String url, String activityImg) {
        this.title = title;
        this.url = url;
        this.activityImg = activityImg;
    }

    public int getActivityImgId() {
        return activityImgId;
    }

    public void setActivityImgId(int activityImgId) {
        this.activityImgId = activityImgId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}

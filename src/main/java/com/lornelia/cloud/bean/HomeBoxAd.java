/*
 * Describes one advert box: picture URL, title, description, button text and click link, plus
 * integer displayrange and frequency and a showedTime string. The class has only getters and
 * setters; nothing here connects frequency or displayrange to showedTime.
 */
package com.lornelia.cloud.bean;

public class HomeBoxAd {
    /**
     * displayrange and frequency default to 0 when unset; nothing here defines their units or
     * valid range.
     */
    private int displayrange;

    private int frequency;
    private String picture_url;//图片链接
    private String pic_title;//文字内容
    private String pic_desc;
    private String pic_button;//按钮文字
    private String clickUrl;//跳转链接
    /**
     * Kept as a String, so any comparison with the current time must parse it first and handle
     * null.
     */
    private String showedTime;
    public String getPic_title() {
        return pic_title;
    }

    public void setPic_title(String pic_title) {
        this.pic_title = pic_title;
    }

    public String getPic_desc() {
        return pic_desc;
    }

    public void setPic_desc(String pic_desc) {
        this.pic_desc = pic_desc;
    }

    public String getPic_button() {
        return pic_button;
    }

    public void setPic_button(String pic_button) {
        this.pic_button = pic_button;
    }

    public String getShowedTime() {
        return showedTime;
    }

    public void setShowedTime(String showedTime) {
        this.showedTime = showedTime;
    }


    public int getDisplayrange() {
        return displayrange;
    }

    public void setDisplayrange(int displayrange) {
        this.displayrange = displayrange;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }


    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}

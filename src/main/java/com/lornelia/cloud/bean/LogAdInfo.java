/*
 * Bundles an int click type with three strings: a picture title, a username and a click URL.
 */
package com.lornelia.cloud.bean;

public class LogAdInfo {
    private int click_type;
    private String pic_title;
    private String username;
    private String clickUrl;
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * This is the only constructor, so Java supplies no no-argument constructor and every instance
     * starts with all four values set.
     */
    public LogAdInfo(int click_type, String pic_title, String username, String clickUrl) {
        this.click_type = click_type;
        this.pic_title = pic_title;
        this.username = username;
        this.clickUrl = clickUrl;
    }
    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public String getPic_title() {
        return pic_title;
    }

    public void setPic_title(String pic_title) {
        this.pic_title = pic_title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


}

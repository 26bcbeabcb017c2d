/*
 * Holds one text ad: its click type code, link, icon URL, name and text, through plain getters and
 * setters.
 */
package com.lornelia.cloud.bean;

public class AdText {
    private String clickType;//0 单链； 1web wap 网页链接 ；2活动列表；3APP下载
    private String clickUrl;//跳转链接
    private String icon_url;//图片链接
    private String name;
    private String textInfo;//文本信息


    /**
     * The click type is a numeric code kept as a String, so callers compare it with strings such
     * as "1".
     */
    public String getClickType() {
        return clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getName() {
        return name;
    }

    public String getTextInfo() {
        return textInfo;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextInfo(String textInfo) {
        this.textInfo = textInfo;
    }
}

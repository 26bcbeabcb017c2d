package com.lornelia.gamestream.core.bean;

/**
 * What a share carries: title, description, icon URL, the page it opens, and the statistics type
 * reported with the share's result. The app fills it from the switch-control reply.
 */
public class ShareData {
    private String shareTitle;
    private String shareDesc;
    private String shareIcon;
    private String jumpUrl;
    private String statisticsType;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getStatisticsType() {
        return statisticsType;
    }
}

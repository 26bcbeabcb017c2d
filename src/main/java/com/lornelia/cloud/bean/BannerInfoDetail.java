/*
 * Standalone banner item with the same fields as BannerInfo's nested BannerInfoDetial, plus its
 * own nested Bulletin and AdEvent copies. Because these are separate classes, a
 * BannerInfoDetail.Bulletin cannot be used where a BannerInfo.Bulletin is expected, so code must
 * commit to one model. Every String or object field stays null until set.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class BannerInfoDetail {
    /**
     * Banner image address, independent of the bulletin's own ad_image.
     */
    private String ad_image;
    private Bulletin bulletin;
    private String click_type;//0 单链； 1web wap 网页链接 ；2活动列表；3APP下载;公告;
    private String click_url;//跳转链接
    /**
     * A String flag rather than a boolean, so callers decide what counts as true.
     */
    private String is_share;
    private String share_desc;
    private String share_icon;
    private String share_title;
    private String show_rule;//1 每次显示 ； 2每天显示;3每天第一次后显示
    private String show_time;//有效周期,循环的加入；0为长期有效
    private String title;//标题
    /**
     * A primitive int that reads 0 when unset.
     */
    private int visual_group;

    public String getAd_image() {
        return ad_image;
    }

    public Bulletin getBulletin() {
        return bulletin;
    }

    public String getClick_type() {
        return click_type;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getIs_share() {
        return is_share;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShow_rule() {
        return show_rule;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getTitle() {
        return title;
    }

    public int getVisual_group() {
        return visual_group;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public void setBulletin(Bulletin bulletin) {
        this.bulletin = bulletin;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShow_rule(String show_rule) {
        this.show_rule = show_rule;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisual_group(int visual_group) {
        this.visual_group = visual_group;
    }

    /**
     * Popup content for this item. ad_event is a plain String, not the AdEvent type below.
     */
    public static class Bulletin {
        private String ad_content;
        private String ad_event;
        private String ad_image;
        private String ad_title;

        public String getAd_content() {
            return ad_content;
        }

        public String getAd_event() {
            return ad_event;
        }

        public String getAd_image() {
            return ad_image;
        }

        public String getAd_title() {
            return ad_title;
        }

        public void setAd_content(String ad_content) {
            this.ad_content = ad_content;
        }

        public void setAd_event(String ad_event) {
            this.ad_event = ad_event;
        }

        public void setAd_image(String ad_image) {
            this.ad_image = ad_image;
        }

        public void setAd_title(String ad_title) {
            this.ad_title = ad_title;
        }
    }

    /**
     * Three independent lists of click names, types and URLs. Nothing here checks that they have
     * matching lengths.
     */
    public static class AdEvent {
        private List<String> click_name;
        private List<String> click_type;
        private List<String> click_url;

        public List<String> getClick_name() {
            return click_name;
        }

        public List<String> getClick_type() {
            return click_type;
        }

        public List<String> getClick_url() {
            return click_url;
        }

        public void setClick_name(List<String> click_name) {
            this.click_name = click_name;
        }

        public void setClick_type(List<String> click_type) {
            this.click_type = click_type;
        }

        public void setClick_url(List<String> click_url) {
            this.click_url = click_url;
        }
    }
}

/*
 * Holds one banner: its image, colour, link and the int codes for how it is shown and what a tap
 * does, plus game, title and ad fields. Every field except isShowMw has only a getter. The
 * twelve-argument constructor builds a banner the app makes itself and leaves identity_auth_btn,
 * the three game fields, title and adId unset.
 */
package com.lornelia.cloud.bean;

/**
 * A banner of the home, mine and detail pages, or an ad slot (click_type 7) filled by an ad SDK.
 */
public class BannerBean {

    private int id;
    private String bg_color;
    private String banner_name;
    private String banner_image;
    private String jump_link;
    private int show_type;
    private int click_type;
    /**
     * limit_youth_btn, is_real_name and identity_auth_btn are int codes, not booleans, so callers
     * compare them to numbers; an unset one reads 0.
     */
    private int limit_youth_btn;
    private int is_real_name;
    private int identity_auth_btn;
    /**
     * ad_platform, the two ad ids and the String fields below are null unless filled, so readers
     * must check before use.
     */
    private String ad_platform;
    private String tencent_ad_id;
    private String tiktok_ad_id;
    /**
     * The app-made constructor never sets the game fields, so on such banners they stay null.
     */
    private String game_icon;
    private String game_name;
    private String game_desc;
    private String title;
    private String adId;
    /** Set by the home page for game-guide banners (click_type 5); not sent by the server. */
    private boolean isShowMw;

    public boolean isShowMw() {
        return isShowMw;
    }

    public void setShowMw(boolean showMw) {
        isShowMw = showMw;
    }

    /**
     * Every field starts at its default: null, 0, or false for isShowMw.
     */
    public BannerBean() {
    }

    /**
     * A banner the app adds itself (a channel's fixed web banner): click_type 1 opens jump_link in
     * the in-app browser.
     */
    public BannerBean(int id, String banner_name, int show_type, String jump_link, String banner_image,
                      String bg_color, int limit_youth_btn, String ad_platform, String tencent_ad_id,
                      String tiktok_ad_id, int click_type, int is_real_name) {
        // The parameter order (show_type before jump_link, then image and colour) differs from the
        // field order, so callers must pass arguments by this signature and not by the field list.
        this.id = id;
        this.banner_name = banner_name;
        this.show_type = show_type;
        this.jump_link = jump_link;
        this.banner_image = banner_image;
        this.bg_color = bg_color;
        this.limit_youth_btn = limit_youth_btn;
        this.ad_platform = ad_platform;
        this.tencent_ad_id = tencent_ad_id;
        this.tiktok_ad_id = tiktok_ad_id;
        this.click_type = click_type;
        this.is_real_name = is_real_name;
    }

    public int getId() {
        return id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public String getJump_link() {
        return jump_link;
    }

    public int getShow_type() {
        return show_type;
    }

    public int getClick_type() {
        return click_type;
    }

    public int getLimit_youth_btn() {
        return limit_youth_btn;
    }

    public int getIs_real_name() {
        return is_real_name;
    }

    public int getIdentity_auth_btn() {
        return identity_auth_btn;
    }

    public String getAd_platform() {
        return ad_platform;
    }

    public String getTencent_ad_id() {
        return tencent_ad_id;
    }

    public String getTiktok_ad_id() {
        return tiktok_ad_id;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public String getTitle() {
        return title;
    }

    public String getAdId() {
        return adId;
    }
}

package com.lornelia.cloud.data.io;

/**
 * Fields start as empty strings, so getters return "" rather than null unless a setter stores
 * null.
 */
public class PartnerParam{

    private String partner_code = "";
    private String appkey = "";
    private String channel_code = "";

    public String getAppkey() {
        return appkey;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public String getPartner_code() {
        return partner_code;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }
}

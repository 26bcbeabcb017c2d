/*
 * A mutable holder for partner, channel, app and member parameters. Its fields are set one at a
 * time through setters. Only partner_code, appkey and channel_code can be read back through
 * getters. The other fields can be set in this class but not read through any method it declares.
 */
package com.lornelia.cloud.data.io;

/**
 * String fields start as empty strings, so getters return "" rather than null unless a setter stores
 * null.
 */
public class PartnerParam{

    private String partner_code = "";
    private String appkey = "";
    private String channel_code = "";
    private String uname = "";
    private String app_alter = "";
    private String app_platform = "";
    private String membershiplevel = "";
    private String app_version = "";
    /**
     * Starts false until setIsmember is called.
     */
    private boolean ismember;
    private String register_channel = "";
    /**
     * Starts at 0 until setCloudbean is called.
     */
    private int cloudbean;
    private String phonenumber = "";
    private String version_code = "";

    /**
     * These three getters return the stored value unchanged, with no trimming or defaulting.
     */
    public String getAppkey() {
        return appkey;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public String getPartner_code() {
        return partner_code;
    }

    /**
     * Setters overwrite the field with no validation or trimming.
     */
    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setApp_alter(String app_alter) {
        this.app_alter = app_alter;
    }

    public void setApp_platform(String app_platform) {
        this.app_platform = app_platform;
    }

    public void setMembershiplevel(String membershiplevel) {
        this.membershiplevel = membershiplevel;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    /**
     * Unlike the string fields, the boolean and int fields are set by primitive setters, so they
     * can never become null.
     */
    public void setIsmember(boolean ismember) {
        this.ismember = ismember;
    }

    public void setRegister_channel(String register_channel) {
        this.register_channel = register_channel;
    }

    public void setCloudbean(int cloudbean) {
        this.cloudbean = cloudbean;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}

/*
 * Carries the channel and partner fields plus user facts as plain fields with getters and setters.
 * Several getters are not named after their fields (getAppKey, getPartnalId, getChannelId), so
 * code that maps by field sees the field names while callers use the getter names. Nothing here
 * checks or derives a value: each setter stores its argument as given.
 */
package com.lornelia.cloud.bean;

/**
 * The channel and partner data of this install and the user facts sent with it (stored as JSON
 * under "SDK_PartnelData").
 */
public class PartnerData {

    /**
     * Read through getAppKey with a capital K, while the setter keeps the field's spelling,
     * setAppkey.
     */
    private String appkey;
    /**
     * Read through getPartnalId and set through setPartner_code.
     */
    private String partner_code;
    /**
     * Has only a getter, getChannelId, so no code in this class ever sets it.
     */
    private String channel_id;
    private String register_channel;
    private String uname;
    private String app_alter;
    private String app_platform;
    private String membershiplevel;
    /**
     * app_version and appVersion are two separate fields that differ only in spelling; setting one
     * leaves the other unchanged.
     */
    private String app_version;
    private String appVersion;
    /**
     * ismember and cloudbean are primitives, so when never set they read as false and 0 rather
     * than null.
     */
    private boolean ismember;
    private int cloudbean;
    private String phonenumber;

    public String getAppKey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /** The partner code. */
    public String getPartnalId() {
        return partner_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }

    public String getChannelId() {
        return channel_id;
    }

    public String getRegister_channel() {
        return register_channel;
    }

    public void setRegister_channel(String register_channel) {
        this.register_channel = register_channel;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getApp_alter() {
        return app_alter;
    }

    public void setApp_alter(String app_alter) {
        this.app_alter = app_alter;
    }

    public String getApp_platform() {
        return app_platform;
    }

    public void setApp_platform(String app_platform) {
        this.app_platform = app_platform;
    }

    public String getMembershiplevel() {
        return membershiplevel;
    }

    public void setMembershiplevel(String membershiplevel) {
        this.membershiplevel = membershiplevel;
    }

    /** The version name. */
    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    /** The version code. */
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isIsmember() {
        return ismember;
    }

    public void setIsmember(boolean ismember) {
        this.ismember = ismember;
    }

    public int getCloudbean() {
        return cloudbean;
    }

    public void setCloudbean(int cloudbean) {
        this.cloudbean = cloudbean;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}

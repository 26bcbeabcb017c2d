package com.lornelia.gamestream.core.bean;

/**
 * Client configuration the stream session sends to the cloud machine as JSON: channel, app key, user, VIP level, product, whether a game account comes with it (1) and the save to load; a third-party game login when the account has an app key.
 */
public class ConfigInfo implements java.io.Serializable, INoProguard {
    private String channel;
    private String app_key;
    private String channel_id;
    private String username;
    private String version;
    private String vip_level;
    private String product_code;
    private int has_account;
    private String archive_id;
    private ThirdPartyGame thirdPartyGame;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public int getHas_account() {
        return has_account;
    }

    public void setHas_account(int has_account) {
        this.has_account = has_account;
    }

    public String getArchive_id() {
        return archive_id;
    }

    public void setArchive_id(String archive_id) {
        this.archive_id = archive_id;
    }

    public ThirdPartyGame getThirdPartyGame() {
        return thirdPartyGame;
    }

    public void setThirdPartyGame(ThirdPartyGame thirdPartyGame) {
        this.thirdPartyGame = thirdPartyGame;
    }

    public ConfigInfo() {
    }

    public ConfigInfo(String channel, String app_key, String channel_id, String username, String version,
                      String vip_level, String product_code, int has_account, String archive_id) {
        this.channel = channel;
        this.app_key = app_key;
        this.channel_id = channel_id;
        this.username = username;
        this.version = version;
        this.vip_level = vip_level;
        this.product_code = product_code;
        this.has_account = has_account;
        this.archive_id = archive_id;
    }

}

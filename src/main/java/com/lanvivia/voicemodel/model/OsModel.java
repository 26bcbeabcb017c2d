/*
 * Holds an app key plus two identifier strings, partnalId and channelId, set through the
 * three-argument constructor or the setters.
 */
package com.lanvivia.voicemodel.model;

public class OsModel {
    /**
     * Unlike its neighbours this field name starts with a capital letter, so code that names keys
     * after fields sees it as AppKey.
     */
    private String AppKey;
    private String partnalId;
    private String channelId;

    /**
     * Argument order is appKey, partnalId, channelId; all three are Strings, so a swapped call
     * compiles without error.
     */
    public OsModel(String appKey, String partnalId, String channelId) {
        AppKey = appKey;
        this.partnalId = partnalId;
        this.channelId = channelId;
    }

    public OsModel() {
    }

    public String getAppKey() {
        return AppKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPartnalId() {
        return partnalId;
    }

    public void setAppKey(String mid) {
        AppKey = mid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPartnalId(String partnalId) {
        this.partnalId = partnalId;
    }
}

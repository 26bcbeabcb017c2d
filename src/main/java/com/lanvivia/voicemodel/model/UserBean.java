/*
 * Carries one user's ids, names, avatar, token, grade and follow flag. Gson maps the differing
 * JSON keys onto these fields through SerializedName.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

/** A user of the voice service (self, room owner, follower or listener). */
public class UserBean {
    /**
     * uid has no annotation, so Gson uses its own name as the key. It is separate from userId,
     * which comes from user_id.
     */
    private String uid;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("realname")
    private String realName;
    private String avatar;
    /**
     * rongyunToken, vipGrade and attentionStatus have getters only, so only Gson or direct field
     * writes set them.
     */
    @SerializedName("rongyun_token")
    private String rongyunToken;
    @SerializedName("username")
    private String userName;
    /**
     * vipGrade is kept as a String, not a number.
     */
    @SerializedName("vip_grade")
    private String vipGrade;
    /**
     * Keeps its default of false when the attention_status key is absent.
     */
    @SerializedName("attention_status")
    private boolean attentionStatus;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRongyunToken() {
        return rongyunToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVipGrade() {
        return vipGrade;
    }

    public boolean isAttentionStatus() {
        return attentionStatus;
    }
}

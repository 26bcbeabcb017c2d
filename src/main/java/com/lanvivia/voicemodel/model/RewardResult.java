package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;


/** Reply of a gift: the sign to check, whether a flow effect plays, and the users it failed for. */
public class RewardResult {
    private String sign;
    private boolean flow;
    @SerializedName("fail_user_id")
    private String[] failUserId;

    public String getSign() {
        return sign;
    }

    public boolean isFlow() {
        return flow;
    }

    public String[] getFailUserId() {
        return failUserId;
    }
}

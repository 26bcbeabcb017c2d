/*
 * One ranking row: the player's display name, avatar and play length.
 */
package com.lornelia.cloud.bean;

/**
 * One player of a game's play-time ranking.
 */
public class DurationRankBean {

    private String realname;
    private String avatar;
    /**
     * connect_length is a String with no unit fixed here; formatting is the caller's work.
     */
    private String connect_length;

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getConnect_length() {
        return connect_length;
    }
}

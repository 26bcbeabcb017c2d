package com.lornelia.cloud.bean;

/**
 * Whether the live (social) features are open for the channel.
 */
public class SocialOpenStateModel {

    private boolean is_open_live;

    public boolean isIs_open_live() {
        return is_open_live;
    }
}

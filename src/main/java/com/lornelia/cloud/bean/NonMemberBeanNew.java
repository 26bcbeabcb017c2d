package com.lornelia.cloud.bean;

/**
 * The non-member offer of a game: whether a code may be used and whether it gives a member server.
 */
public class NonMemberBeanNew {

    private boolean use_code;
    private boolean use_vip_server;

    public boolean isUse_code() {
        return use_code;
    }

    public boolean isUse_vip_server() {
        return use_vip_server;
    }
}

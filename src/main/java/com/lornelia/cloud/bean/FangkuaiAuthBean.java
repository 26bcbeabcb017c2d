package com.lornelia.cloud.bean;

/**
 * The page that authorises a block-game (partner) account.
 */
public class FangkuaiAuthBean {

    private String redirecturl;

    public String getRedirecturl() {
        return redirecturl;
    }
}

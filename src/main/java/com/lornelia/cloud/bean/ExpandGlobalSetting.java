package com.lornelia.cloud.bean;

/**
 * Whether the expansion mall is open (svalue "1").
 */
public class ExpandGlobalSetting {

    private String svalue;

    public String getSvalue() {
        return svalue;
    }
}

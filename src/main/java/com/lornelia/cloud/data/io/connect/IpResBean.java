/*
 * A standalone bean that implements INoProGuard and holds an ip string and a first_set_idc flag.
 */
package com.lornelia.cloud.data.io.connect;

import com.lornelia.cloud.util.INoProGuard;

public class IpResBean implements INoProGuard {

    /**
     * ip starts null and first_set_idc starts false.
     */
    private String ip;
    private boolean first_set_idc;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isFirst_set_idc() {
        return first_set_idc;
    }

    public void setFirst_set_idc(boolean first_set_idc) {
        this.first_set_idc = first_set_idc;
    }
}

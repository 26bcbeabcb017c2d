/*
 * Write-only holder for the client's ip and mac strings; neither field has a getter.
 */
package com.lanvivia.voicemodel.model;

/** Report part: the client's address. */
public class LayClientModel {
    private String ip;
    private String mac;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}

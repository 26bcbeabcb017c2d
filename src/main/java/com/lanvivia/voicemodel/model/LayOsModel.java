/*
 * Write-only holder for the system's name, platform and version, each set through its own setter
 * with no getter.
 */
package com.lanvivia.voicemodel.model;

/** Report part: the system. */
public class LayOsModel {
    private String name;
    private String platform;
    private String version;

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

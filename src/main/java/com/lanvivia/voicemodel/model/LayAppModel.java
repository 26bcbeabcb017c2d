/*
 * Write-only holder for the app's platform and version; both fields have setters but no getters.
 */
package com.lanvivia.voicemodel.model;

/** Report part: the app. */
public class LayAppModel {
    private String platform;
    private String version;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

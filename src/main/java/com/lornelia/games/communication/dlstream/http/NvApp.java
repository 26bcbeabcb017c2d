/*
 * Holds an app's name and numeric id, plus a flag that is set only by the two-argument constructor
 * or by a string id that parses.
 */
package com.lornelia.games.communication.dlstream.http;

public class NvApp {
    private String appName = "";
    private int appId;

    private boolean initialized;

    public NvApp() {
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only a string that parses as an int changes the id and sets the flag; for example "abc"
     * leaves both the old id and the flag as they were.
     */
    public void setAppId(String appId) {
        try {
            this.appId = Integer.parseInt(appId);
            initialized = true;
        } catch (NumberFormatException e) {
            // Invalid app IDs are ignored and leave the app uninitialized
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public NvApp(String appName) {
        this.appName = appName;
    }

    /**
     * Unlike the string overload, this one leaves the initialized flag unchanged.
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    public NvApp(String appName, int appId) {
        this.appName = appName;
        this.appId = appId;

        this.initialized = true;
    }
}

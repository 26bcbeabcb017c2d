package com.obtaren.easdk;

/** The EA server's base URL (the push, pop-up and event paths follow it). */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private String httpUrl = "";

    public static ConfigManager getsInstance() {
        return INSTANCE;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}

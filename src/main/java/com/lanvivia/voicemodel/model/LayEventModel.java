package com.lanvivia.voicemodel.model;

/** Event section of LayData: the event name, its parameter, and the page (url) it came from. */
public class LayEventModel {
    private String name;
    private String url;
    private String params;

    public LayEventModel(String name, String url, String params) {
        this.name = name;
        this.url = url;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }
}

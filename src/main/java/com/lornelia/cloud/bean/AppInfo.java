package com.lornelia.cloud.bean;

/**
 * An app offered for download: its id, download url and package, and the text, icon and click
 * type of its entry in the recommended-apps list.
 */
public class AppInfo {

    private String id;
    private String url;
    private String package_name;
    private String title;
    private String desc;
    private String pngpath;
    private String click_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPngpath() {
        return pngpath;
    }

    public String getClick_type() {
        return click_type;
    }
}

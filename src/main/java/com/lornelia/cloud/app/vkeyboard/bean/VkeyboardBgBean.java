package com.lornelia.cloud.app.vkeyboard.bean;

/**
 * A background for the on-screen keyboard (YunApi getDiyKeyboardBg). An empty img_url is the
 * default black background.
 */
public class VkeyboardBgBean {
    private String name;
    private String img_url;
    private String thumb_url;

    public VkeyboardBgBean(String name, String img_url, String thumb_url) {
        this.name = name;
        this.img_url = img_url;
        this.thumb_url = thumb_url;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }
}

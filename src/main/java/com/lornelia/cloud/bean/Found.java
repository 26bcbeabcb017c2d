/*
 * Holds one display entry: name, picture, click type and click target, a version constraint
 * string, a video position and a title. It also holds an ExtraConfigureBean that carries a video
 * duration. No method interprets any of these values, so parsing and validation fall to callers.
 */
package com.lornelia.cloud.bean;

public class Found {

    private String clickType;
    private String clickUrl;
    /**
     * Null until set, so getExtra_configure can return null and callers must check it before
     * reading the duration.
     */
    private ExtraConfigureBean extra_configure;

    public ExtraConfigureBean getExtra_configure() {
        return extra_configure;
    }

    public void setExtra_configure(ExtraConfigureBean extra_configure) {
        this.extra_configure = extra_configure;
    }

    private String name;
    private String pic;
    /**
     * Kept as raw text; nothing here parses it or compares it against a running version.
     */
    private String version_constraint;
    private String video_pos;
    /**
     * Typed as Object, so it accepts any value, including non-strings; callers check its runtime
     * type before casting.
     */
    private Object video_title;

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVersion_constraint() {
        return version_constraint;
    }

    public void setVersion_constraint(String version_constraint) {
        this.version_constraint = version_constraint;
    }

    public String getVideo_pos() {
        return video_pos;
    }

    public void setVideo_pos(String video_pos) {
        this.video_pos = video_pos;
    }

    public Object getVideo_title() {
        return video_title;
    }

    public void setVideo_title(Object video_title) {
        this.video_title = video_title;
    }
    /**
     * The duration is kept as a String, so a caller must parse it and handle null or non-numeric
     * text before doing arithmetic.
     */
    public static class ExtraConfigureBean {

        /**
         * video_duration : 40
         */

        private String video_duration;

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }
    }
}

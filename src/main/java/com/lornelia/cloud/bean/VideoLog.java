/*
 * Holds one video playback log entry: user name, video title, play position and clicked link, all
 * kept as strings. Values come in through the constructor and can be read or replaced through the
 * getters and setters. Nothing is checked or converted on the way.
 */
package com.lornelia.cloud.bean;

/**
 * @描述 视频播放日志Bean
 */
public class VideoLog {
    private String username;        //用户名
    private String video_title;     //视频标题
    private String video_pos;       //播放位置
    private String clickUrl;        //点击链接
    /**
     * Stores each argument exactly as given, with no null or format checks, so the play position
     * stays text.
     */
    public VideoLog(String username, String video_title, String video_pos, String clickUrl) {
        this.username = username;
        this.video_title = video_title;
        this.video_pos = video_pos;
        this.clickUrl = clickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getVideo_pos() {
        return video_pos;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideo_pos(String video_pos) {
        this.video_pos = video_pos;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }
}

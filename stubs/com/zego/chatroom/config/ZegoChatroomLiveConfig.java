// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): the audio settings of a room.
package com.zego.chatroom.config;

public class ZegoChatroomLiveConfig {
    private int bitrate = 48000;
    private int audioChannelCount = 1;
    private int latencyMode;

    public static ZegoChatroomLiveConfig liveConfigOfProfile(int profile) {
        return new ZegoChatroomLiveConfig();
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        this.audioChannelCount = audioChannelCount;
    }

    public void setLatencyMode(int latencyMode) {
        this.latencyMode = latencyMode;
    }
}

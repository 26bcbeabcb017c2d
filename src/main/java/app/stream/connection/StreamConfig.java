/*
 * Holds the video, audio and input settings for one stream session, built through the nested
 * Builder because the constructor is private. The builder writes straight into one instance, and
 * build returns that same instance. StreamConnection copies resolution, frame rate, display size
 * and bitrate from the getters when it is constructed. It reads packet size, buffer size, audio
 * config, colour depth, flags and the stats flag from this object later, when the connection
 * starts.
 */
package app.stream.connection;

import app.stream.connection.config.StreamLabel;

/**
 * 游戏流配置类
 */
public class StreamConfig {
    /**
     * This default is used when setStreamLabel is not called; setStreamLabel stores whatever it is
     * given, null included.
     */
    private StreamLabel streamLabel = new StreamLabel("Stream");
    /** 流宽度 */
    private int width = 1280;
    /** 流高度 */
    private int height = 720;
    /** 显示宽度 */
    private int displayWidth;
    /** 显示高度 */
    private int displayHeight;
    /** 帧率 */
    private int fps = 60;
    /** 比特率 */
    private int bitrate = 10000;
    /** 数据包大小 */
    private int packetSize = 1024;
    /** 音频启用标志 */
    private boolean audioEnabled = true;
    /** HEVC启用标志 */
    private boolean enableHevc = false;
    /** HDR启用标志 */
    private boolean hdrEnabled;
    /** 缓冲区大小 */
    private int bufferSize;
    /** 流标志 */
    private int streamFlags;
    /** 触控启用标志 */
    private boolean touchEnabled;
    /** 音频通道数 */
    private int channelCount = 3;
    /** 音频通道布局 */
    private int channelLayout = 2;
    /** 音频配置 */
    private int audioConfig;
    /** 色彩深度 */
    private int colorDepth;
    /** 显示统计信息标志 */
    private boolean showStats = false;

    /**
     * Private so that instances come only from Builder, which starts from the field defaults, for
     * example 1280x720 at 60 fps with a bitrate of 10000.
     */
    private StreamConfig() {}

    /**
     * StreamConfig建造者类
     */
    public static class Builder {
        /**
         * There is one shared instance: every setter mutates it and build hands it out without
         * copying. Setter calls made after build therefore change the config that was already
         * returned, and calling build twice returns the same object.
         */
        private StreamConfig config = new StreamConfig();

        /**
         * Neither this setter nor the others check ranges, so zero or negative sizes pass through
         * unchanged to the values StreamConnection copies.
         */
        public Builder setResolution(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        /**
         * Display size has no default and stays 0 unless it is set. It is sent to the bridge
         * separately from the stream resolution.
         */
        public Builder setDisplaySize(int width, int height) {
            config.displayWidth = width;
            config.displayHeight = height;
            return this;
        }

        public Builder setFps(int fps) {
            config.fps = fps;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            config.bitrate = bitrate;
            return this;
        }

        public Builder setPacketSize(int packetSize) {
            config.packetSize = packetSize;
            return this;
        }

        public Builder setAudioEnabled(boolean aduioEnabled) {
            config.audioEnabled = aduioEnabled;
            return this;
        }

        public Builder setHdrEnabled(boolean hdrEnabled) {
            config.hdrEnabled = hdrEnabled;
            return this;
        }

        public Builder setStreamFlags(int streamFlags) {
            config.streamFlags = streamFlags;
            return this;
        }

        public Builder setStreamLabel(StreamLabel streamLabel) {
            config.streamLabel = streamLabel;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            config.bufferSize = bufferSize;
            return this;
        }

        public Builder setColorDepth(int colorDepth) {
            config.colorDepth = colorDepth;
            return this;
        }

        public Builder setTouchEnabled(boolean touchEnabled) {
            config.touchEnabled = touchEnabled;
            return this;
        }

        public Builder setEnableHevc(boolean enableHevc) {
            config.enableHevc = enableHevc;
            return this;
        }

        public Builder setShowStats(boolean showStats) {
            config.showStats = showStats;
            return this;
        }

        /**
         * Accepts only 0 or 1 and rewrites both channel fields together. Any other value throws
         * before audioConfig is stored, which leaves the earlier settings intact. For example, 1
         * gives channelCount 252 and channelLayout 6. The field defaults equal the result of
         * passing 0.
         */
        public Builder setAudioConfig(int audioConfig) {
            if (audioConfig == 0) {
                config.channelCount = 3;
                config.channelLayout = 2;
            } else if (audioConfig == 1) {
                config.channelCount = 252;
                config.channelLayout = 6;
            } else {
                throw new IllegalArgumentException("Invalid audio configuration");
            }
            config.audioConfig = audioConfig;
            return this;
        }

        public StreamConfig build() {
            return config;
        }
    }

    // 获取器 
    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getFps() { return fps; }

    public int getBitrate() { return bitrate; }

    public int getPacketSize() { return packetSize; }

    public boolean isAudioEnabled() { return audioEnabled; }

    public boolean isEnableHevc() { return enableHevc; }

    public boolean isHdrEnabled() { return hdrEnabled; }

    public int getStreamFlags() { return streamFlags; }

    public StreamLabel getStreamLabel() { return streamLabel; }

    public int getBufferSize() { return bufferSize; }

    public int getColorDepth() { return colorDepth; }

    public boolean isTouchEnabled() { return touchEnabled; }

    public int getDisplayHeight() { return displayHeight; }

    public int getDisplayWidth() { return displayWidth; }

    public int getChannelCount() { return channelCount; }

    public int getChannelLayout() { return channelLayout; }

    public int getAudioConfig() { return audioConfig; }

    public boolean isShowStats() { return showStats; }
}

package com.lornelia.games.preferences;

import android.content.Context;

import com.lornelia.base.db.SPController;

/**
 * The stream settings the media helper builds its stream configuration from: resolution, frame
 * rate, bitrate (kbps), video format (-1 H.265 off, 0 auto, 1 H.265 on), surround sound and the
 * frame-drop options. One instance lives in SPController.config; readPreferences refreshes it from
 * the stored values and returns it.
 */
public class PreferenceConfiguration {
    public int width = 1280;
    public int height = 720;
    public int fps = 60;
    public int bitrate = 8000;
    public int videoFormat = 0;
    public boolean enable51Surround;
    public boolean disableFrameDrop;
    public boolean unlockFps;

    public static PreferenceConfiguration readPreferences(Context context) {
        SPController sp = SPController.getInstance();
        PreferenceConfiguration config = sp.config;
        config.width = sp.getIntValue("key_stream_width", config.width);
        config.height = sp.getIntValue("key_stream_height", config.height);
        config.fps = sp.getIntValue("key_stream_fps", config.fps);
        config.bitrate = sp.getBitrate();
        config.videoFormat = sp.getIntValue("key_video_format", config.videoFormat);
        config.enable51Surround = sp.getBooleanValue("key_enable_51_surround", false);
        config.disableFrameDrop = sp.getBooleanValue("key_disable_frame_drop", false);
        config.unlockFps = sp.getBooleanValue("key_unlock_fps", false);
        return config;
    }
}

package com.lornelia.games.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The stream settings kept in the app's default preferences (the fixed-IP debug settings write them):
 * resolution, frame rate, bitrate in kbps, the H.265 choice (-1 forced on, 0 automatic, 1 off),
 * 5.1 audio, the USB gamepad driver and the frame-drop choices. Missing values take the defaults below.
 */
public class PreferenceConfiguration {

    public static final int FORCE_H265_ON = -1;
    public static final int AUTOSELECT_H265 = 0;
    public static final int FORCE_H265_OFF = 1;

    static final String RESOLUTION_PREF_STRING = "list_resolution";
    static final String FPS_PREF_STRING = "list_fps";
    static final String BITRATE_PREF_STRING = "seekbar_bitrate_kbps";
    static final String VIDEO_FORMAT_PREF_STRING = "video_format";
    static final String ENABLE_51_SURROUND_PREF_STRING = "checkbox_51_surround";
    static final String USB_DRIVER_PREF_SRING = "checkbox_usb_driver";
    static final String DISABLE_FRAME_DROP_PREF_STRING = "checkbox_disable_frame_drop";
    static final String UNLOCK_FPS_STRING = "checkbox_unlock_fps";

    static final String DEFAULT_RESOLUTION = "1280x720";
    static final String DEFAULT_FPS = "60";
    static final int DEFAULT_BITRATE = 10000;

    public int width = 1280;
    public int height = 720;
    public int fps = 60;
    public int bitrate = DEFAULT_BITRATE;
    public int videoFormat = AUTOSELECT_H265;
    public boolean enable51Surround;
    public boolean enableUsbDriver = true;
    public boolean disableFrameDrop;
    public boolean unlockFps;

    public static PreferenceConfiguration readPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        PreferenceConfiguration config = new PreferenceConfiguration();

        String resolution = prefs.getString(RESOLUTION_PREF_STRING, DEFAULT_RESOLUTION);
        String[] dims = resolution.split("x");
        try {
            config.width = Integer.parseInt(dims[0]);
            config.height = Integer.parseInt(dims[1]);
        } catch (RuntimeException e) {
            // A malformed value keeps 1280x720.
        }
        try {
            config.fps = Integer.parseInt(prefs.getString(FPS_PREF_STRING, DEFAULT_FPS));
        } catch (NumberFormatException e) {
            // keeps 60
        }
        config.bitrate = prefs.getInt(BITRATE_PREF_STRING, DEFAULT_BITRATE);

        String format = prefs.getString(VIDEO_FORMAT_PREF_STRING, "auto");
        if ("forceh265".equals(format)) {
            config.videoFormat = FORCE_H265_ON;
        } else if ("neverh265".equals(format)) {
            config.videoFormat = FORCE_H265_OFF;
        } else {
            config.videoFormat = AUTOSELECT_H265;
        }

        config.enable51Surround = prefs.getBoolean(ENABLE_51_SURROUND_PREF_STRING, false);
        config.enableUsbDriver = prefs.getBoolean(USB_DRIVER_PREF_SRING, true);
        config.disableFrameDrop = prefs.getBoolean(DISABLE_FRAME_DROP_PREF_STRING, false);
        config.unlockFps = prefs.getBoolean(UNLOCK_FPS_STRING, false);
        return config;
    }
}

/*
 * Public static map from the "voice" action key to VoiceActivity, filled once at class load.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.ui.activity.VoiceActivity;

import java.util.HashMap;
import java.util.Map;

public class BannerUtils {
    public static Map<String, Class> map = new HashMap<>();

    static {
        map.put("voice", VoiceActivity.class);
    }
}

package com.lornelia.games.binding.video;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Finds the device's hardware video decoders. initialize runs once per session before the decoder
 * is built; it keeps the GL renderer string that the session read from GlPreferences.
 */
public class MediaCodecHelper {

    private static String glRenderer = "";
    private static boolean initialized;

    public static synchronized void initialize(Context context, String renderer) {
        glRenderer = renderer != null ? renderer : "";
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getGlRenderer() {
        return glRenderer;
    }

    /** The first decoder (not encoder) that takes the MIME type, or null when there is none. */
    public static MediaCodecInfo findDecoder(String mimeType) {
        MediaCodecInfo[] infos;
        try {
            infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        } catch (RuntimeException e) {
            return null;
        }
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }

    /** Tegra decoders can't keep 49 fps, so a 50 Hz display streams in frame-drop mode on them. */
    public static boolean decoderBlacklistedFor49Fps(MediaCodecInfo info) {
        return info != null && info.getName().toLowerCase().startsWith("omx.nvidia");
    }
}

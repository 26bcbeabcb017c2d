package com.lornelia.games.binding.video;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Looks up the platform's video decoders once per session: whether an H.264 and an H.265 decoder
 * exist. The GL renderer string is kept for the decoder choice.
 */
public class MediaCodecHelper {
    private static String glRenderer = "";
    private static boolean avc;
    private static boolean hevc;

    public static synchronized void initialize(Context context, String renderer) {
        glRenderer = renderer == null ? "" : renderer;
        avc = hasDecoder("video/avc");
        hevc = hasDecoder("video/hevc");
    }

    private static boolean hasDecoder(String mime) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) continue;
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) return true;
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    public static boolean isAvcSupported() {
        return avc;
    }

    public static boolean isHevcSupported() {
        return hevc;
    }

    public static String getGlRenderer() {
        return glRenderer;
    }
}

/*
 * Static helpers for platform details: a device model name with spaces removed, and a new audio
 * renderer bound to the given listener.
 */
package com.lornelia.games.binding;

import android.os.Build;

import com.lornelia.games.binding.audio.AndroidAudioRenderer;
import com.lornelia.gamestream.core.base.IGamesListener;

public class PlatformBinding {

    public static String getDeviceName() {
        return Build.MODEL.replace(" ", "");
    }

    public static AndroidAudioRenderer getAudioRenderer(IGamesListener dlListener) {
        return new AndroidAudioRenderer(dlListener);
    }
}

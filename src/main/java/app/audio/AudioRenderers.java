/*
 * Static helpers: one wraps a listener in a new Android audio renderer, and the other returns the
 * device model string with every space removed.
 */
package app.audio;

import android.os.Build;

import app.audio.render.AndroidAudioRenderer2;

import com.evvovia.gamestream.core.base.IGamesListener;

public class AudioRenderers {
    public static AndroidAudioRenderer2 getAudioRenderer(IGamesListener audioListener) {
        return new AndroidAudioRenderer2(audioListener);
    }

    public static String getDeviceName() {
        return Build.MODEL.replace(" ", "");
    }
}

package com.lornelia.games.binding.audio;

import com.lornelia.games.communication.dlstream.av.audio.AudioRenderer;
import com.lornelia.gamestream.core.base.IGamesListener;

import app.audio.render.AndroidAudioRenderer2;

/**
 * The remote stream's audio renderer: AndroidAudioRenderer2 (AudioTrack playback that also hands
 * the samples to the listener) under the renderer type NvConnection starts.
 */
public class AndroidAudioRenderer extends AndroidAudioRenderer2 implements AudioRenderer {
    public AndroidAudioRenderer(IGamesListener listener) {
        super(listener);
    }
}

package com.lornelia.games.communication.dlstream.av.audio;

/**
 * Plays the session's audio: the native transport sets it up with an audio configuration, starts
 * it, hands it decoded PCM samples, and stops and cleans it up at the end.
 */
public interface AudioRenderer {
    int setup(int audioConfiguration);

    void start();

    void playDecodeAudio(short[] pcmData);

    void stop();

    void cleanup();
}

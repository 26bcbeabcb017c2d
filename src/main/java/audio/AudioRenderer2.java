package audio;

/**
 * Plays the decoded audio of a stream: set up for a channel configuration, start, play PCM
 * samples, stop and clean up.
 */
public interface AudioRenderer2 {

    /** Returns 0 when the output could be set up. */
    int setup(int audioConfiguration);

    void start();

    void playDecodeAudio(short[] samples);

    void stop();

    void cleanup();
}

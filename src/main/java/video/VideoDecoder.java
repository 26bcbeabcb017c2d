package video;

/**
 * Decodes and shows the video of a stream: set up for a size and format, start, take decode
 * units (frames or their parts), stop and clean up.
 */
public interface VideoDecoder {

    /** Returns 0 when the decoder could be set up. */
    int setup(int width, int height, int drFlags, int videoFormat);

    void start();

    /** Returns DR_OK (0) when the unit was taken, else a code asking for a new key frame. */
    int submitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType, int frameNumber, long receiveTimeMs);

    void stop();

    void cleanup();
}

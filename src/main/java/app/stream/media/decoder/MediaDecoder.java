/*
 * Abstract video decoder that connectAsync hands to the bridge. Its getState value is read on the
 * worker thread and passed to startConnection as the decoder state.
 */
package app.stream.media.decoder;

public abstract class MediaDecoder {
    public abstract int getState();

    public abstract void open();
    public abstract int configure(int videoFormat, int videoWidth, int videoHeight, int frameRate);
    public abstract int submitPacket(byte[] data, int type, int size, int flags, long frameIndex);
    public abstract int submitDecodeUnit(byte[] data, int length, int bufferType, int frameNumber, long timestamp);
    public abstract void flush();
    public abstract void release();
}

/*
 * Output sink that connectAsync hands to the bridge alongside the decoder.
 */
package app.stream.media.output;

public interface MediaOutput {
    void start();
    void reset();
    void stop();

    int readStatus(int v);

    void submitInput(short[] v);
}

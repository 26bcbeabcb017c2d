/*
 * Declares what a video decoder and renderer must provide: setup from width, height, redraw rate
 * and format, start and stop, handing over encoded units tagged with type, frame number and
 * receive time, cleanup, capability reporting, and frame-buffer check, render and release steps.
 */
package com.lornelia.games.communication.dlstream.av.video;

/**
 * Video Renderer 抽象类
 */
public abstract class VideoDecoderRenderer {

    /**
     * Single-bit value 0x1, so it can be combined with other flags by OR and tested by AND.
     */
    public static final int CAPABILITY_ADAPTIVE_RESOLUTION = 0x1;

    public abstract int setup(int width, int height, int redrawRate, int format);

    public abstract void start();

    public abstract void stop();

    public abstract int submitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength,
                                         int decodeUnitType, int frameNumber, long receiveTimestamp);

    public abstract int submitDecodeUnitImmediately(byte[] decodeUnitData, int decodeUnitLength,
                                                    int decodeUnitType, int frameNumber, long receiveTimestamp,
                                                    int buf);

    public abstract void cleanup();

    public abstract int getCapabilities();

    public abstract int BufferCheck();

    public abstract void RenderFrame();

    public abstract void ReleaseFrame();
}

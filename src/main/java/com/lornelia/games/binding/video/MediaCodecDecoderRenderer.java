/*
 * Decodes the stream's H.264 or H.265 access units with a platform MediaCodec and renders them
 * straight onto the stream view's surface. The order is setRenderTarget, setup, start, then
 * submitDecodeUnit calls with RenderFrame calls that each drain at most one output buffer, and
 * finally stop and cleanup. setup picks the codec from the format bits, and decoder failures are
 * reported to the CrashListener. Latency totals summed in RenderFrame feed the average getters.
 */
package com.lornelia.games.binding.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.lornelia.games.communication.dlstream.av.video.VideoDecoderRenderer;
import com.lornelia.games.preferences.PreferenceConfiguration;
import com.lornelia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

/**
 * Decodes the stream's video (H.264 or H.265 access units handed over by the native transport)
 * with the platform MediaCodec onto the stream view's surface, and keeps the decoder latency the
 * session statistics show. A decoder failure is reported through the CrashListener.
 */
public class MediaCodecDecoderRenderer extends VideoDecoderRenderer {
    /** Video format codes of the stream: H.264, H.265, H.265 HDR. */
    public static final int FORMAT_H264 = 1;
    public static final int FORMAT_H265 = 256;
    public static final int FORMAT_H265_HDR = 512;

    private final PreferenceConfiguration prefs;
    private final CrashListener crashListener;
    /**
     * The number of decoder crashes before this session; at 3 or more, H.265 is no longer offered.
     */
    private final int consecutiveCrashCount;
    /**
     * Must be set before setup; a null target configures the decoder with no output surface.
     */
    private SurfaceHolder renderTarget;
    private MediaCodec decoder;
    private int activeVideoFormat;
    private boolean legacyFrameDrop;
    /**
     * Set by prepareForStop and stop, and cleared by setup. While it is set, queue and RenderFrame
     * do nothing and BufferCheck reports 0.
     */
    private volatile boolean stopping;
    private long totalDecoderTimeMs;
    private long totalEndToEndMs;
    private int framesDecoded;

    public MediaCodecDecoderRenderer(PreferenceConfiguration prefs, CrashListener crashListener, int consecutiveCrashCount,
                                     boolean meteredData, boolean requestedHdr, String glRenderer) {
        this.prefs = prefs;
        this.crashListener = crashListener;
        this.consecutiveCrashCount = consecutiveCrashCount;
    }

    public void setRenderTarget(SurfaceHolder renderTarget) {
        this.renderTarget = renderTarget;
    }

    public boolean isAvcSupported() {
        return MediaCodecHelper.isAvcSupported();
    }

    public boolean isHevcSupported() {
        // After repeated decoder crashes H.265 is no longer offered, so the host falls back to H.264.
        return MediaCodecHelper.isHevcSupported() && consecutiveCrashCount < 3;
    }

    public void enableLegacyFrameDropRendering() {
        legacyFrameDrop = true;
    }

    public boolean is49FpsBlacklisted() {
        return false;
    }

    public int getActiveVideoFormat() {
        return activeVideoFormat;
    }

    public int getAverageDecoderLatency() {
        // Integer mean over all frames decoded since construction, since setup does not reset the
        // totals; it is 0 before the first frame, which avoids dividing by zero.
        return framesDecoded == 0 ? 0 : (int) (totalDecoderTimeMs / framesDecoded);
    }

    public int getAverageEndToEndLatency() {
        return framesDecoded == 0 ? 0 : (int) (totalEndToEndMs / framesDecoded);
    }

    /** Called when the surface goes away: frames that arrive after this are dropped. */
    public void prepareForStop() {
        stopping = true;
    }

    @Override
    public int setup(int width, int height, int redrawRate, int format) {
        activeVideoFormat = format;
        stopping = false;
        // Either H.265 bit selects HEVC. For example, format 256 or 512 gives HEVC, and format 1
        // gives AVC.
        String mime = (format & (FORMAT_H265 | FORMAT_H265_HDR)) != 0 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        try {
            decoder = MediaCodec.createDecoderByType(mime);
            MediaFormat videoFormat = MediaFormat.createVideoFormat(mime, width, height);
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, redrawRate);
            // Flags 0 configure a decoder rather than an encoder, and no crypto is used.
            decoder.configure(videoFormat, renderTarget != null ? renderTarget.getSurface() : null, null, 0);
            return 0;
        } catch (Exception e) {
            GSLog.info("MediaCodecDecoderRenderer setup failed: " + e.getMessage());
            // cleanup releases a half-built decoder, so later calls see decoder == null and return
            // early.
            cleanup();
            if (crashListener != null) {
                crashListener.notifyCrash(e);
            }
            // -1 tells the caller that setup failed; 0 means success.
            return -1;
        }
    }

    @Override
    public void start() {
        if (decoder != null) {
            decoder.start();
        }
    }

    @Override
    public void stop() {
        stopping = true;
        if (decoder != null) {
            try {
                // An IllegalStateException from a codec state that does not allow stop is ignored,
                // so stop never throws it.
                decoder.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public int submitDecodeUnit(byte[] data, int length, int codecOptions, int frameNumber, long bufID) {
        // Timestamped with the uptime in ms at submission; queue turns this into the presentation
        // time that RenderFrame later subtracts from.
        return queue(data, length, SystemClock.uptimeMillis());
    }

    @Override
    public int submitDecodeUnitImmediately(byte[] data, int length, int codecOptions, int frameNumber, long bufID, int buf) {
        return queue(data, length, SystemClock.uptimeMillis());
    }

    private int queue(byte[] data, int length, long receivedAt) {
        if (decoder == null || stopping) {
            return -1;
        }
        try {
            // Waits up to 10000 microseconds (10 ms) for a free input buffer. If none frees up,
            // the unit is dropped and -1 is returned.
            int index = decoder.dequeueInputBuffer(10000);
            if (index < 0) {
                return -1;
            }
            ByteBuffer buffer = decoder.getInputBuffer(index);
            buffer.clear();
            buffer.put(data, 0, length);
            // The submission time in microseconds becomes the presentation timestamp, which lets
            // the output side recover how long the frame took.
            decoder.queueInputBuffer(index, 0, length, receivedAt * 1000, 0);
            return 0;
        } catch (Exception e) {
            if (crashListener != null) {
                crashListener.notifyCrash(e);
            }
            return -1;
        }
    }

    @Override
    public void RenderFrame() {
        if (decoder == null || stopping) {
            return;
        }
        try {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // A timeout of 0 returns at once; negative indices (no frame ready, or format and
            // buffer changes) are skipped.
            int index = decoder.dequeueOutputBuffer(info, 0);
            if (index >= 0) {
                long now = SystemClock.uptimeMillis();
                // Time from submission to output, clamped at 0; for example, submitted at 5000 ms
                // and output at 5012 ms gives 12 ms. The same value is added to both totals.
                long latency = Math.max(0, now - info.presentationTimeUs / 1000);
                totalDecoderTimeMs += latency;
                totalEndToEndMs += latency;
                framesDecoded++;
                // Passing true renders the buffer to the configured surface as it is released.
                decoder.releaseOutputBuffer(index, true);
                // Reports the average every 60 frames, that is, at 60, 120, 180 and so on.
                if (crashListener != null && framesDecoded % 60 == 0) {
                    crashListener.notifyAverageLatency(getAverageDecoderLatency());
                }
            }
        } catch (IllegalStateException e) {
            if (crashListener != null) {
                crashListener.notifyCrash(e);
            }
        }
    }

    @Override
    public void ReleaseFrame() {
        // With legacy frame drop, releasing a frame also drains the next output buffer.
        if (legacyFrameDrop) {
            RenderFrame();
        }
    }

    @Override
    public int BufferCheck() {
        // Returns 1 when the decoder can take input, and 0 when it is missing or stopping.
        return decoder != null && !stopping ? 1 : 0;
    }

    @Override
    public void cleanup() {
        if (decoder != null) {
            decoder.release();
            // Set to null so later calls return early and a second cleanup does nothing.
            decoder = null;
        }
    }

    @Override
    public int getCapabilities() {
        // Advertises adaptive resolution as the only capability.
        return CAPABILITY_ADAPTIVE_RESOLUTION;
    }
}

package com.lornelia.games.binding.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.lornelia.games.communication.dlstream.av.video.VideoDecoderRenderer;
import com.lornelia.games.preferences.PreferenceConfiguration;
import com.lornelia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

/**
 * Decodes the stream's H.264 / H.265 units with the hardware MediaCodec onto the stream view's
 * surface. The native transport sets it up (format 0x0001 H.264, 0x0100 H.265), starts it and hands
 * it each decode unit; a render thread puts decoded frames on the surface (or, in frame-drop mode,
 * only the newest one). A decoder failure is reported once to the CrashListener.
 */
public class MediaCodecDecoderRenderer extends VideoDecoderRenderer {

    public static final int VIDEO_FORMAT_H264 = 0x0001;
    public static final int VIDEO_FORMAT_H265 = 0x0100;
    private static final int VIDEO_FORMAT_MASK_H265 = 0xFF00;

    private final PreferenceConfiguration prefs;
    private final CrashListener crashListener;
    private final int consecutiveCrashCount;
    private final MediaCodecInfo avcDecoder;
    private final MediaCodecInfo hevcDecoder;

    private SurfaceHolder renderTarget;
    private MediaCodec decoder;
    private Thread rendererThread;
    private volatile boolean stopping;
    private boolean reportedCrash;
    private boolean legacyFrameDrop;
    private int videoFormat;
    private int pendingOutput = -1;

    private long totalDecoderLatencyMs;
    private long totalEndToEndLatencyMs;
    private int decodedFrames;
    private final java.util.Map<Long, Long> receiveTimes = new java.util.concurrent.ConcurrentHashMap<>();

    public MediaCodecDecoderRenderer(PreferenceConfiguration prefs, CrashListener crashListener,
                                     int consecutiveCrashCount, boolean meteredData,
                                     boolean requestedHdr, String glRenderer) {
        this.prefs = prefs;
        this.crashListener = crashListener;
        this.consecutiveCrashCount = consecutiveCrashCount;
        this.avcDecoder = MediaCodecHelper.findDecoder(MediaFormat.MIMETYPE_VIDEO_AVC);
        // H.265 is left out once a decoder crashed in two sessions in a row, unless forced on.
        MediaCodecInfo hevc = MediaCodecHelper.findDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC);
        if (hevc != null && consecutiveCrashCount >= 2
                && prefs.videoFormat != PreferenceConfiguration.FORCE_H265_ON) {
            hevc = null;
        }
        if (prefs.videoFormat == PreferenceConfiguration.FORCE_H265_OFF) {
            hevc = null;
        }
        this.hevcDecoder = hevc;
    }

    public void setRenderTarget(SurfaceHolder renderTarget) {
        this.renderTarget = renderTarget;
    }

    public boolean isHevcSupported() {
        return hevcDecoder != null;
    }

    public boolean isAvcSupported() {
        return avcDecoder != null;
    }

    public boolean is49FpsBlacklisted() {
        return MediaCodecHelper.decoderBlacklistedFor49Fps(avcDecoder);
    }

    public void enableLegacyFrameDropRendering() {
        legacyFrameDrop = true;
    }

    public int getActiveVideoFormat() {
        return videoFormat;
    }

    public int getAverageDecoderLatency() {
        return decodedFrames == 0 ? 0 : (int) (totalDecoderLatencyMs / decodedFrames);
    }

    public int getAverageEndToEndLatency() {
        return decodedFrames == 0 ? 0 : (int) (totalEndToEndLatencyMs / decodedFrames);
    }

    @Override
    public int getCapabilities() {
        return 0;
    }

    @Override
    public int setup(int width, int height, int redrawRate, int format) {
        videoFormat = format;
        boolean hevc = (format & VIDEO_FORMAT_MASK_H265) != 0;
        MediaCodecInfo info = hevc ? hevcDecoder : avcDecoder;
        String mime = hevc ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        if (info == null || renderTarget == null || renderTarget.getSurface() == null) {
            GSLog.info("MediaCodecDecoderRenderer setup: no decoder or surface for " + mime);
            return -1;
        }
        try {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, width, height);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, redrawRate);
            decoder = MediaCodec.createByCodecName(info.getName());
            decoder.configure(mediaFormat, renderTarget.getSurface(), null, 0);
            return 0;
        } catch (Exception e) {
            GSLog.info("MediaCodecDecoderRenderer setup failed: " + e.getMessage());
            decoder = null;
            return -1;
        }
    }

    @Override
    public void start() {
        if (decoder == null) {
            return;
        }
        stopping = false;
        decoder.start();
        rendererThread = new Thread(this::renderLoop, "Video - Renderer");
        rendererThread.setPriority(Thread.NORM_PRIORITY + 2);
        rendererThread.start();
    }

    private void renderLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!stopping) {
            try {
                int index = decoder.dequeueOutputBuffer(info, 50000);
                if (index < 0) {
                    continue;
                }
                if (legacyFrameDrop) {
                    // Only the newest decoded frame goes on screen.
                    int next;
                    while ((next = decoder.dequeueOutputBuffer(info, 0)) >= 0) {
                        decoder.releaseOutputBuffer(index, false);
                        index = next;
                    }
                }
                countFrame(info.presentationTimeUs);
                decoder.releaseOutputBuffer(index, true);
            } catch (IllegalStateException e) {
                if (!stopping) {
                    reportCrash(e);
                }
                return;
            }
        }
    }

    private void countFrame(long presentationTimeUs) {
        long now = SystemClock.uptimeMillis();
        Long queued = receiveTimes.remove(presentationTimeUs);
        if (queued != null) {
            decodedFrames++;
            totalDecoderLatencyMs += now - queued;
            totalEndToEndLatencyMs += now - presentationTimeUs / 1000;
            if (decodedFrames % 60 == 0 && crashListener != null) {
                crashListener.notifyAverageLatency(getAverageDecoderLatency());
            }
        }
    }

    @Override
    public int submitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType,
                                int frameNumber, long receiveTimestamp) {
        return queueUnit(decodeUnitData, decodeUnitLength, receiveTimestamp);
    }

    @Override
    public int submitDecodeUnitImmediately(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType,
                                           int frameNumber, long receiveTimestamp, int buf) {
        return queueUnit(decodeUnitData, decodeUnitLength, receiveTimestamp);
    }

    /** 0 when queued; -1 asks the host for a key frame (no decoder, no free buffer, or a failure). */
    private int queueUnit(byte[] data, int length, long receiveTimestamp) {
        MediaCodec codec = decoder;
        if (codec == null || stopping) {
            return -1;
        }
        try {
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) {
                return -1;
            }
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.clear();
            buffer.put(data, 0, Math.min(length, buffer.remaining()));
            long ptsUs = receiveTimestamp * 1000;
            receiveTimes.put(ptsUs, SystemClock.uptimeMillis());
            codec.queueInputBuffer(index, 0, buffer.position(), ptsUs, 0);
            return 0;
        } catch (IllegalStateException e) {
            reportCrash(e);
            return -1;
        }
    }

    private void reportCrash(Exception e) {
        if (reportedCrash) {
            return;
        }
        reportedCrash = true;
        GSLog.info("MediaCodecDecoderRenderer crash (" + consecutiveCrashCount + " before): " + e);
        if (crashListener != null) {
            crashListener.notifyCrash(e);
        }
    }

    /** -1 without a decoded frame waiting; else the index RenderFrame / ReleaseFrame will hand back. */
    @Override
    public int BufferCheck() {
        if (decoder == null || rendererThread != null) {
            return -1;
        }
        if (pendingOutput < 0) {
            try {
                pendingOutput = decoder.dequeueOutputBuffer(new MediaCodec.BufferInfo(), 0);
            } catch (IllegalStateException e) {
                pendingOutput = -1;
            }
        }
        return pendingOutput;
    }

    @Override
    public void RenderFrame() {
        releasePending(true);
    }

    @Override
    public void ReleaseFrame() {
        releasePending(false);
    }

    private void releasePending(boolean render) {
        if (decoder != null && pendingOutput >= 0) {
            try {
                decoder.releaseOutputBuffer(pendingOutput, render);
            } catch (IllegalStateException ignored) {
                // the decoder is gone; nothing to hand back
            }
            pendingOutput = -1;
        }
    }

    @Override
    public void stop() {
        stopping = true;
        if (rendererThread != null) {
            rendererThread.interrupt();
            try {
                rendererThread.join();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            rendererThread = null;
        }
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (IllegalStateException ignored) {
                // already stopped
            }
        }
    }

    @Override
    public void cleanup() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        receiveTimes.clear();
    }
}

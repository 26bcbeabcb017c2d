/*
 * Static entry points that forward audio-renderer, video-decoder and connection events to the
 * three objects installed by setupBridge, and that do nothing, or return a fixed code, while those
 * objects are unset. The Ar methods drive the audio renderer and the Dr methods the video decoder
 * through init or setup, start, stop and cleanup, with bridgePlaySample and
 * bridgeDrSubmitDecodeUnit carrying the data in between. Decode-unit submission also counts units
 * and reports connection start once per active stream, using the streamActive flag on
 * DLStreamSession. Network-info callbacks sanitise packet loss, record latency and turn the unit
 * count into an FPS report about once per second.
 */
package com.evvovia.games.communication.jni;

import com.evvovia.games.communication.dlstream.DLStreamSession;
import com.evvovia.games.communication.dlstream.StreamListener;
import com.evvovia.gamestream.core.utils.GSLog;

import java.math.BigDecimal;

import audio.AudioRenderer2;
import video.VideoDecoder;

public class DLStreamBridge {

    private static AudioRenderer2 audioRenderer;
    private static VideoDecoder videoDecoder;
    /**
     * Package-visible flag, cleared by bridgeDrSetup and set whenever connectionStarted is
     * reported, so a VPS unit can raise that report only once per decoder setup.
     */
    static boolean connectionStarted;
    private static StreamListener connectionListener;
    /**
     * Last round-trip value given to bridgeClNotifyNetworkInfo; it is stored even when no listener
     * is set and is read back by getAverageNetworkLatency.
     */
    private static int averageLatency;
    /**
     * Counts every submitted decode unit, parameter sets included, since the last FPS report;
     * lastFpsTime starts at 0, so the first network-info callback reports at once.
     */
    private static int frameCount;
    private static long lastFpsTime;

    public static final int BUFFER_TYPE_PICDATA = 0;
    public static final int BUFFER_TYPE_SPS = 1;
    public static final int BUFFER_TYPE_PPS = 2;
    public static final int BUFFER_TYPE_VPS = 3;


    /**
     * Codec identifiers sit in separate bytes, H.264 in the low byte and both H.265 variants in
     * the high byte, so 0x0200 & VIDEO_FORMAT_MASK_H265 is non-zero while 0x0200 &
     * VIDEO_FORMAT_MASK_H264 is 0.
     */
    public static final int VIDEO_FORMAT_H264 = 0x0001;
    public static final int VIDEO_FORMAT_H265 = 0x0100;
    public static final int VIDEO_FORMAT_H265_MAIN10 = 0x0200;

    // Masks for clients to use to match video codecs without profile-specific details.
    public static final int VIDEO_FORMAT_MASK_H264 = 0x00FF;
    public static final int VIDEO_FORMAT_MASK_H265 = 0xFF00;

    public static final int AUDIO_CONFIGURATION_STEREO = 0;
    public static final int AUDIO_CONFIGURATION_51_SURROUND = 1;


    /**
     * Puts the slice count in the top byte of a capability word, e.g. 4 gives 0x04000000; the byte
     * is sign-extended before shifting, so (byte) -1 gives 0xFF000000.
     */
    public static int CAPABILITY_SLICES_PER_FRAME(byte slices) {
        return (slices << 24);
    }

    public static final int CAPABILITY_DIRECT_SUBMIT = 0x1;
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_AVC = 0x2;
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_HEVC = 0x4;
    public static final int NOTIFY_MESSAGE_REQUEST_IRD = 1;
    /**
     * Decoder result that makes bridgeDrSubmitDecodeUnit ask the listener for an IDR frame.
     */
    public static final int DR_NEED_IDR = -1;
    public static final int DR_OK = 0;

    public static void cleanupBridge() {
        videoDecoder = null;
        audioRenderer = null;
        connectionListener = null;
    }

    /**
     * Installs the three targets; before this runs, or after cleanupBridge, each forwarding method
     * does nothing or returns its fallback code.
     */
    public static void setupBridge(VideoDecoder vdec, AudioRenderer2 arend, StreamListener conListener) {
        videoDecoder = vdec;
        audioRenderer = arend;
        connectionListener = conListener;
    }

    public static void bridgeArCleanup() {
        GSLog.info("DLStreamBridge  bridgeArCleanup ");
        if (audioRenderer != null) {
            audioRenderer.cleanup();
        }
    }

    public static int bridgeArInit(int audioConfiguration) {
        GSLog.info("DLStreamBridge  bridgeArInit " + audioConfiguration);
        if (audioRenderer != null) {
            return audioRenderer.setup(audioConfiguration);
        }

        // Fallback when no renderer is installed, distinct from the -1 that bridgeDrSetup returns
        // without a decoder.
        return -2;
    }

    public static void bridgeArStart() {
        GSLog.info("DLStreamBridge  bridgeArStart ");
        if (audioRenderer != null) {
            audioRenderer.start();
        }
    }

    public static void bridgeArStop() {
        GSLog.info("DLStreamBridge  bridgeArStop ");
        if (audioRenderer != null) {
            audioRenderer.stop();
        }
    }

    public static void bridgeClNotifyNetworkInfo(float packetLossPercentage, int rec,int sendSpeed) {

        GSLog.info("DLStreamBridge  bridgeClNotifyNetworkInfo lossRate = "+packetLossPercentage+" ,rtt = "+rec);

        averageLatency = rec;

        if (connectionListener != null) {
            // The absolute value is capped at 100; infinity is capped here too, while NaN fails
            // both comparisons and is turned into 0 by the check below.
            packetLossPercentage = Math.abs(packetLossPercentage);
            if (packetLossPercentage > 100) {
                packetLossPercentage = 100;
            }

            if (packetLossPercentage < 0) {
                packetLossPercentage = 0;
            }
            if (Double.isInfinite(packetLossPercentage) || Double.isNaN(packetLossPercentage)) {
                packetLossPercentage = 0;
            }

            // The float is widened to double and rounded half-up to two places, e.g. 3.14159f
            // becomes 3.14 and 0.125f becomes 0.13.
            BigDecimal lossRate = new BigDecimal(packetLossPercentage);
            lossRate = lossRate.setScale(2, BigDecimal.ROUND_HALF_UP);

            connectionListener.notifyPacketLossRate(lossRate.floatValue());
            connectionListener.notifyNetworkDelay(rec);
            // The unit count goes out as FPS only when a second or more has passed, so reports
            // depend on how often network info arrives, and between reports the count keeps
            // growing.
            if(System.currentTimeMillis() - lastFpsTime >= 1000){
                connectionListener.notifyRealFps(frameCount);
                lastFpsTime = System.currentTimeMillis();
                frameCount = 0;
            }
        }

    }

    /**
     * Only NOTIFY_MESSAGE_REQUEST_IRD leads to an IDR request; other message types are dropped.
     */
    public static void bridgeClNotifyMessage(int messageType, int RequestId) {
        if (messageType == NOTIFY_MESSAGE_REQUEST_IRD) {
            if (connectionListener != null) {
                connectionListener.requestIdr();
            }
        }
    }

    public static void bridgeDrCleanup() {
        GSLog.info("DLStreamBridge  bridgeDrCleanup ");
        if (videoDecoder != null) {
            videoDecoder.cleanup();
        }
    }

    public static int bridgeDrSetup(int width, int height, int drFlags, int videoFormat) {
        GSLog.info("DLStreamBridge  bridgeDrSetup "+ width+" "+height+" "+drFlags+" "+videoFormat);
        // Resetting the flag lets the first VPS unit after this setup raise connectionStarted
        // again.
        connectionStarted = false;

        if (videoDecoder != null) {
          return videoDecoder.setup(width, height, drFlags, videoFormat);
        }

        return -1;
    }

    public static void bridgeDrStart() {
        GSLog.info("DLStreamBridge  bridgeDrStart ");
        if (videoDecoder != null) {
            videoDecoder.start();
        }
    }

    public static void bridgeDrStop() {
        GSLog.info("DLStreamBridge  bridgeDrStop ");
        if (videoDecoder != null) {
            videoDecoder.stop();
        }
    }

    public static int bridgeDrSubmitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType, int frameNumber, long receiveTimeMs) {
        frameCount ++;
        // Connection start fires either for a VPS unit before any start was reported or for a unit
        // of type 11, both only while streamActive is set; clearing streamActive keeps both
        // branches from firing again until the session sets it.
        if((DLStreamSession.streamActive && decodeUnitType == BUFFER_TYPE_VPS && !connectionStarted && connectionListener != null) || (DLStreamSession.streamActive && (decodeUnitType - 10) == 1 && connectionListener != null)) {
            DLStreamSession.streamActive = false;
            connectionListener.connectionStarted();
            GSLog.info("DLStreamBridge  connectionStarted");
            connectionStarted = true;
        }

        if (videoDecoder != null) {
            int r = videoDecoder.submitDecodeUnit(decodeUnitData, decodeUnitLength, decodeUnitType, frameNumber, receiveTimeMs);
            // -1 equals DR_NEED_IDR; the decoder's result is still returned unchanged after the
            // request.
            if( r == -1 ){
                GSLog.info("--requestIdr-> ");
                if (connectionListener != null) {
                    connectionListener.requestIdr();
                }
            }
            return r;
        }

        // Without a decoder the unit is dropped, but DR_OK is returned, so no IDR is requested.
        return DR_OK;
    }

    public static int getAverageNetworkLatency() {
        return averageLatency;
    }


    public static void bridgePlaySample(short[] audioBuffer) {
        if (audioRenderer != null) {
            audioRenderer.playDecodeAudio(audioBuffer);
        }
    }

    public static void bridgeClNotifyMouseCursor(byte[] cursorData, int cursorDataLength, int changeType, int hotspotX, int hotspotY) {
        if (connectionListener != null) {
            connectionListener.notifyMouseCursor(cursorData, cursorDataLength, changeType, hotspotX, hotspotY);
            // Change type 7 also sends message 50 with argument 0, after the cursor data itself.
            if(changeType == 7){
                connectionListener.notifyMessage(50,0);
            }
        }
    }
}

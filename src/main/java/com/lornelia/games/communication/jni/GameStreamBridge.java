/*
 * Connects Java media and connection objects to the native "dlstream" library. On first use of the
 * class, a static block loads that library and runs native init. setupBridge stores one video
 * decoder, one audio output and one connection listener in static fields, and each bridge* method
 * forwards its arguments to one of them. Every bridge* method checks its target for null first, so
 * before setupBridge or after cleanupBridge the calls do nothing or return a fallback code. The
 * native methods further down carry input, clipboard text and connection requests the other way,
 * into the library.
 */
package com.lornelia.games.communication.jni;

import app.stream.connection.ConnectionListener;
import app.stream.media.decoder.MediaDecoder;
import app.stream.media.output.MediaOutput;

import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;

import java.math.BigDecimal;

public class GameStreamBridge {
    private static final String TAG = "GameStreamBridge";

    /**
     * Format values are bit flags, with H.264 in the low byte and H.265 variants in the high byte,
     * so ANDing with a mask tells the family: 0x0200 & VIDEO_FORMAT_MASK_H265 is nonzero, while
     * 0x0200 & VIDEO_FORMAT_MASK_H264 is 0.
     */
    public static final int VIDEO_FORMAT_H264 = 0x0001;
    public static final int VIDEO_FORMATE_H265_MAIN10 = 0x0200;
    public static final int VIDEO_FORMAT_H265 = 0x0100;
    public static final int VIDEO_FORMAT_MASK_H264 = 0x00FF;
    public static final int VIDEO_FORMAT_MASK_H265 = 0xFF00;
    /**
     * bridgeDrSubmitDecodeUnit returns 0 when no decoder is set, which equals DR_OK.
     */
    public static final int DR_OK = 0;
    public static final int DR_NEED_IDR = -1;
    /**
     * Buffer type codes reach the decoder unchanged through bridgeDrSubmitDecodeUnit.
     */
    public static final int BUFFER_TYPE_PICDATA = 0;
    public static final int BUFFER_TYPE_SPS = 1;
    public static final int BUFFER_TYPE_PPS = 2;
    public static final int BUFFER_TYPE_VPS = 3;
    public static final int AUDIO_CONFIGURATION_STEREO = 0;
    public static final int AUDIO_CONFIGURATION_51_SURROUND = 1;
    public static final int CAPABILITY_DIRECT_SUBMIT = 0x1;
    /**
     * These static fields hold one set of targets per process, so a second setupBridge replaces
     * the first set without notice.
     */
    private static MediaDecoder videoRenderer;
    private static MediaOutput audioRenderer;
    private static ConnectionListener connectionListener;
    /**
     * Reset to 0 by setupBridge but left unchanged by cleanupBridge, so the last value is still
     * readable after cleanup.
     */
    private static int mNetworkDelay;

    static {
        // The library must load before init, because init is native; if loading throws, the class
        // cannot initialize and no member of it can be used.
        System.loadLibrary("dlstream");
        init();
    }

    public static void setupBridge(MediaDecoder videoRenderer, MediaOutput audioRenderer, ConnectionListener connectionListener) {
        GameStreamBridge.videoRenderer = videoRenderer;
        GameStreamBridge.audioRenderer = audioRenderer;
        GameStreamBridge.connectionListener = connectionListener;
        // Cleared so a delay from an earlier session is not reported before the new session sends
        // its first value.
        mNetworkDelay = 0;
        GSLog.info(TAG + "-----setupBridge---->");
    }

    public static void cleanupBridge() {
        videoRenderer = null;
        audioRenderer = null;
        connectionListener = null;
        GSLog.info(TAG + "-----cleanupBridge---->");
    }

    /**
     * Returns the single most recent value stored by bridgeClNotifyNetworkDelay, or 0 until one
     * arrives after setupBridge.
     */
    public static int getAverageNetworkLatency() {
        return mNetworkDelay;
    }

    public static int bridgeDrSetup(int videoFormat, int width, int height, int redrawRate) {
        GSLog.info(TAG + "-----bridgeDrSetup----> videoFormat = " + videoFormat + ", width = " + width + ", height = " + height + ", redrawRate = " + redrawRate);
        if (videoRenderer != null) {
            GSLog.info(TAG + "-----bridgeDrSetup---->1 videoFormat = " + videoFormat + ", width = " + width + ", height = " + height + ", redrawRate = " + redrawRate);
            // The decoder's configure result is returned as is; without a decoder the caller gets
            // -1.
            return videoRenderer.configure(videoFormat, width, height, redrawRate);
        }

        return -1;
    }

    public static int bridgeDrSubmitDecodeUnit(byte[] data, int length, int bufferType, int frameNumber, long timestamp) {
        if (videoRenderer != null) {
            return videoRenderer.submitDecodeUnit(data, length, bufferType, frameNumber, timestamp);
        }
        // Without a decoder the unit is dropped, and the caller still sees the same code as
        // success.
        return 0;
    }

    public static int bridgeArInit(int audioConfiguration) {
        GSLog.info(TAG + "-----bridgeArInit----> audioConfiguration = " + audioConfiguration);
        if (audioRenderer != null) {
            GSLog.info(TAG + "-----bridgeArInit---->1");
            // The audio output's readStatus result serves as the init result; -1 means no output
            // is set.
            return audioRenderer.readStatus(audioConfiguration);
        }
        return -1;
    }

    public static void bridgeArStart() {
        GSLog.info(TAG + "-----bridgeArStart---->");
        if (audioRenderer != null) {
            audioRenderer.start();
            GSLog.info(TAG + "-----bridgeArStart---->1");
        }
    }

    public static void bridgePlaySample(short[] audioData) {
        if (audioRenderer != null) {
            audioRenderer.submitInput(audioData);
        }
    }

    public static void bridgeArStop() {
        GSLog.info(TAG + "-----bridgeArStop---->");
        if (audioRenderer != null) {
            audioRenderer.stop();
            GSLog.info(TAG + "-----bridgeArStop---->1");
        }
    }

    public static void bridgeArCleanup() {
        GSLog.info(TAG + "-----bridgeArCleanup---->1");
        if (audioRenderer != null) {
            audioRenderer.reset();
            GSLog.info(TAG + "-----bridgeArCleanup---->1");
        }
    }

    /**
     * Video start is forwarded to flush, stop to release and cleanup to open, so any change to the
     * decoder's lifecycle must keep these pairings.
     */
    public static void bridgeDrStart() {
        GSLog.info(TAG + "-----bridgeDrStart---->");
        if (videoRenderer != null) {
            videoRenderer.flush();
            GSLog.info(TAG + "-----bridgeDrStart---->1");
        }
    }

    public static void bridgeDrStop() {
        GSLog.info(TAG + "-----bridgeDrStop---->");
        if (videoRenderer != null) {
            GSLog.info(TAG + "-----bridgeDrStop---->1");
            videoRenderer.release();
        }
    }

    public static void bridgeDrCleanup() {
        GSLog.info(TAG + "-----bridgeDrCleanup---->");
        if (videoRenderer != null) {
            GSLog.info(TAG + "-----bridgeDrCleanup---->1");
            videoRenderer.open();
        }
    }

    /**
     * getStageName is native and runs twice per stage callback, once for the log line and once for
     * the listener. Starting maps to onError, complete to onInfo, and failure to onStatus with the
     * error code.
     */
    public static void bridgeClStageStarting(int stage) {
        GSLog.info(TAG + "-----bridgeClStageStarting---->" + getStageName(stage));
        if (connectionListener != null) {
            connectionListener.onError(getStageName(stage));
        }
    }

    public static void bridgeClStageComplete(int stage) {
        GSLog.info(TAG + "-----bridgeClStageComplete---->" + getStageName(stage));
        if (connectionListener != null) {
            connectionListener.onInfo(getStageName(stage));
        }
    }

    public static void bridgeClStageFailed(int stage, int errorCode) {
        GSLog.info(TAG + "-----bridgeClStageFailed---->" + getStageName(stage));
        if (connectionListener != null) {
            connectionListener.onStatus(getStageName(stage), errorCode);
        }
    }

    /**
     * Connection start is forwarded to onDisconnected, and termination to onProgress with its
     * error code.
     */
    public static void bridgeClConnectionStarted() {
        GSLog.info(TAG + "-----bridgeClConnectionStarted---->");
        if (connectionListener != null) {
            connectionListener.onDisconnected();
            GSLog.info(TAG + "-----bridgeClConnectionStarted---->1");
        }
    }

    public static void bridgeClConnectionTerminated(int errorCode) {
        GSLog.info(TAG + "-----bridgeClConnectionTerminated----> " + errorCode);
        if (connectionListener != null) {
            connectionListener.onProgress(errorCode);
            GSLog.info(TAG + "-----bridgeClConnectionTerminated---->1");
        }
    }

    /**
     * Messages go to onWarning, transient messages to onMessage, and discount-period messages to
     * onFatalError.
     */
    public static void bridgeClDisplayMessage(String message) {
        GSLog.info(TAG + "-----bridgeClDisplayMessage---->");
        if (connectionListener != null) {
            connectionListener.onWarning(message);
            GSLog.info(TAG + "-----bridgeClDisplayMessage---->1");
        }
    }

    public static void bridgeClDisplayTransientMessage(String message) {
        GSLog.info(TAG + "-----bridgeClDisplayTransientMessage---->");
        if (connectionListener != null) {
            connectionListener.onMessage(message);
            GSLog.info(TAG + "-----bridgeClDisplayTransientMessage---->1");
        }
    }

    public static void bridgeClNotifyDiscountPeriod(String message) {
        GSLog.info(TAG + "-----bridgeClNotifyDiscountPeriod---->");
        if (connectionListener != null) {
            connectionListener.onFatalError(message);
            GSLog.info(TAG + "-----bridgeClNotifyDiscountPeriod---->1");
        }
    }

    /**
     * Unlike the callbacks above, this one and the notify callbacks below it write no log line.
     */
    public static void bridgeClNotifyPoorNetworkConnection() {
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
    }

    /**
     * The frame rate reaches the listener through onErrorCode.
     */
    public static void bridgeClNotifyRealFps(int fps) {
        if (connectionListener != null) {
            connectionListener.onErrorCode(fps);
        }
    }


    public static void bridgeClNotifyMessage(int width, int height) {
        if (connectionListener != null) {
            connectionListener.onResolutionChanged(width, height);
        }
    }

    public static void bridgeClNotifyMouseCursor(byte[] cursorData, int width, int height, int hotspotX, int hotspotY) {
        if (connectionListener != null) {
            connectionListener.onMouseCursor(cursorData, width, height, hotspotX, hotspotY);
        }
    }

    //丢包率
    public static void bridgeClNotifyLossRate(float rate) {
        if (connectionListener != null) {
            // new BigDecimal(float) keeps the float's exact binary value, so 0.125f rounds half-up
            // to 0.13, but 0.345f (stored as 0.34499999…) rounds to 0.34. The rounded rate is then
            // passed to onLatencyUpdate.
            BigDecimal decimal = new BigDecimal(rate);
            float newRate = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            connectionListener.onLatencyUpdate(newRate);
        }
    }

    public static void bridgeClNotifyNetworkDelay(int networkDelay) {
        // Stored before the null check, so getAverageNetworkLatency stays current even when no
        // listener is set.
        mNetworkDelay = networkDelay;
        if (connectionListener != null) {
            connectionListener.onStageChanged(networkDelay);
        }
    }


    public static native String getStageName(int stage);

    public static native void interruptConnection();

    public static void sendClipboardTextWrapper(String address, String appVersion, int port,
                                                       String txt) {

        // TextUtils.isEmpty is true for both null and "", so the native call only ever gets
        // non-empty text. The logs record only the text's length and the port, not its contents.
        if (!TextUtils.isEmpty(txt)) {
            GSLog.info("sendClipboardTextWrapper"+" ----txt.length()---> " +txt.length());
            GSLog.info("sendClipboardTextWrapper"+" ----port---> " + port);
            sendClipboardText(address,appVersion,port,txt);
        }
    }

    public static native void sendClipboardText(String address, String appVersion, int port,
                                                       String txt);

    public static native void sendControllerInput(short buttonFlags,
                                                  byte leftTrigger, byte rightTrigger,
                                                  short rightStickX, short rightStickY,
                                                  short leftStickX, short leftStickY);

    public static native void sendMultiControllerInput(short controllerNumber,
                                                       short activeGamepadMask,
                                                       short buttonFlags,
                                                       byte leftTrigger, byte rightTrigger,
                                                       short rightStickX, short rightStickY,
                                                       short leftStickX, short leftStickY);

    public static native void sendMouseMove(short deltaX, short deltaY);

    public static native void sendRepairMouseMove(short deltaX, short deltaY, int deltaXBig, int deltaYBig,  short ow, short oh);

    public static native void sendSpecialOperate(short rid, int operate, int width, int height, int display);

    public static native void sendSpecialOperateStr(short rid, int operate, int id, int width, int height, byte[] str, short len);

    public static native void sendSpecialOperateNew(short rid, short width, short height, short display);

    public static native void sendMouseButton(byte buttonEvent, byte mouseButton);

    public static native void sendKeyboardInput(short keyMap,
                                                byte keyDirection, byte modifier);

    public static native void sendMouseScroll(byte clicks);

    public static native void sendAudioInput(int type, int size, byte[] audioData);

    public static native int startConnection(String stunAddress, String host, String appVersion, String remoteInputAesKey, int remoteInputAesKeyLength,
                                             int remoteInputAesIv, int serverCodecModeSupport, int width, int height, int streamFps,
                                             int bitrate, int packetSize, int streamingPort, int audioContextParams, int audioContextParamsLength,
                                             int videoContextParams, int videoFormat, int HevcEnabel, int enableLocalAudioPlayback, boolean isHarm,
                                             boolean isH265Es, int webUdpPort, int webUdpSsl,int screenDpi,int isHighRes) ;

    public static native void init();

    public static native void stopConnection();

    public static native String findExternalAddressIP4(String stunAddress, int stunPort);

    // Slice count is packed into the top byte of the capability flags
    public static int CAPABILITY_SLICES_PER_FRAME(byte slicesPerFrame) {
        // The byte is widened with its sign before the shift: 4 gives 0x04000000, and (byte)-1
        // gives 0xFF000000. Either result can be ORed with the low capability bits.
        return (slicesPerFrame << 24);
    }

    /**
     * These flags, with CAPABILITY_DIRECT_SUBMIT, use separate low bits, so they can be combined
     * with the slice count: CAPABILITY_DIRECT_SUBMIT | CAPABILITY_SLICES_PER_FRAME((byte)4) is
     * 0x04000001.
     */
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_AVC = 0x2;
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_HEVC = 0x4;
}

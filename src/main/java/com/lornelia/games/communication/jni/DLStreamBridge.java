/*
 * Static bridge that loads the dlstream native library and routes stream events to Java objects.
 * setupBridge stores a video renderer, an audio renderer, a connection listener and a connection,
 * and the bridge* methods forward audio, video, cursor, network and display events to them,
 * returning fixed fallback codes when a renderer is unset. Decode-unit submissions and
 * network-info reports share frameCount, which turns it into a frames-per-report count, and the
 * submissions share connection-start flags with NvConnection. The bitrate helpers send commands
 * through the stored connection, and writeToLocal dumps frames to external storage.
 */
package com.lornelia.games.communication.jni;

import android.os.Environment;

import com.lornelia.base.components.AppInfo;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.games.communication.dlstream.NvConnectionListener;
import com.lornelia.games.communication.dlstream.av.audio.AudioRenderer;
import com.lornelia.games.communication.dlstream.av.video.VideoDecoderRenderer;
import com.lornelia.games.communication.dlstream.rstp.RtspConnection;
import com.lornelia.games.communication.dlstream.rstp.io.data.MessageForDisplay;
import com.lornelia.gamestream.core.utils.GSLog;
import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DLStreamBridge {


    // Renderer
    public static final int DR_OK = 0;
    public static final int DR_NEED_IDR = -1;

    // Audio configuration
    public static final int AUDIO_CONFIGURATION_STEREO = 0;
    public static final int AUDIO_CONFIGURATION_51_SURROUND = 1;

    // Video format
    public static final int VIDEO_FORMAT_H264 = 0x0001;
    public static final int VIDEO_FORMAT_H265 = 0x0100;
    public static final int VIDEO_FORMAT_H265_MAIN10 = 0x0200;

    /**
     * The masks split format bits by family: H264 0x0001 falls inside 0x00FF, while H265 0x0100
     * and Main10 0x0200 fall inside 0xFF00, so 0x0200 & 0xFF00 is non-zero and Main10 tests as an
     * H265 format.
     */
    public static final int VIDEO_FORMAT_MASK_H264 = 0x00FF;
    public static final int VIDEO_FORMAT_MASK_H265 = 0xFF00;

    // Renderer capabilities
    public static final int CAPABILITY_DIRECT_SUBMIT = 0x1;
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_AVC = 0x2;
    public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_HEVC = 0x4;

    // Buffer types
    public static final int BUFFER_TYPE_PICDATA = 0;
    public static final int BUFFER_TYPE_SPS = 1;
    public static final int BUFFER_TYPE_PPS = 2;
    public static final int BUFFER_TYPE_VPS = 3;

    public static final int NOTIFY_MESSAGE_REQUEST_IRD = 1;

    public static RtspConnection.OnRtspConnectionListener staticListener;

    static {
        // Runs once, when the class is first used; the library has to be loaded before the native
        // init call, and a failure here makes class initialisation fail.
        ReLinker.loadLibrary(AppInfo.getContext(), "dlstream");
        init();
    }

    /**
     * Puts the slice count in the top byte of a capability word, where it can be ORed with the
     * flag bits; for example, 4 gives 0x04000000.
     */
    public static int CAPABILITY_SLICES_PER_FRAME(byte frame) {
        return frame << 24;
    }

    /**
     * Holds the value SetBridgeBitRate leaves after its scaling, and the bitrate helpers use it as
     * both a threshold and a rate.
     */
    private static int bridgeBitRate;
    /**
     * Holds the latest rtt from bridgeClNotifyNetworkInfo, not an average.
     */
    private static int averageNetworkLatency;
    // Connection bridge
    private static NvConnectionListener connectionListener;


    // JNI Functions
    public static native int startConnection(String address, String sessionId,
                                             int width, int height, int fps, int bitRate, int packetSize,
                                             int streamingRemotely, int audioConfiguration, int supportedVideoFormats,
                                             boolean needEncryption, boolean enableLocalAudio,
                                             int remoteVideoPort, int audioPort, int controlPort, int authPort, int loss,int profile);

    public static native void stopConnection();

    public static native void sendInputPacket(byte[] data, short s);

    public static native void sendAudioPacket(int sequenceNumber, int frameIndex,
                                              int framesInBuffer, int bufferLengthInBytes, int numChannels, byte[] sampleBuffer);

    public static native void init();


    public static void bridgeArCleanup() {
        GSLog.info("DLStreamBridge  bridgeArCleanup ");
        if (audioRenderer != null) {
            audioRenderer.cleanup();
        }
    }

    /**
     * Returns the renderer's setup result, or -2 when no audio renderer is registered.
     */
    public static int bridgeArInit(int audioConfiguration) {
        GSLog.info("DLStreamBridge  bridgeArInit " + audioConfiguration);
        if (audioRenderer != null) {
            return audioRenderer.setup(audioConfiguration);
        }
        return -2;
    }

    public static void renderFrame(){
        if(videoRenderer != null){
            videoRenderer.RenderFrame();
        }
    }

    public static void releaseFrame(){
        if(videoRenderer != null){
            videoRenderer.ReleaseFrame();
        }
    }

    /**
     * Returns -1 when no video renderer is registered; otherwise returns whatever BufferCheck
     * returns.
     */
    public static int bridegeDrBufferCheck(){
        if (videoRenderer != null){
            return videoRenderer.BufferCheck();
        }
        return -1;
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

    /**
     * Only index NOTIFY_MESSAGE_REQUEST_IRD is acted on, by asking the listener for an IDR; style
     * and all other indexes are ignored.
     */
    public static void bridgeClNotifyMessage(int index, int style) {
        if (index == NOTIFY_MESSAGE_REQUEST_IRD) {
            if (connectionListener != null) {
                connectionListener.requestIdr();
            }
        }
    }

    public static void bridgeClNotifyMouseCursor(byte[] mouseData, int len, int cursorId, int cursorIcon, int netWorkHint) {
        if (connectionListener != null) {
            connectionListener.notifyMouseCursor(mouseData, len, cursorId, cursorIcon, netWorkHint);
            // Cursor id 7 also sends message 50 with argument 0 to the listener.
            if (cursorId == 7) {
                connectionListener.notifyMessage(50, 0);
            }
        }
    }

    private static long lastFpsTimeMillis = 0;
    private static int frameCount = 0;

    public static void bridgeClNotifyNetworkInfo(float packetLossPercentage, int rtt, int sendSpeed) {
        GSLog.info("DLStreamBridge  bridgeClNotifyNetworkInfo lossRate = " + packetLossPercentage + " ,rtt = " + rtt);
        averageNetworkLatency = rtt;
        if (connectionListener != null) {
            // Cleans up the loss figure: for example, -3.456 becomes 3.456, stays inside 0..100
            // and rounds half-up to 3.46; values above 100 are clamped to 100.
            float lossRate = Math.abs(packetLossPercentage);
            if (lossRate > 100) {
                lossRate = 100;
            }
            if (lossRate < 0) {
                lossRate = 0;
            }

            // NaN passes both comparisons above unchanged, so this check is what turns it into 0.
            if (Double.isInfinite(lossRate) || Double.isNaN(lossRate)) {
                lossRate = 0;
            }

            float roundedLossRate = new BigDecimal(lossRate).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            connectionListener.notifyPacketLossRate(roundedLossRate);
            connectionListener.notifyNetworkDelay(rtt);

            // 解码器实时帧数
            long timestamp = System.currentTimeMillis();
            // Drives the FPS report. Frames counted since the previous report are sent once at
            // least 1000 ms have passed, capped at 60; for example, 75 frames over 1.2 s reports
            // 60. The first call always reports, because lastFpsTimeMillis starts at 0, and
            // nothing is reported without a network-info call and a listener.
            if (((timestamp - lastFpsTimeMillis)) >= 1000) {
                if (frameCount >= 60) {
                    frameCount = 60;
                }
                connectionListener.notifyRealFps(frameCount);
                lastFpsTimeMillis = System.currentTimeMillis();
                frameCount = 0;
            }
        }
    }

    /**
     * Wraps the text in MessageForDisplay and gives the listener its Gson JSON form instead of the
     * raw string.
     */
    public static void bridgeDisplayMessage(String msg) {
        if (connectionListener != null) {
            MessageForDisplay m = new MessageForDisplay(msg);
            Gson gson = new Gson();
            String json = gson.toJson(m);
            connectionListener.displayMessage(json);
        }
    }

    public static void bridgeDrCleanup() {
        GSLog.info("DLStreamBridge  bridgeDrCleanup ");
        if (videoRenderer != null) {
            videoRenderer.cleanup();
        }
    }

    /**
     * Clearing connectionReported here lets the next session's first codecOptions-3 unit report
     * connectionStarted again; returns -1 when no video renderer is set.
     */
    public static int bridgeDrSetup(int width, int height, int fps, int context) {
        GSLog.info("DLStreamBridge  bridgeDrSetup " + width + " " + height + " " + fps + " " + context);
        connectionReported = false;
        if (videoRenderer != null) {
            return videoRenderer.setup(width, height, fps, context);
        }
        return -1;
    }


    public static void bridgeDrStart() {

        GSLog.info("DLStreamBridge  bridgeDrStart ");
        if (videoRenderer != null) {
            videoRenderer.start();
        }
    }

    public static void bridgeDrStop() {
        GSLog.info("DLStreamBridge  bridgeDrStop ");
        if (videoRenderer != null) {
            videoRenderer.stop();
        }
    }

    private static int lastFrameNumber = -1;

    /**
     * Counts each submission toward the FPS report, even when no renderer is set.
     */
    public static int bridgeDrSubmitDecodeUnit(byte[] data, int length, int codecOptions, int frameNumber, long bufID) {
        frameCount++;

        if ((NvConnection.isConnecting && (codecOptions ==3) && !connectionReported && ((connectionListener != null)))
        || ( NvConnection.isConnecting &&  (codecOptions -10 ) == 1)) {
            NvConnection.isConnecting = false;
            if (connectionListener != null) {
                connectionListener.connectionStarted();
            }
            GSLog.info("DLStreamBridge  connectionStarted");
             connectionReported = true;
        }
        if (videoRenderer != null) {

            int ret = videoRenderer.submitDecodeUnit(data, length, codecOptions, frameNumber, bufID);
            // A -1 result, equal to DR_NEED_IDR, is only logged here and passed back to the
            // caller.
            if (ret == -1) {
                GSLog.info("--requestIdr-> ");
            }
            return ret;
        }

        // With no renderer set, this path returns 0, while the queued path below returns -1.
        return 0;
    }

    /**
     * Uses the same start detection and frame counting as bridgeDrSubmitDecodeUnit, but hands the
     * unit and its timestamp to submitDecodeUnitImmediately.
     */
    public static int bridgeDrSubmitDecodeUnitFromQueue(byte[] data, int length, int codecOptions, int frameNumber, long bufID,int timestamp) {
        frameCount++;
        if ((NvConnection.isConnecting && (codecOptions ==3) && !connectionReported && ((connectionListener != null)))
                || ( NvConnection.isConnecting &&  (codecOptions -10 ) == 1)) {
            NvConnection.isConnecting = false;
            if (connectionListener != null) {
                connectionListener.connectionStarted();
            }
            GSLog.info("DLStreamBridge  connectionStarted");
            connectionReported = true;
        }
        if (videoRenderer != null) {
            return videoRenderer.submitDecodeUnitImmediately(data, length, codecOptions, frameNumber, bufID,timestamp );
        }
        return -1;
    }

    private static AudioRenderer audioRenderer;
    private static VideoDecoderRenderer videoRenderer;
    static boolean connectionReported = false;

    /**
     * Must run before the bridge* methods can forward anything and before the bitrate helpers,
     * which dereference connection.
     */
    public static void setupBridge(VideoDecoderRenderer decoderRenderer,
                                   AudioRenderer newAudioRenderer, NvConnectionListener listener, NvConnection newConnection) {
        videoRenderer = decoderRenderer;
        audioRenderer = newAudioRenderer;
        connectionListener = listener;
        connection = newConnection;
    }

    /**
     * Leaves connection set, so the bitrate helpers still reach the last connection after cleanup.
     */
    public static void cleanupBridge() {
        videoRenderer = null;
        audioRenderer = null;
        connectionListener = null;
    }

    public static void bridgePlaySample(short[] data) {
        if (audioRenderer != null) {
            audioRenderer.playDecodeAudio(data);
        }
    }

    private static NvConnection connection;

    /**
     * The values go through a float array, so they print with a decimal part such as 2.0; each
     * line goes both to the log and to LogFileUtil's fecLog.txt.
     */
    public static void fecIndicatorStatistics(int frameType, int rtpType, short recvPackSystemNumber, short rtpPackNumber) {
        float data[] = {frameType, rtpType, recvPackSystemNumber, rtpPackNumber};
        String result = "业务帧类型" + data[0] + "  rtp包类型" + data[1] + " 该业务帧的包总数" + data[2] + "该包在业务帧中的包编号" + data[3];
        GSLog.info("DLStreamBridge " + result);
        LogFileUtil.fileWrite(result);
    }


    /**
     * Sends operation 3 with 8000 only when the stored rate is 2000 or less; after
     * SetBridgeBitRate(20000) the stored 20 passes and 8000 is sent, while after
     * SetBridgeBitRate(8000) nothing is sent.
     */
    public static void upToHighBitrate() {
        if (bridgeBitRate > 2000) {
            return;
        }
        connection.sendSpecialOperate((short) 3, 8000, 1, 0, 0);
    }

    /**
     * Restores the stored rate with the same operation 3 and the same 2000 cutoff as
     * upToHighBitrate.
     */
    public static void downToLastBitrate() {
        if (bridgeBitRate > 2000) {
            return;
        }
        connection.sendSpecialOperate((short) 3, bridgeBitRate, 1, 0, 0);
    }

    /**
     * Values above 10000 are divided by 1000 with integer division: 20000 becomes 20, 15500
     * becomes 15, and 8000 is kept as is.
     */
    public static void SetBridgeBitRate(int bitRate) {
        if (bitRate > 10 * 1000) {
            bitRate = bitRate / 1000;
        }
        bridgeBitRate = bitRate;
    }

    public static int getBridgeBitRate() {
        return bridgeBitRate;
    }

    public static int getAverageNetworkLatency() {
        return DLStreamBridge.averageNetworkLatency;
    }


    /**
     * Recording state shared by writeToLocal and openLocalFiles; isWriting stays false until the
     * first frame is written.
     */
    static File frameDataFile, frameLogFile;
    static boolean isWriting = false;
    static FileOutputStream frameDataStream = null;
    static PrintWriter frameLogWriter = null;
    static String sessionTimestamp;
    static int frameIndex = 0;

    public static void writeToLocal(int frameNumber, byte[] data, int codecOptions) {

        if (!isWriting || frameNumber < lastFrameNumber) {
            openLocalFiles();
        }

        try {
            if (frameDataStream != null) {
                frameDataStream.write(data);
                frameDataStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }



        if (frameLogWriter != null) {
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String frameType = (codecOptions == 3) ? "I" : "P";
            frameLogWriter.println("视频帧号:" + frameIndex + "服务端帧号：" +frameNumber + ","+ timestamp + "," + frameType + "帧 大小:" + data.length + "字节");
            frameLogWriter.flush();
        }
        // Updated even when the streams are null, so the backwards check keeps working.
        frameIndex++;
        lastFrameNumber = frameNumber;


    }

    // Starts a new recording session folder with fresh frame data and log files
    private static void openLocalFiles() {
        // Closes the previous session's streams first. isWriting is set before the folder is made,
        // so if mkdirs fails the streams stay null, frames are skipped, and nothing is retried
        // until frame numbers go backwards.
        frameIndex = 0;
        if (frameDataStream != null) {
            try {
                frameDataStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            frameDataStream = null;
        }
        if (frameLogWriter != null) {
            frameLogWriter.close();
            frameLogWriter = null;
        }
        isWriting = true;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The folder name has a resolution of one second, so two openings in the same second reuse
        // the folder, and FileOutputStream truncates the earlier frameData.bin.
        sessionTimestamp = sdf.format(new Date());

        File rootDir = Environment.getExternalStorageDirectory();
        File writeFolder = new File(rootDir, "streamWrite/files/" + sessionTimestamp + "/");

        if (!writeFolder.exists()) {
            if (!writeFolder.mkdirs()) {
                return;
            }
        }

        frameDataFile = new File(writeFolder, "frameData.bin");
        frameLogFile = new File(writeFolder, "frameLog.txt");



        try {
            frameDataStream = new FileOutputStream(frameDataFile);
            // The true argument turns on auto-flush for println.
            frameLogWriter = new PrintWriter(new FileWriter(frameLogFile), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

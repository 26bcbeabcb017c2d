package com.lornelia.games.communication.dlstream;

import android.content.Context;

/**
 * State of one stream connection, shared by NvConnection, the control channel and the native
 * bridge: the screen's context and listener, the configuration, the ports the backend assigned and
 * the values negotiated on the control channel.
 */
public class ConnectionContext {
    public Context context;
    public NvConnectionListener connListener;
    public StreamConfiguration streamConfig;

    public String serverAddress;
    public String sessionKey;
    public String sessionId;
    public int appId;

    public int rtspTcpPort;
    public int negotiateVideoPort;
    public int negotiateAudioPort;
    public int negotiateControlPort;
    public int negotiateTestNetDelayPort;
    public int negotiateMousePort;
    public boolean isEnableTestNetDelay;

    public int negotiatedWidth;
    public int negotiatedHeight;
    public int negotiatedFps;
    public int negotiatedBitrate;
    public boolean negotiateHdr;

    /** Capability flags of the video decoder. */
    public int videoCapabilities;
    public boolean isLoadingFinsh;

    public ConnectionContext(Context context) {
        this.context = context;
    }
}

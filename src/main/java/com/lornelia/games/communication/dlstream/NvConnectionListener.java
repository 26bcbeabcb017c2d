package com.lornelia.games.communication.dlstream;

/**
 * What a stream connection reports to the screen: connection stages, start, end and reconnects,
 * network figures from the native transport, cursor images, and the control channel's messages.
 */
public interface NvConnectionListener {
    void onStage(String stage, int stageNum, int costTime);

    void stageFailed(String stage, int errorCode);

    void connectionStarted();

    void connectionTerminated(int reason);

    void reconnect();

    void setClientId(int clientId);

    void displayMessage(String message);

    /** Message codes of the session (e.g. 5 = bitrate changed to value, 50 = cursor changed). */
    void notifyMessage(int type, int value);

    void notifyMouseCursor(byte[] data, int len, int cursorId, int cursorIcon, int netWorkHint);

    void notifyNetworkDelay(int delay);

    void notifyPacketLossRate(float lossRate);

    void notifyRealFps(int fps);

    void requestIdr();

    /** A shared-room message of the control channel, as received (JSON). */
    void multiPTask(String message);
}

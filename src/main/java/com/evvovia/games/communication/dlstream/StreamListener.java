/*
 * Callback contract for stream events: connection start and termination with an error code, stage
 * progress and failure, and reconnect requests. It also covers status and message codes, cursor
 * images with size and hotspot, input enabling, IDR requests, and measured network delay, real
 * frame rate and packet loss rate.
 */
package com.evvovia.games.communication.dlstream;

public interface StreamListener {
    void connectionStarted();

    void connectionTerminated(int errorCode);

    void notifyStatus(int state);

    void setInputEnabled(boolean isEnabled);

    void notifyMessage(int state, int value);

    void notifyMouseCursor(byte[] data, int width, int height, int hotspotX, int hotspotY);

    void multiPTask(String message);

    void stageFailed(String stage, int errorCode);

    void reconnect();

    void setClientId(int clientId);

    void onStage(String stage, int state, int value);

    /**
     * 请求IDR
     */
    void requestIdr();

    /**
     * 显示提示信息
     * @param message 提示信息
     */
    void displayMessage(String message);

    /**
     * 通知网络延迟
     * @param networkDelay 网络延迟
     */
    void notifyNetworkDelay(int networkDelay);

    void notifyRealFps(int realFps);

    void notifyPacketLossRate(float packetLossRate);


}

/*
 * Callback set for session events. StreamConnection passes it to the bridge at setup, and it calls
 * onWarning and onStatus itself from its worker thread when waiting for the connection permit is
 * interrupted.
 */
package app.stream.connection;

public interface ConnectionListener {
    void onInfo(String info);
    void onResolutionChanged(int displayId, int mode);
    void onMessage(String message);
    void onWarning(String warning);
    void onErrorCode(int errorCode);
    void onStatus(String status, int resourceId);
    void onError(String error);
    void onFatalError(String error);
    void onDisconnected();
    void onDataReceived(byte[] payload, int streamType, int channelId, int timestampHigh, int timestampLow);
    void onProgress(int progress);
    void onStageChanged(int stage);
    void onConnected();
    void onLatencyUpdate(float latency);
    void onMouseCursor(byte[] cursorData, int width, int height, int hotspotX, int hotspotY);
}

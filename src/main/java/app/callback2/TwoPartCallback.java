package app.callback2;

/**
 * onResult receives an error code string; onError receives only a message.
 */
public interface TwoPartCallback {
    void onResult(String errorCode, String msg);
    void onError(String msg);
}

package app.callback2;

/**
 * onResult receives the phone number and the password; onError receives only a message.
 */
public interface TwoPartCallback {
    void onResult(String phone, String password);
    void onError(String msg);
}

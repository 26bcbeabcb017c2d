/*
 * Listener receiving two strings, vpnToken and udpkey, plus a separate success flag and message.
 */
package app.callback2;

public interface PairCallback {

    void onSuccess(String vpnToken, String udpkey);

    void onResult(boolean isSuccess, String msg);
}

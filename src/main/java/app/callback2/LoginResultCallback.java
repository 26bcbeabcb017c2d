/*
 * Listener with a status and userId pair, and a separate String, success flag and message.
 */
package app.callback2;

public interface LoginResultCallback {

    void onSuccess(String status, String userId);

    void onResult(String success, boolean isSuccess, String msg);
}

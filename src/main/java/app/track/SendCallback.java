/*
 * Offers three hooks, onSend, onReceive and onFinish, each receiving nullable JSON.
 */
package app.track;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface SendCallback {

    void onSend(@Nullable JSONObject data);
    void onReceive(@Nullable JSONObject data);
    void onFinish(@Nullable JSONObject result);
}

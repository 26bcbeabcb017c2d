/*
 * Gets tick notices carrying a delay in milliseconds, a cancel notice, and a nullable JSON result
 * on completion.
 */
package app.track;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface TimerCallback {

    void onTick(long delayMs);
    void onCancel();
    void onComplete(@Nullable JSONObject result);
}

/*
 * Receives events in two shapes: a flat form with name, data, extra, duration, time and timestamp,
 * or a name with optional JSON.
 */
package app.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventListener {
    void onEvent(@NonNull String eventName, @NonNull String eventData, String extra, long duration, long time, String timestamp);

    void onEventV3(@NonNull String eventName, @Nullable JSONObject eventData);
}

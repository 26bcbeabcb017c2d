/*
 * Records events at a given time in three forms: by name alone, with optional JSON data, or as a
 * timed event with optional JSON.
 */
package app.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventSink {

    void recordSimpleEvent(long time, @NonNull String eventName);
    void recordEvent(long time, @NonNull String eventName, @Nullable JSONObject eventData);
    void recordTimedEvent(long time, @NonNull String eventName, @Nullable JSONObject eventData);
}

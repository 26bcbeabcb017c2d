/*
 * Builds one analytics event as JSON for each track call from a positional argument array, using
 * the application context held by the singleton. track checks the arguments and, for a "$track"
 * call, swaps in the tracked event name when TrackFilter allows it. It then filters the caller's
 * properties and merges in extra properties and stored super properties. buildEvent adds common
 * device and app fields and wraps the merged map under "$content". Until getInstance has stored a
 * context, track returns null.
 */
package com.lornelia.magicmirror.process;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.magicmirror.utils.AppInfo2;
import com.lornelia.magicmirror.utils.DeviceReportParams;
import com.lornelia.magicmirror.utils.Logger;
import com.lornelia.magicmirror.utils.PrefsStore;
import com.lornelia.magicmirror.utils.TrackFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    private final String outerKey = "outer";
    private final String valueKey = "value";
    private final String valueTypeKey = "valueType";
    /**
     * Null until getInstance receives a non-null context; track refuses to run while it stays
     * null, and addCommonProperties and addSuperProperties read from it.
     */
    Context context;

    public EventTracker() {
    }

    /**
     * eventKey goes only to DeviceReportParams.putEventParams; track passes its original second
     * argument here, so for a "$track" call it is "$track" while eventType is the tracked name.
     */
    private JSONObject buildEvent(String eventType, String eventKey,
                                  Map<String, Object> data) throws JSONException {
        JSONObject eventJson = new JSONObject();
        addCommonProperties(eventJson, eventType);
        // Event params are added before normalizeMap runs, so they are normalized along with the
        // caller, extra and super properties.
        DeviceReportParams.putEventParams(data, eventKey);
        AppInfo2.normalizeMap(data);
        eventJson.put("$content", new JSONObject(data));
        return eventJson;
    }

    /**
     * The application context of the first non-null context is kept for the singleton; later
     * contexts are ignored.
     */
    public static EventTracker getInstance(Context context) {
        if (SingletonHolder.instance.context == null && context != null) {
            SingletonHolder.instance.context = context.getApplicationContext();
        }
        return SingletonHolder.instance;
    }

    /**
     * putAll lets an extra property replace a caller property with the same key; the source is
     * then cleared, which empties the very map the caller passed as extras.
     */
    private void mergeProperties(Map<String, Object> dest, Object properties) {
        Map<String, Object> source = toMap(properties);
        AppInfo2.normalizeMap(source);
        if (source != null) {
            dest.putAll(source);
            source.clear();
        }
    }

    /**
     * Stored super properties are added to every event except login and $profile ones, unless
     * dataMap already holds the key.
     */
    private void addSuperProperties(String eventType,
                                    Map<String, Object> dataMap) throws JSONException {
        // Runs after mergeProperties, so a super property never replaces a caller or extra
        // property of the same key.
        if (!"login".equals(eventType) && !eventType.startsWith("$profile")) {
            String superJsonProperty = PrefsStore.getString(context, "superProperty", null);
            // A missing or empty stored value adds nothing; a non-empty value that is not valid
            // JSON throws JSONException out of track.
            if (!TextUtils.isEmpty(superJsonProperty)) {
                JSONObject superProperty = new JSONObject(superJsonProperty);
                Iterator<String> superPropertyKeys = superProperty.keys();

                while (superPropertyKeys.hasNext()) {
                    String key = superPropertyKeys.next();
                    if (key != null && !dataMap.containsKey(key)) {
                        Object value = superProperty.opt(key);
                        dataMap.put(key, value);
                    }
                }
            }

        }
    }

    private void addCommonProperties(JSONObject eventJson, String eventType) {
        AppInfo2.putJsonValue(eventJson, "$event", eventType);
        AppInfo2.putJsonValue(eventJson, "$platform", "Android");
        AppInfo2.putJsonValue(eventJson, "$c_agent", DeviceReportParams.buildDeviceInfo());
        AppInfo2.putJsonValue(eventJson, "$app_version", AppInfo2.getAppVersion(context));
        AppInfo2.putJsonValue(eventJson, "$partner_code", AppInfo2.getPartnerCode(context));
        AppInfo2.putJsonValue(eventJson, "$appkey", AppInfo2.getAppKey(context));
        AppInfo2.putJsonValue(eventJson, "$channel_code", AppInfo2.getChannelCode(context));
        AppInfo2.putJsonValue(eventJson, "$sdk_version", "1.0.3");
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        AppInfo2.putJsonValue(eventJson, "$time_stamp", System.currentTimeMillis() / 1000L);
    }

    /**
     * The cast checks no key or value types; null stays null.
     */
    private Map<String, Object> toMap(Object properties) {
        if (properties != null) {
            return (Map<String, Object>) properties;
        }
        return null;
    }

    // objects: token, event type, properties, extra properties and, for "$track", the tracked event name
    public JSONObject track(Object... objects) throws JSONException {
        // A null array or unset context yields null; the array needs at least four entries, and a
        // fifth for "$track".
        if (objects != null && context != null) {
            String token = String.valueOf(objects[0]);
            String eventType = String.valueOf(objects[1]);
            Map<String, Object> dataMap = this.toMap(objects[2]);
            if ("$track".equals(eventType)) {
                String trackedEvent = String.valueOf(objects[4]);
                // A rejected tracked event is logged under the token with the current ProcessState
                // message, and no event is built.
                if (!TrackFilter.isEventAllowed(eventType, trackedEvent)) {
                    Logger.logMessage(token, ProcessState.getProcessMessage());
                    return null;
                }
                eventType = trackedEvent;
            }
            // Only the third-argument properties pass through TrackFilter here, because extras and
            // super properties are merged afterwards.
            TrackFilter.filterProperties(token, dataMap);
            // Created after filtering, so TrackFilter receives null when no properties were given.
            if (dataMap == null) {
                dataMap = new HashMap<>();
            }
            this.mergeProperties(dataMap, objects[3]);
            this.addSuperProperties(eventType, dataMap);
            return this.buildEvent(eventType, String.valueOf(objects[1]), dataMap);
        } else {
            return null;
        }
    }

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static EventTracker instance = new EventTracker();
    }
}

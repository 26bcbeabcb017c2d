/*
 * Builds the JSON object for one tracked event from a positional argument array: it reads the app
 * key, event name and two property maps, validates them, merges in stored super properties, then
 * wraps the result with common app and device fields. The single shared instance comes from
 * getInstance, whose first non-null context buildEvent needs; until then buildEvent returns null.
 * Validation failures are reported with the message last stored in ResultHolder.
 */
package sdk.track.core;

import android.content.Context;
import android.text.TextUtils;

import app.device.ChannelUtils;
import app.device.DeviceInfo;
import app.device.ErrorReporter;
import app.device.EventValidator;
import app.device.PreferenceStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared instance; the application context of the first non-null context passed to getInstance
 * is kept for good.
 */
public class EventBuilder {
    Context context;

    private final String outerKey = "outer";
    private final String valueKey = "value";
    private final String valueTypeKey = "valueType";

    public EventBuilder() {
    }

    public static EventBuilder getInstance(Context context) {
        // Later calls never replace the stored context, even when they pass a different one.
        if (SingletonHolder.instance.context == null && context != null) {
            SingletonHolder.instance.context = context.getApplicationContext();
        }
        return SingletonHolder.instance;
    }

    /**
     * args holds, in order, the app key, the event name, the main property map, a second map
     * merged over it, and, only when the name is "$track", the real event name at index 4.
     */
    public JSONObject buildEvent(Object... args) throws JSONException {

        if (args != null && context != null) {
            String appKey = String.valueOf(args[0]);

            String eventName = String.valueOf(args[1]);
            Map<String, Object> properties = toMap(args[2]);

            // For "$track" the event takes the name in args[4] once EventValidator accepts the
            // pair; on rejection the current ResultHolder message is reported against the app key
            // and no event is built.
            if ("$track".equals(eventName)) {
                String tempEventName = String.valueOf(args[4]);
                if (!EventValidator.isValid(eventName, tempEventName)) {
                    ErrorReporter.report(appKey, ResultHolder.getResponseMessage());
                    return null;
                }
                eventName = tempEventName;
            }


            // Runs before the null map is replaced, so checkProperties sees a null map as the
            // caller gave it.
            EventValidator.checkProperties(appKey, properties);
            if (properties == null) properties = new HashMap<>();

            // Runs before super properties, so keys from args[3] overwrite those from args[2] and
            // both win over stored super properties.
            mergeProperties(properties, args[3]);

            // plus super properties
            addSuperProperties(eventName, properties);

            // The unchanged args[1] goes on as the origin name, so for "$track" DeviceInfo still
            // receives "$track" while "$event" holds the new name.
            return createEventJson(eventName, String.valueOf(args[1]), properties);
        }
        return null;
    }

    private Map<String, Object> toMap(Object obj){
        return (obj != null) ? (Map<String, Object>) obj : null;
    }

    /**
     * Copies every entry of the second map into properties, replacing equal keys, then empties
     * that map, so the caller's map is left empty after a build.
     */
    private void mergeProperties(Map<String, Object> properties, Object keyProps) {
        Map<String, Object> tempMap = toMap(keyProps);
        ChannelUtils.sanitize(tempMap);
        if (tempMap != null) {
            properties.putAll(tempMap);

            tempMap.clear();
        }
    }

    private void addSuperProperties(String eventName, Map<String, Object> properties) throws JSONException {
        // Super properties are one JSON string stored under "superProperty"; they are skipped for
        // "login" and any name starting with "$profile" and only fill absent keys, e.g. properties
        // {a:1} with stored {"a":2,"b":3} gives {a:1,b:3}.
        if (!"login".equals(eventName) && !eventName.startsWith("$profile")) {
            String superProperties = PreferenceStore.getString(context, "superProperty", null);

            if (!TextUtils.isEmpty(superProperties)) {
                JSONObject jsonObject = new JSONObject(superProperties);
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key != null && !properties.containsKey(key)) {
                        properties.put(key, jsonObject.opt(key));
                    }
                }
            }
        }
    }

    /**
     * The $content object is made from properties only after DeviceInfo and sanitize have run, so
     * their changes appear in it.
     */
    private JSONObject createEventJson(String eventName, String originEventName, Map<String, Object> properties) throws JSONException {
        JSONObject event = new JSONObject();

        addCommonFields(event, eventName);
        DeviceInfo.addEventFields(properties, originEventName);
        ChannelUtils.sanitize(properties);

        JSONObject content = new JSONObject(properties);
        event.put("$content", content);

        return event;
    }

    private void addCommonFields(JSONObject event, String eventName) {
        ChannelUtils.putJsonField(event, "$event", eventName);
        ChannelUtils.putJsonField(event, "$platform", "Android");
        ChannelUtils.putJsonField(event, "$c_agent", DeviceInfo.buildDeviceInfo());
        ChannelUtils.putJsonField(event, "$app_version", ChannelUtils.getAppVersion(context));
        ChannelUtils.putJsonField(event, "$partner_code", ChannelUtils.getPartnerCode(context));
        ChannelUtils.putJsonField(event, "$appkey", ChannelUtils.getAppKey(context));
        ChannelUtils.putJsonField(event, "$channel_code", ChannelUtils.getChannelCode(context));
        ChannelUtils.putJsonField(event, "$sdk_version", "1.0.3");
        // Seconds, not milliseconds: 1700000000999 ms becomes 1700000000 by integer division.
        ChannelUtils.putJsonField(event, "$time_stamp", System.currentTimeMillis() / 1000);
    }

    /**
     * Holder idiom: the instance is created when this class is first used, inside getInstance.
     */
    private static class SingletonHolder {
        private static EventBuilder instance = new EventBuilder();
    }
}

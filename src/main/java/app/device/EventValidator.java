package app.device;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import sdk.track.core.ResultHolder;

/**
 * Checks event names and properties before an event is built. A refused name leaves its reason in
 * ResultHolder's message.
 */
public class EventValidator {

    private static final Pattern NAME = Pattern.compile("^[a-zA-Z$][a-zA-Z0-9_$]{0,99}$");

    public static boolean isValid(String eventType, String eventName) {
        if (eventName == null || !NAME.matcher(eventName).matches()) {
            ResultHolder.setResponseMessage("invalid " + eventType + " event name: " + eventName);
            return false;
        }
        return true;
    }

    /** Drops properties whose names the server would refuse. */
    public static void checkProperties(String appKey, Map<String, Object> properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> it = properties.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key == null || !NAME.matcher(key).matches()) {
                ErrorReporter.report(appKey, "invalid property name: " + key);
                it.remove();
            }
        }
    }
}

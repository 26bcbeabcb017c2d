/*
 * Turns the public analytics calls into stored events. Each call builds a JSON event through
 * EventBuilder and stores it in AnalyticsStore, trimming storage first. It then asks UploadState's
 * current policy whether to schedule an upload now. Settings, super properties and the local copy
 * of user properties are kept in PreferenceStore, the last two as JSON object strings. Profile
 * calls first change the local user JSON and then record a matching $profile_* event. When
 * collection is disabled, record stores nothing, but local settings and properties still change.
 */
package com.lornelia.magicmirror.process;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.magicmirror.SdkOptions;
import com.lornelia.magicmirror.network.NetworkManager;

import app.analytics.store.AnalyticsStore;
import app.device.ChannelUtils;
import app.device.LogUtils;
import app.device.PreferenceStore;
import app.upload.UploadScheduler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sdk.track.core.ContextHolder;
import sdk.track.core.EventBuilder;
import sdk.track.policy.UploadState;

/**
 * The work behind the Analytics calls: events are built by EventBuilder, kept in AnalyticsStore
 * (SQLite) and uploaded by UploadScheduler when the upload policy says so. Super properties go
 * with every event; user (profile) properties are sent as $profile_* events and kept locally.
 * Settings live in PreferenceStore.
 */
public class AnalyticsProcessor {

    /**
     * Read with a default of true, so collection is on until it is turned off.
     */
    private static final String KEY_ENABLED = "isCollection";
    /**
     * Ignored page names are stored as one comma-joined string.
     */
    private static final String KEY_IGNORED = "ignoredCollection";
    private static final String KEY_SUPER = "superProperty";
    private static final String KEY_USER = "userProperty";
    private static final String KEY_SESSION_TIMEOUT = "sessionTimeout";
    /**
     * A value of 0 or less means no storage limit, as checked in trimStorage.
     */
    private static final String KEY_MAX_STORAGE = "maxStorage";

    private static AnalyticsProcessor instance;

    private final Context context;

    private AnalyticsProcessor(Context context) {
        this.context = context.getApplicationContext();
        // ContextHolder is set once, when the singleton is first built.
        ContextHolder.setContext(this.context);
    }

    public static synchronized AnalyticsProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsProcessor(context);
        }
        return instance;
    }

    /**
     * Enabled state and session timeout are always written. App key, user id, channel and server
     * URL are written only when non-null, so a null option keeps the stored value.
     */
    public void setOptions(SdkOptions options) {
        if (options == null) {
            return;
        }
        setEnabled(options.isEnabled());
        PreferenceStore.putLong(context, KEY_SESSION_TIMEOUT, options.getSessionTimeout());
        if (options.getAppKey() != null) {
            PreferenceStore.putString(context, ChannelUtils.KEY_APP_KEY, options.getAppKey());
        }
        if (options.getUserId() != null) {
            setUserId(options.getUserId());
        }
        if (options.getChannel() != null) {
            PreferenceStore.putString(context, ChannelUtils.KEY_CHANNEL, options.getChannel());
        }
        if (options.getServerUrl() != null) {
            PreferenceStore.putString(context, NetworkManager.KEY_SERVER_URL, options.getServerUrl());
        }
    }

    /**
     * Unlike setOptions, every value is written here, even a null one.
     */
    public void setAppInfo(String appKey, String appName, String channel, int versionCode) {
        PreferenceStore.putString(context, ChannelUtils.KEY_APP_KEY, appKey);
        PreferenceStore.putString(context, ChannelUtils.KEY_APP_NAME, appName);
        PreferenceStore.putString(context, ChannelUtils.KEY_CHANNEL, channel);
        PreferenceStore.putInt(context, ChannelUtils.KEY_VERSION_CODE, versionCode);
    }

    public void setEnabled(boolean enable) {
        PreferenceStore.putBoolean(context, KEY_ENABLED, enable);
    }

    public boolean isEnabled() {
        return PreferenceStore.getBoolean(context, KEY_ENABLED, true);
    }

    /** Seconds between uploads. */
    public void setReportInterval(int interval) {
        // The multiply is done in long, so a large number of seconds cannot overflow int. For
        // example, 30 becomes 30000 ms.
        PreferenceStore.putLong(context, UploadState.KEY_TIME_LIMIT, interval * 1000L);
    }

    /** Milliseconds between uploads. */
    public void setFlushInterval(long interval) {
        // This shares its key with setReportInterval, so whichever is called last wins.
        PreferenceStore.putLong(context, UploadState.KEY_TIME_LIMIT, interval);
    }

    public void setIgnoredCollections(List<String> collections) {
        PreferenceStore.putString(context, KEY_IGNORED, collections == null ? "" : TextUtils.join(",", collections));
    }

    public List<String> getIgnoredCollections() {
        String ignored = PreferenceStore.getString(context, KEY_IGNORED, "");
        // An empty setting gives a new empty list, and "a,b" gives [a, b]. The list is a mutable
        // copy.
        return TextUtils.isEmpty(ignored) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ignored.split(",")));
    }

    public void setMaxStorage(long maxBytes) {
        PreferenceStore.putLong(context, KEY_MAX_STORAGE, maxBytes);
    }

    public void setSessionTimeout(long timeOut) {
        PreferenceStore.putLong(context, KEY_SESSION_TIMEOUT, timeOut);
    }

    public long getSessionTimeout() {
        return PreferenceStore.getLong(context, KEY_SESSION_TIMEOUT, config.Defaults.DEFAULT_SESSION_TIMEOUT);
    }

    public void setUserId(String userId) {
        PreferenceStore.putString(context, ChannelUtils.KEY_UID, userId);
    }

    public void trackEvent(String event, Map<String, Object> extraInfo) {
        // Custom events go through as type "$track" with no extra properties, and the caller's
        // name becomes the event name.
        record("$track", new HashMap<>(), extraInfo, event);
    }

    public void trackPage(Context context, String pageInfo, Map<String, Object> extraInfo) {
        // The page string must equal an ignored entry exactly to be skipped.
        if (getIgnoredCollections().contains(pageInfo)) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("$page", pageInfo);
        // With no event name, the event is stored under the label "$pageview".
        record("$pageview", properties, extraInfo, null);
    }

    // ---- super properties: sent with every event ----

    public void setProperty(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        setProperties(map);
    }

    public void setProperties(Map<String, Object> map) {
        JSONObject props = readJson(KEY_SUPER);
        // Keys already stored are overwritten with the new values, and other keys stay.
        putAll(props, map);
        PreferenceStore.putString(context, KEY_SUPER, props.toString());
    }

    public void removeProperty(String key) {
        JSONObject props = readJson(KEY_SUPER);
        props.remove(key);
        PreferenceStore.putString(context, KEY_SUPER, props.toString());
    }

    /**
     * opt returns null when the key is missing.
     */
    public Object getProperty(String key) {
        return readJson(KEY_SUPER).opt(key);
    }

    public Map<String, Object> getSuperProperties() {
        return toMap(readJson(KEY_SUPER));
    }

    // ---- user (profile) properties ----

    public void setUserProperty(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        setUserProperties(map);
    }

    public void setUserProperties(Map<String, Object> userProperties) {
        // The local copy is updated first, then a copy of the map is sent, so later changes to the
        // caller's map don't reach the event.
        updateUser(userProperties, false);
        record("$profile_set", copy(userProperties), null, null);
    }

    public void setUserPropertyList(String key, List<Object> list) {
        // Wrapping the list in a JSONArray stores it as a JSON array, not as a string.
        setUserProperty(key, new JSONArray(list));
    }

    public void setOnceProperty(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        setOnceProperties(map);
    }

    public void setOnceProperties(Map<String, Object> map) {
        // Locally, keys that are already set are kept, but the event still carries every value
        // passed in.
        updateUser(map, true);
        record("$profile_set_once", copy(map), null, null);
    }

    public void setNumberProperty(String key, Number num) {
        Map<String, Number> map = new HashMap<>();
        map.put(key, num);
        incrementCounters(map);
    }

    /**
     * Locally each key keeps a running total as a double, while the event carries only the
     * increment. For example, stored 2 plus 3 gives 5.0 locally, and the event sends 3. A missing
     * key starts from 0.
     */
    public void incrementCounters(Map<String, Number> map) {
        JSONObject user = readJson(KEY_USER);
        Map<String, Object> sent = new HashMap<>();
        for (Map.Entry<String, Number> e : map.entrySet()) {
            double old = user.optDouble(e.getKey(), 0);
            putJson(user, e.getKey(), old + e.getValue().doubleValue());
            sent.put(e.getKey(), e.getValue());
        }
        PreferenceStore.putString(context, KEY_USER, user.toString());
        record("$profile_increment", sent, null, null);
    }

    public void appendProperty(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        appendProperties(map);
    }

    /**
     * optJSONArray returns null for a missing or non-array value, so that value is replaced by a
     * new array. For example, ["a"] with "b" appended becomes ["a","b"].
     */
    public void appendProperties(Map<String, Object> extraInfo) {
        JSONObject user = readJson(KEY_USER);
        for (Map.Entry<String, Object> e : extraInfo.entrySet()) {
            JSONArray list = user.optJSONArray(e.getKey());
            if (list == null) {
                list = new JSONArray();
            }
            list.put(e.getValue());
            putJson(user, e.getKey(), list);
        }
        PreferenceStore.putString(context, KEY_USER, user.toString());
        record("$profile_append", copy(extraInfo), null, null);
    }

    public void unsetProperty(String key) {
        JSONObject user = readJson(KEY_USER);
        user.remove(key);
        PreferenceStore.putString(context, KEY_USER, user.toString());
        Map<String, Object> map = new HashMap<>();
        // The event lists the removed key with an empty string as its value.
        map.put(key, "");
        record("$profile_unset", map, null, null);
    }

    public Map<String, Object> getUserProperties() {
        return toMap(readJson(KEY_USER));
    }

    /** Forgets the user: id and local user properties; a $profile_delete event says so. */
    public void reset() {
        // The delete event is recorded before the user properties and id are removed from storage.
        record("$profile_delete", new HashMap<>(), null, null);
        PreferenceStore.remove(context, KEY_USER);
        PreferenceStore.remove(context, ChannelUtils.KEY_UID);
    }

    // ---- storage and upload ----

    public void flush() {
        // A delay of 0 asks UploadScheduler to upload right away.
        UploadScheduler.getInstance(context).schedule(0);
    }

    public void uploadNow() {
        UploadScheduler.getInstance(context).schedule(0);
    }

    public void clear() {
        // Only stored events are deleted. Settings and properties stay.
        AnalyticsStore.getInstance(context).clear();
    }

    /**
     * Every event of this class passes through here. If collection is off, it returns before
     * building anything.
     */
    private void record(String eventType, Map<String, Object> properties, Map<String, Object> extra, String eventName) {
        if (!isEnabled()) {
            return;
        }
        try {
            String appKey = ChannelUtils.getAppKey(context);
            JSONObject event = EventBuilder.getInstance(context)
                    .buildEvent(appKey, eventType, properties, extra == null ? null : copy(extra), eventName);
            if (event == null) {
                return;
            }
            AnalyticsStore store = AnalyticsStore.getInstance(context);
            // The size check runs before insert, so the new event is stored even when the old ones
            // were just dropped.
            trimStorage(store);
            // The stored label is the event name for $track events and the event type for all
            // others.
            store.insert(event.toString(), eventName != null ? eventName : eventType);
            // Without an immediate upload, stored events wait for a later schedule or a flush.
            if (UploadState.currentPolicy(context).shouldUpload(context)) {
                UploadScheduler.getInstance(context).schedule(0);
            }
        } catch (JSONException e) {
            // A JSON error drops this one event after logging it.
            LogUtils.logError(e);
        }
    }

    /** Past the storage limit the stored batch is dropped to make room. */
    private void trimStorage(AnalyticsStore store) {
        long max = PreferenceStore.getLong(context, KEY_MAX_STORAGE, 0L);
        // The limit is checked against the size on disk of this database file.
        File db = context.getDatabasePath("dl_analysis.db");
        if (max > 0 && db.length() > max) {
            store.clear();
        }
    }

    private void updateUser(Map<String, Object> map, boolean onlyNew) {
        JSONObject user = readJson(KEY_USER);
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // With onlyNew, an existing key is left alone. Otherwise every entry overwrites.
            if (!onlyNew || !user.has(e.getKey())) {
                putJson(user, e.getKey(), e.getValue());
            }
        }
        PreferenceStore.putString(context, KEY_USER, user.toString());
    }

    /**
     * A missing or unparsable value gives an empty object, so the next write replaces an
     * unreadable value.
     */
    private JSONObject readJson(String key) {
        String text = PreferenceStore.getString(context, key, null);
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        }
        return new JSONObject();
    }

    private static void putAll(JSONObject json, Map<String, Object> map) {
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                putJson(json, e.getKey(), e.getValue());
            }
        }
    }

    /**
     * JSONObject.put throws for a null key or a non-finite number. Such an entry is logged and
     * skipped, and the other keys still go in.
     */
    private static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
    }

    /**
     * Nested values come back as JSONObject or JSONArray, not as Java maps or lists.
     */
    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    private static Map<String, Object> copy(Map<String, Object> map) {
        // A null map becomes an empty map, so callers never pass null on.
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }
}

/*
 * Collects key-value pairs through chained putObj calls and hands out the filled map.
 */
package com.lanvivia.voicemodel.utils;

import java.util.HashMap;
import java.util.Map;

/** Builds the property map of an analytics event. */
public class MapUtils {
    private final Map<String, Object> map = new HashMap<>();

    /**
     * Each call returns a new builder with its own empty map.
     */
    public static MapUtils instance() {
        return new MapUtils();
    }

    public MapUtils putObj(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Map<String, Object> build() {
        // Returns the live map, not a copy, so later putObj calls on this builder still change it.
        return map;
    }
}

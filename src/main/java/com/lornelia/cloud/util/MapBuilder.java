/*
 * Fluent builder over a HashMap with string keys: chained put calls fill it and getMap returns
 * that map itself.
 */
package com.lornelia.cloud.util;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder<T> {
	
	public static MapBuilder create() {
		return new MapBuilder();
	}
	
	Map<String, T> map = new HashMap<String, T>();
	
	public Map<String, T> getMap() {
		return map;
	}
	
	public MapBuilder put(String key, T obj) {
		map.put(key, obj);
		
		return this;
	}
}

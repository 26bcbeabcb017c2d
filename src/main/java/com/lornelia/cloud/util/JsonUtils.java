/*
 * Wraps one shared Gson and JsonParser for converting between JSON text, Gson trees and Java
 * objects. The four fromJson* readers catch any exception, print it and return null, so callers
 * must check for null. fromJsonList, fromJsonStringList, parseJsonElement and the toJson writers
 * let exceptions reach the caller. buildJsonString assembles a flat object by hand from
 * alternating key and value arguments.
 */
package com.lornelia.cloud.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON 解析工具类
 */
public class JsonUtils {

    /**
     * Created once per process and reused by every static method here except the two list readers,
     * which build their own Gson.
     */
    private static JsonParser jsonParser = new JsonParser();
    private static Gson gson = new GsonBuilder().create();


    public static <T> T fromJsonElement(JsonElement element, Type type){
        // Stays null when parsing fails; Gson also yields null for a null input.
        T obj = null;
        try{
            obj = gson.fromJson(element, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> T fromJsonObject(JsonObject jsonObject, Class<T> clz){
        T obj = null;
        try{
            obj = gson.fromJson(jsonObject, clz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> T fromJsonString(String jsonString, Class<T> clz){
        T obj = null;
        try{
            obj = gson.fromJson(jsonString, clz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    public static <T> T fromJsonType(String jsonString, Type type){
        T obj = null;
        try{
            obj = gson.fromJson(jsonString, type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * <p> 提供单例的Gson对象 </p>
     * 避免外部的初始化错误，而导致的解析失败
     * */
    public static Gson getGson() {
        return gson;
    }

    /**
     * Arguments alternate key, value: ("id", 3, "name", "a") gives {"id":3,"name":"a"}. Keys and
     * String values are wrapped in quotes without escaping, and other values use their toString.
     * An odd count leaves the last key with no value: ("a", 1, "b") gives {"a":1,"b":}.
     */
    public static String buildJsonString(Object... sets) {
        if (sets == null || sets.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        int i = 0;
        for (Object set : sets) {
            // The index before the increment decides the role: even is a key, odd is a value.
            // After a value, i equals the number of items consumed, so the comma is left out only
            // after the final item.
            if (i++ % 2 == 0) {
                stringBuilder.append("\"").append(set).append("\":");
                continue;
            }
            if (set instanceof String) {
                stringBuilder.append("\"").append(set).append("\"");
            } else {
                stringBuilder.append(set);
            }
            if (i != sets.length) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public static <T>ArrayList<T> fromJsonList(String json, Class<T> cls) {
        // Parsing first into JsonObject elements and then converting each one with cls keeps the
        // element class, which a generic ArrayList<T> token would lose to erasure.
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
             arrayList.add(new Gson().fromJson(jsonObject, cls));
        }
        return arrayList;
    }

    public static ArrayList<String> fromJsonStringList(String json) {
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(json, type);
    }

    public static JsonElement parseJsonElement(String json) {
        // Throws a Gson parse exception on malformed input instead of returning null.
        return jsonParser.parse(json);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJsonType(Object src, Type type) {
        return gson.toJson(src, type);
    }
}

/*
 * Static helpers around Gson for converting between JSON and Java objects. The fromJson overloads
 * catch any parse exception, print it and return null. The list helpers parse an array first and
 * then build the results from it.
 */
package com.lanvivia.voicemodel.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtil {

    private static JsonParser jsonParser = new JsonParser();
    private static Gson gson = new GsonBuilder().create();

    /**
     * 功能描述：解析Json 成为 Java 对象
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        T t = null;
        try {
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    // 获取Gson实例
    public static Gson getGson() {
        return gson;
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Parses into generic JsonObjects first, then converts each element to clazz, since a
        // TypeToken cannot carry the runtime class T.
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

    public static ArrayList<String> jsonToStringList(String json) {
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Despite the name, returns whatever element the text holds, such as an array or primitive,
     * not only an object.
     */
    public static JsonElement parseToJsonObject(String json) {
        return jsonParser.parse(json);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 功能描述：解析Json 成为 Java 对象
     */
    public static <T> T fromJson(String json, Type clz) {
        T t = null;
        try {
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJson(Object object, Type clz) {
        return gson.toJson(object, clz);
    }

    public static <T> T fromJson(JsonObject object, Class<T> clz) {
        T t = null;
        try {
            t = gson.fromJson(object, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


}

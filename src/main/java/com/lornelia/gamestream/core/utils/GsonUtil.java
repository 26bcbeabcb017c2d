/*
 * Converts between JSON strings and Java objects through one shared Gson instance, created in the
 * static block with HTML escaping disabled, so characters such as <, > and = are written
 * literally. The bean and Type-based readers catch parse errors and return null. The map readers
 * let exceptions reach the caller. The two collection helpers build their own default Gson and
 * return null on failure.
 */
package com.lornelia.gamestream.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 用于将JSON字符串解析为JAVA对象
 */

public class GsonUtil {
    private static Gson gson = null;

    static {

        gson =  new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * 将json字符串转为一个JAVA对象
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        // On malformed JSON the exception is printed and null is returned, so callers cannot tell
        // a parse failure from the JSON literal null.
        T t = null;
        try {
            if (gson != null) {

                t = gson.fromJson(gsonString, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * 将JSON字符串转为一组 MAP对象
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is a type variable, so Gson parses map values as plain JSON types whatever T the
            // caller uses. For example, numbers come back as Double.
            list = gson.fromJson(gsonString,
                    new TypeToken<List<Map<String, T>>>() {
                    }.getType());
        }
        return list;
    }

    /**
     * 将JSON字符串转为一个MAP对象 如{“K”：“V”}
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }


    /**
     * 将JAVA对象转为JSON字符串
     */
    public static String ToJsonString(Object obj) {

        String jsonstr = "";
        if (gson != null) {
            jsonstr = gson.toJson(obj);
        }
        return jsonstr;
    }

    /**
     * 获取共用的Gson实例
     */
    public static Gson getGson() {

        return gson;
    }

    public static HashSet<String> jsonToHashSet(String json) {


        try{
            // The anonymous TypeToken subclass keeps the generic type HashSet<String> at runtime.
            // Duplicate strings in the JSON array collapse into one element.
            Type type = new TypeToken<HashSet<String>>(){}.getType();
            Gson gson = new Gson();

            return gson.fromJson(json, type);

        }catch (Exception e){
            return null;
        }
    }

    public static ArrayList<String> jsonToStringList(String json) {
        try{
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            Gson gson = new Gson();

            return gson.fromJson(json, type);

        }catch (Exception e){
            return null;
        }
    }

    /**
     * The caller passes the full target Type, for example from a TypeToken, and the result is cast
     * unchecked to T.
     */
    public static <T> T toBean(String data, Type type){
        try {
            return gson.fromJson(data, type);
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }
    }
}

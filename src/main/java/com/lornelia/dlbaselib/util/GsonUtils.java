/*
 * Converts between JSON text and objects, maps, lists and sets through one shared Gson instance
 * built with HTML escaping turned off. fromJson, fromJsonToType and the string set and list
 * helpers catch parse failures and return null. fromJsonToListOfMaps and fromJsonToMap let Gson
 * exceptions propagate. The set and list helpers build their own default Gson for each call
 * instead of using the shared instance.
 */
package com.lornelia.dlbaselib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 *
 * <br/> JSON 转换
 */
public class GsonUtils {

    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static <T> T fromJson(String json, Class<T> tClass) {
        T t = null;
        try {
            if (gson != null) {
                //兼容处理
                json = json.replace("\"data\":{\"package\":null}", "\"data\":{\"package\":{}}");
                t = gson.fromJson(json, tClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<Map<String,T>> fromJsonToListOfMaps(String json){
        if(gson!=null){
            // T is erased at runtime, so Gson sees the map values as Object and returns its
            // default types (numbers as Double, for example), not T.
            return gson.fromJson(json,new TypeToken<List<Map<String,T>>>(){}.getType());
        }else {
            return null;
        }
    }

    public static <T> Map<String,T> fromJsonToMap(String json) {
        if (gson != null) {
            return gson.fromJson(json, new TypeToken<Map<String, T>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public static String toJson(Object object) {
        // Gson renders a null object as the text null.
        return gson != null ? gson.toJson(object) : "";
    }

    public static HashSet<String> fromJsonToHashSet(String json) {
        HashSet<String> hashSet = null;
        try {
            Type type = new TypeToken<HashSet<String>>() {
            }.getType();
            Gson gson = new Gson();
            hashSet = gson.fromJson(json, type);
        } catch (Exception e) {
        }

        return hashSet;
    }

    public static ArrayList<String> fromJsonToArrayList(String json) {
        ArrayList<String> arrayList = null;
        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            Gson gson = new Gson();
            arrayList = gson.fromJson(json, type);
        } catch (Exception e) {
        }

        return arrayList;
    }

    /**
     * 解析泛型
     */
    public static <T> T fromJsonToType(String jsonStr, Type genType) {
        // genType usually comes from a TypeToken so that generic arguments survive erasure. Parse
        // errors are printed and return null.
        T t = null;
        try {
            t = gson.fromJson(jsonStr, genType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}

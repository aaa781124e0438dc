/*
 * Wraps one shared Gson instance for converting objects to and from JSON and returns null instead
 * of throwing on most failures. getJsonString uses org.json to read a single key instead.
 */
package com.dalnezo.log;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 相关
 */
public final class JsonUtil {
    private final static Gson gson = new Gson();

    private JsonUtil() {}

    /**
     * 把Map转换为Json
     *
     * @param map 需要转换的MAP
     * @return JSON字符串
     */
    public static String toJson(Map<?, ?> map) {
        String json = null;
        try {
            json = gson.toJson(map);
        } catch (Exception e) {}
        return json;
    }

    public static String toJson(Object object) {
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {}
        return json;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {}
        return t;
    }

    public static HashMap<String, Object> parseHashMap(String json) {
        HashMap<String, Object> result = null;
        // The anonymous TypeToken subclass keeps the generic type so Gson builds a HashMap of
        // String to Object; in such a map Gson turns JSON numbers into Double.
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {}
        return result;
    }

    public static List<?> fromJsonList(String json, Type type) {
        // Unlike the other parse helpers, parse errors here reach the caller.
        return gson.fromJson(json, type);
    }

    public static String getJsonString(String jsonData, String key) {
        // Returns null for null or empty input and an empty string when the key text is absent.
        // The check is a plain substring test, so a key that appears only inside a value still
        // goes on to the JSON parse.
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        } else if (!jsonData.contains(key)) {
            return "";
        }
        String retValue = null;
        try {
            JSONObject jObject = new JSONObject(jsonData);
            // getString turns non-string values into text, so 5 becomes "5"; a missing key throws
            // JSONException and leaves null.
            retValue = jObject.getString(key);
        } catch (JSONException e) {}
        return retValue;
    }
}

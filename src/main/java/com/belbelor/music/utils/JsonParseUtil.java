package com.belbelor.music.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Reads single fields of a JSON object without throwing: a missing key or a JSON null gives
 * "", 0, false or 0.0, so callers test isNull first where null means something. ListToStr
 * turns a list into the JSON array text that is posted.
 */
public class JsonParseUtil {

    public static String getStr(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key, false);
    }

    public static double getDouble(JSONObject json, String key) {
        return json.optDouble(key, 0);
    }

    /**
     * Booleans, numbers and strings stay as they are, e.g. [true,false] or [3,0]; any other
     * element becomes an object of its instance fields, e.g. [{"id":5,"answer":"2","result":true}].
     */
    public static String ListToStr(List<?> list) {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(toJson(item));
        }
        return array.toString();
    }

    private static Object toJson(Object item) {
        if (item == null) {
            return JSONObject.NULL;
        }
        if (item instanceof Boolean || item instanceof Number || item instanceof String) {
            return item;
        }
        JSONObject object = new JSONObject();
        try {
            for (Class<?> c = item.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    object.put(field.getName(), toJson(field.get(item)));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException("Cannot serialise " + item.getClass().getName(), e);
        }
        return object;
    }
}

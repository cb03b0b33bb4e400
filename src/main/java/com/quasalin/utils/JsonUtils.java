/*
 * Wraps one shared Gson instance to convert objects to JSON text and back, including maps and
 * lists whose value type is picked at runtime.
 */
package com.quasalin.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public final class JsonUtils {
    private static final Gson gson = new GsonBuilder().create();

    public static String toJSONString(Object object) {
        return gson.toJson(object);
    }
    public static <T> T toJavaObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    private static final TypeToken<List<Object>> LIST_OBJECT_REF = new TypeToken<List<Object>>() {};
    /**
     * clz is ignored: the text is always decoded as a List<Object>, so elements come back as
     * Gson's default types.
     */
    public static <T> List<T> toList(String json, Class<?> clz) {
        return toList(json);
    }

    public static <T> Map<String, T> toMap(String json, Class<T> clz) {
        // Builds the generic type Map<String, clz> by hand so Gson converts each value to clz
        // instead of its default type.
        ParameterizedType type = new ParameterizedType() {
            @Override public Type[] getActualTypeArguments() { return new Type[]{String.class, clz}; }
            @Override public Type getRawType() { return Map.class; }
            @Override public Type getOwnerType() { return null; }
        };
        // Parse errors are rethrown as unchecked exceptions.
        try {
            return gson.fromJson(json, type);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> List<T> toList(String json) {
        try {
            return gson.fromJson(json, LIST_OBJECT_REF.getType());
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

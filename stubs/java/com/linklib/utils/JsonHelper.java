/*
 * Stand-in for the outside library com.linklib (JsonHelper): null-safe reads from Gson trees.
 * Each getter returns null (or the given default) when the input is null, the key is missing
 * or the value has another type.
 */
package com.linklib.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonHelper {
    public static JsonObject getAsObject(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JsonObject getAsObject(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray getAsArray(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    public static String getAsString(JsonObject o, String key) {
        return getAsString(o, key, null);
    }

    public static String getAsString(JsonObject o, String key, String def) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
    }

    public static int getAsInt(JsonObject o, String key) {
        return getAsInt(o, key, 0);
    }

    public static int getAsInt(JsonObject o, String key, int def) {
        JsonElement e = get(o, key);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsInt() : def;
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    private static JsonElement get(JsonObject o, String key) {
        if (o == null || key == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }
}

/*
 * Each typed getter goes through the private get, which folds a null object, an absent key and a
 * JSON null into one Java null. The getter then turns that null into its default, or converts the
 * present element with Gson.
 */
package com.kulala.staticsfunc.static_system;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads a member of a JSON object; a missing member, a JSON null or a null object gives null, "" or 0. */
public class OJsonGet {
    private static JsonElement get(JsonObject obj, String key) {
        JsonElement element = obj == null ? null : obj.get(key);
        // A present member of the wrong kind is still returned here. The typed getter's getAs call
        // then decides, and Gson throws for an impossible conversion.
        return element == null || element.isJsonNull() ? null : element;
    }

    public static JsonArray getJsonArray(JsonObject obj, String key) {
        JsonElement element = get(obj, key);
        return element == null ? null : element.getAsJsonArray();
    }

    public static JsonObject getJsonObject(JsonObject obj, String key) {
        JsonElement element = get(obj, key);
        return element == null ? null : element.getAsJsonObject();
    }

    public static String getString(JsonObject obj, String key) {
        JsonElement element = get(obj, key);
        return element == null ? "" : element.getAsString();
    }

    public static int getInteger(JsonObject obj, String key) {
        JsonElement element = get(obj, key);
        return element == null ? 0 : element.getAsInt();
    }
}

package com.obvinor.common.utils;

import com.google.gson.Gson;

/**
 * JSON conversion through one shared Gson.
 */
public final class JsonUtils {

    /**
     * A Gson instance is thread-safe once built, so all callers share one.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Null for null or empty input; malformed JSON throws JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
